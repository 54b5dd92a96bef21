/*
 * Handles the Rename/Delete menu opened by a long press, acting on manager.selectedPresetName,
 * which holds the URL-encoded name as stored. Rename opens a dialog whose single-line field is
 * prefilled with the decoded name, and the OK button passes that field to a RenameConfirmListener.
 * Delete removes the matching EQ_PRESETS rows, reloads the presets and shows a toast naming the
 * decoded preset.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.widget.EditText;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.net.URLDecoder;

final class PresetMenuClickListener implements DialogInterface.OnClickListener {

    final PresetItemLongClickListener longClickListener;

    PresetMenuClickListener(PresetItemLongClickListener longClickListener) {
	this.longClickListener = longClickListener;
    }

    @Override
    public final void onClick(DialogInterface arg0, int which) {

	// The indices follow the items array built by the long-click listener: 0 is rename and 1 is
	// delete.
	switch (which) {
	case 0:
	    AlertDialog.Builder inputAlert;

	    if (Build.VERSION.SDK_INT < 11)
		inputAlert = new AlertDialog.Builder(this.longClickListener.manager);
	    else
		inputAlert = new AlertDialog.Builder(this.longClickListener.manager,
			android.R.style.Theme_Holo_Light_Panel);
	    String name = null;
	    try {
		name = URLDecoder.decode(
			this.longClickListener.manager.selectedPresetName,
			"UTF-8");
	    } catch (Exception e) {
	    }
	    inputAlert.setTitle(this.longClickListener.manager
		    .getString(R.string.rename)
		    + " '" + name + "'");
	    inputAlert.setCancelable(true);

	    final EditText input = new EditText(
		    this.longClickListener.manager);

	    inputAlert.setView(input);

	    input.setBackgroundColor(Color.WHITE);
	    input.setTextColor(Color.BLACK);
	    input.setHintTextColor(Color.LTGRAY);
	    input.setSingleLine(true);
	    input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
	    // The decoded name serves as both the starting text and the hint, so clearing the field
	    // still shows it.
	    input.setText(name);
	    input.setHint(name);

	    inputAlert.setPositiveButton(R.string.OK,
		    new RenameConfirmListener(this, input));

	    inputAlert.show();
	    break;
	case 1:
	    try {

		// The match uses the encoded name because rows are saved encoded; the name is decoded only
		// for the toast.
		String delete = this.longClickListener.manager.selectedPresetName;
		DbHelper.deleteRows("EQ_PRESETS", "PRESET_NAME = '" + delete
			+ "'");

		// The reload comes before decoding, so the list is refreshed even if decoding then throws.
		this.longClickListener.manager.loadPresets();
		 delete = URLDecoder.decode(delete, "UTF-8");

		WPToast.makeText(
			this.longClickListener.manager.getApplicationContext(),
			delete
				+ " "
				+ this.longClickListener.manager
					.getString(R.string.deleted),
			0).show();

	    } catch (Exception e) {
	    }
	    break;
	}

    }

}
