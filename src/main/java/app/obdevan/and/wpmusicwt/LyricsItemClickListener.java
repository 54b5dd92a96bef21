/*
 * Opens an editor dialog for a tapped saved-lyrics row. It reads the file whose path sits under
 * the "####" key at the same position and shows its text in an EditText inside a WPMessageBox
 * titled with the upper-cased artist. Save passes editor, file and position to SaveLyricsListener,
 * and Cancel goes to DismissEditorListener.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import java.io.File;
import java.io.FileInputStream;

import org.apache.commons.io.IOUtils;

final class LyricsItemClickListener implements AdapterView.OnItemClickListener {
	LyricsItemClickListener(MeWantLyrics lyrics){
		this.lyrics = lyrics;
    }
	final MeWantLyrics lyrics;

	@Override
	public final void onItemClick(AdapterView<?> parent, View arg1, int position,
			long arg3) {
		// LyricsScanner fills fileEntries and artistEntries in step, so one position indexes both.
		// With no lyrics found, searchMode is false and taps on the single placeholder row are
		// ignored.
		if((lyrics.fileEntries != null) && lyrics.searchMode){
			final File file = new File((String) lyrics.fileEntries.get(position).get("####"));
			
			if (file.exists()) {
				try {
					final FileInputStream inputStream = new FileInputStream(file);
					final String lyric;
					try {
						// The whole file is read as one string in the platform default charset;
						// the finally block closes the stream even when reading throws.
						lyric = IOUtils.toString(inputStream);
					} finally {
						IOUtils.closeQuietly(inputStream);
					}
					
					
					final com.taltelio.android.wp7ui.app.WPMessageBox dialog = new com.taltelio.android.wp7ui.app.WPMessageBox(lyrics,
																  ThemeColors.getDimmedThemeColor());
					dialog.setTitle(((String) lyrics.artistEntries.get(position).get("artist")).toUpperCase());
					
					final EditText editor = new EditText(lyrics.getApplicationContext());
					editor.setText(lyric);
					editor.setBackgroundColor(Color.TRANSPARENT);
					
					editor.setTypeface(FontManager.lightFont);
					editor.setPadding(0, 10, 0, 10);

					editor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
					editor.setTextColor(Color.WHITE);

					editor.setCursorVisible(true);
					
					dialog.setView(editor);
					
					dialog.setPrimaryButton(R.string.save, new SaveLyricsListener(this, editor, file, position, dialog));
					dialog.setSecondaryButton(R.string.cancel, new DismissEditorListener(this, dialog));
					
					dialog.show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}
}
