package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

/**
 * The menu of a song on the genre screen, by item index: 0 play next, 1 add to now playing, 2 web
 * search, 3 set as ringtone, 4 add to playlist, 5 info. The row's view id is the song's _ID.
 */
final class GenreItemMenuListener implements DialogInterface.OnClickListener {

	final GenresSelected activity;
	private final View rowView;

	GenreItemMenuListener(GenresSelected activity, View rowView) {
		this.activity = activity;
		this.rowView = rowView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		final long trackId = rowView.getId();
		switch (which) {
		case 0:
		case 1:
			// Play next goes in after the current song, add to now playing at the end.
			activity.playbackService.enqueue(new long[] { trackId }, which == 0 ? 2 : 3);
			WPToast.makeText(activity.getApplicationContext(), R.string.added_to_now_playing).show();
			break;
		case 2:
			// The query is "title artist", as the row shows them.
			final Intent search = new Intent(Intent.ACTION_WEB_SEARCH);
			search.putExtra(SearchManager.QUERY, ((TextView) rowView.findViewById(R.id.row1)).getText() + " "
					+ ((TextView) rowView.findViewById(R.id.row2)).getText());
			activity.startActivity(search);
			break;
		case 3:
			FileUtils.setasringtone(activity.getApplicationContext(), (int) trackId);
			break;
		case 4:
			// Slot 0 is the new playlist; the playlists follow in name order, as
			// GenrePlaylistChoiceListener reads them.
			final Cursor playlists = activity.getContentResolver().query(Playlists.EXTERNAL_CONTENT_URI,
					new String[] { Playlists.NAME }, null, null, Playlists.NAME);
			if (playlists == null)
				break;
			final String[] items = new String[playlists.getCount() + 1];
			items[0] = activity.getString(R.string.new_playlist);
			for (int i = 1; playlists.moveToNext(); i++)
				items[i] = playlists.getString(0);
			playlists.close();
			final AlertDialog.Builder builder = Build.VERSION.SDK_INT < 11 ? new AlertDialog.Builder(activity)
					: new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
			builder.setCancelable(true);
			builder.setTitle(activity.getString(R.string.add_to_playlist));
			builder.setItems(items, new GenrePlaylistChoiceListener(this, new long[] { trackId }));
			builder.show();
			break;
		case 5:
			final Cursor file = activity.getContentResolver().query(Media.EXTERNAL_CONTENT_URI,
					new String[] { Media.DATA }, Media._ID + "=?", new String[] { String.valueOf(trackId) }, null);
			if (file != null && file.moveToFirst()) {
				final String path = file.getString(0);
				file.close();
				Tag tag = null;
				// The tag stays null when the file cannot be read, which shows the error text.
				try {
					tag = AudioFileIO.read(new File(path)).getTag();
				} catch (Exception e) {
				}
				final com.taltelio.android.wp7ui.app.WPMessageBox info = new com.taltelio.android.wp7ui.app.WPMessageBox(activity);
				info.setTitle(activity.getString(R.string.file_properties).toUpperCase());
				info.setCancelable(true);
				info.setCanceledOnTouchOutside(true);
				info.setMessage(Html.fromHtml(GenresSelected.buildTagInfo(activity, tag, path)));
				info.setPrimaryButton(R.string.close, new PropertiesCloseListener(this, info));
				info.hideSecondaryButton();
				info.show();
			} else if (file != null) {
				file.close();
			}
			break;
		}
	}
}
