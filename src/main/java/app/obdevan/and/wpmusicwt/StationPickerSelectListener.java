/*
 * A tap on a station covers the picker with a fullscreen, dimmed loading screen, a "loading" label
 * over a theme-coloured progress bar, then starts PlaylistResolveTask for the tapped position.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

final class StationPickerSelectListener implements AdapterView.OnItemClickListener {
	final RadioStationPicker picker;
	StationPickerSelectListener(RadioStationPicker picker){
		this.picker = picker;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Kept on the picker, not in a local, so code holding the picker can reach it after this
		// method returns.
		picker.dialog = new Dialog(picker, android.R.style.Theme_Translucent_NoTitleBar);
		picker.dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		FrameLayout bw = new FrameLayout(picker.getApplicationContext());
		LinearLayout l1 = new LinearLayout(picker.getApplicationContext());
		TextView t = new TextView(picker.getApplicationContext());
		t.setText(picker.getString(R.string.loading));
		t.setTypeface(FontManager.regularFont);
		t.setTextColor(Color.WHITE);

		t.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15.0f);
		t.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, 
						ViewGroup.LayoutParams.WRAP_CONTENT
						)
				);
		l1.setLayoutParams(
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, 
						ViewGroup.LayoutParams.MATCH_PARENT
						)
		);
		// Alpha 220 of 255 is about 86% opaque black, so the picker shows faintly through.
		l1.setBackgroundColor(Color.argb(220, 0, 0, 0));
		l1.setGravity(Gravity.CENTER);
		l1.setOrientation(LinearLayout.VERTICAL);
		// ViewGroup.LayoutParams sizes are raw pixels, so the bar's frame is 500 by 15 px on every
		// density.
		bw.setLayoutParams(
				new ViewGroup.LayoutParams(500, 
						15
						)
		);
		bw.addView(new ProgL(picker.getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
		// Vertical orientation puts the label above the bar, both centred.
		l1.addView(t);
		l1.addView(bw);
		picker.dialog.setContentView(l1);
		picker.dialog.show();
		// The task starts only after the loading screen is shown.
		new PlaylistResolveTask(picker).execute(position);
	}
}
