/*
 * Click handler that shows the current track's lyrics in a scrolling dialog, headed by the artist
 * and the activity's currentUrl. The lyrics are fetched through MusicLibraryUtils.getLyrics on the
 * calling thread during the click. If that throws or gives fewer than four characters, the lyrics
 * button is set inactive and faded out, and no dialog opens. The dialog is translucent, fullscreen
 * unless the preference turns that off, and can be cancelled.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ScrollView;
import android.widget.TextView;

final class InfoDialogClickListener implements View.OnClickListener {
	final PlayerActivity activity;
	InfoDialogClickListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		// The header is the artist, a newline, currentUrl and two newlines, with the lyrics
		// appended after it.
		String string = this.activity.currentArtist + "\n" + this.activity.currentUrl + "\n\n";
		try {
			final String lyrics = MusicLibraryUtils.getLyrics(this.activity.getApplicationContext(), this.activity.currentArtist, this.activity.currentUrl, Boolean.valueOf(false), this.activity.playbackService.getTrackPath());
			// Results of zero to three characters count as no lyrics.
			if (lyrics.length() < 4){
				this.activity.lyricsButton.setActive(false);
				PlayerActivity.fadeOut(this.activity, this.activity.lyricsButton);
				return;
			}
			string += lyrics;
		} catch(final Exception exception) {
			this.activity.lyricsButton.setActive(false);
			PlayerActivity.fadeOut(this.activity, this.activity.lyricsButton);
			return;
		}
    	
    	final Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Translucent_NoTitleBar);
	    // Fullscreen is the default when the preference is unset.
	    if (this.activity.preferences.getBoolean("fullscreen_check", true)) {
	    	dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	    
	    final ScrollView scrollView = new ScrollView(this.activity.getApplicationContext());
	    scrollView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	    scrollView.setForegroundGravity(Gravity.CENTER_VERTICAL);
	    scrollView.setPadding(10,10,10,10);
	    // Alpha 190 of 255 gives a mostly opaque white backing behind the text.
	    scrollView.setBackgroundColor(Color.argb(190, 255, 255, 255));
	    if (Build.VERSION.SDK_INT >= 14) scrollView.setOverScrollMode(View.OVER_SCROLL_NEVER);
	    
	    final TextView textView = new TextView(this.activity.getApplicationContext());
	    textView.setTypeface(FontManager.regularFont);
	    // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14 density-independent pixels.
	    textView.setTextSize(1, 14);
	    textView.setTextColor(Color.BLACK);
	    textView.setText(string);
	    
	    scrollView.addView(textView);
	    dialog.setContentView(scrollView);
	    dialog.setCancelable(true);
	    dialog.show();
	}
}
