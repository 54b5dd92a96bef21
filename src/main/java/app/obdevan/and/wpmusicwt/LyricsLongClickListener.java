/*
 * Long-press on a saved-lyrics row offers to delete its file. Under the same searchMode and
 * fileEntries checks as the tap handler, it looks up the file path at the row's position. If that
 * file exists, it shows a WPMessageBox titled with the artist and carrying describeFile's HTML.
 * Delete goes to DeleteLyricsListener, Cancel to DismissDeleteListener.
 */
package app.obdevan.and.wpmusicwt;

import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

final class LyricsLongClickListener implements AdapterView.OnItemLongClickListener {
	LyricsLongClickListener(MeWantLyrics lyrics){
		this.lyrics = lyrics;
    }
	final MeWantLyrics lyrics;

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The long press is reported as handled only when the dialog is actually shown.
		boolean result = false;
		if((lyrics.fileEntries != null) && lyrics.searchMode){
			final File file = new File((String) lyrics.fileEntries.get(position).get("####"));
			
			if (file.exists()) {
				result = true;
				
				final com.taltelio.android.wp7ui.app.WPMessageBox dialog = new com.taltelio.android.wp7ui.app.WPMessageBox(lyrics,
															  ThemeColors.getDimmedThemeColor());
				
				dialog.setTitle(((String) lyrics.artistEntries.get(position).get("artist")).toUpperCase());
				dialog.setMessage(Html.fromHtml(lyrics.describeFile(file)));
				
				dialog.setPrimaryButton(R.string._delete, new DeleteLyricsListener(this, file, dialog));
				dialog.setSecondaryButton(R.string.cancel, new DismissDeleteListener(this, dialog));
				
				dialog.show();
			}
		}
		
		return result;
	}
}
