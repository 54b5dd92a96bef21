/*
 * Carries out the entry chosen from a playlist row's long-press menu, acting on the row whose
 * position the adapter holds in selectedPosition. Each case first moves the adapter's cursor to
 * that row and does nothing if the move fails. Column 3, the audio id, identifies the track for
 * queueing, ringtone, removal and lookup. Removal re-queries the playlist and updates the
 * adapter's empty state; the info entry reads the file's tags and shows them in a message box.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Html;
import android.text.format.Formatter;
import android.widget.Toast;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

final class PlaylistMenuClickListener implements DialogInterface.OnClickListener {
	final PlaylistMembersAdapter adapter;
	private final PlaybackService service;
	private final Activity activity;
	private final int playlistId;

	PlaylistMenuClickListener(final PlaylistMembersAdapter outerclass,
			final PlaybackService service, final Activity activity,
			final int id) {
		this.adapter = outerclass;
		this.service = service;
		this.activity = activity;
		this.playlistId = id;
	}

	@Override
	public final void onClick(final DialogInterface di, final int which) {
		// Cases follow the order of the menu items: 0 play next, 1 add to now playing, 2 web
		// search, 3 set as ringtone, 4 remove from playlist, 5 info.
		switch (which) {
		case 4:
			if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition)) {
				FileUtils
						.removeFromPlaylist(
								this.activity,
								this.adapter.cursor.getInt(3),
								this.playlistId);
				// The old cursor is closed and replaced using the same projection as the
				// adapter's, so its column indexes stay valid for getView and later menu actions.
				this.adapter.cursor.close();
				this.adapter.cursor = this.adapter.activity.getContentResolver()
						.query(
								MediaStore.Audio.Playlists.Members
										.getContentUri("external",
												this.adapter.playlistId),
								new String[] {
										BaseColumns._ID,
										MediaStore.Audio.Playlists.Members.TITLE,
										MediaStore.Audio.Playlists.Members.ARTIST,
										MediaStore.Audio.Playlists.Members.AUDIO_ID },
								null, null,
								MediaStore.Audio.Playlists.Members.PLAY_ORDER);

				// A null or empty result switches the adapter to its one-row message.
				if (this.adapter.cursor == null
						|| this.adapter.cursor.getCount() == 0) {
					this.adapter.isEmpty = true;
					this.adapter.emptyMessage = this.adapter.activity
							.getString(R.string.empty_playlist_to_add);
				}

				// Redraws the list from the new cursor.
				this.adapter.notifyDataSetChanged();
			}
			break;

		case 0:
			if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition)) {
				// Both queue entries pass the audio id in a one-element array; only the mode
				// number differs, 2 here and 3 below.
				this.service.enqueue(
						new long[] { this.adapter.cursor.getInt(3) }, 2);
				WPToast.makeText(
						this.activity.getApplicationContext(),
						this.activity.getString(R.string.added_to_now_playing),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 1:
			if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition)) {
				this.service.enqueue(
						new long[] { this.adapter.cursor.getInt(3) }, 3);
				WPToast.makeText(
						this.activity.getApplicationContext(),
						this.activity.getString(R.string.added_to_now_playing),
						Toast.LENGTH_SHORT).show();
			}
			break;

		case 2:
			if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition)) {
				final Intent i = new Intent("android.intent.action.WEB_SEARCH");

				// The query is the artist, a space, then the title, so artist "A" and title "B"
				// give "A B"; a null artist becomes the text "null" through String.valueOf.
				i.putExtra("query", (new StringBuilder(String
						.valueOf(this.adapter.cursor.getString(2)))).append(" ")
						.append(this.adapter.cursor.getString(1)).toString());

				this.activity.startActivity(i);
			}
			break;

		case 3:
			if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition)) {
				FileUtils.setasringtone(this.activity,
						this.adapter.cursor.getInt(3));
			}
			break;

		case 5:
			if (this.adapter.cursor.moveToPosition(this.adapter.selectedPosition)) {
				final String[] selectionArgs = { this.adapter.cursor
						.getString(3) };
				String properties;

				// Looks up the track's file path in the media table by its audio id.
				final Cursor cursor = this.adapter.activity.getContentResolver()
						.query(
								MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Audio.Media.DATA },
								"_id=?", selectionArgs, null);

				if (cursor != null && cursor.moveToFirst()) {
					final String filePath = cursor.getString(0);
					// The lookup cursor is closed on both paths: here once the path is read, or in
					// the else branch when the lookup has no row.
					cursor.close();

					final com.taltelio.android.wp7ui.app.WPMessageBox dlgAlert = new com.taltelio.android.wp7ui.app.WPMessageBox(
							this.adapter.activity);
					dlgAlert.setTitle(this.adapter.activity
							.getString(R.string.file_properties).toUpperCase());
					dlgAlert.setCancelable(true);
					dlgAlert.setCanceledOnTouchOutside(true);

					Tag tag = null;

					// A file that cannot be read or parsed leaves tag null, which selects the
					// error message below.
					try {
						tag = AudioFileIO.read(new File(filePath)).getTag();
					} catch (final Exception e) {
						e.printStackTrace();
					}

					if (tag != null) {
						// Each field becomes one line made of a break, a grey label and the tag's
						// value, e.g. "<br /><font color="grey">TITLE: </font>Song".
						final String color = "<br /><font color=\"grey\">";
						final String trackno = (new StringBuilder(String
								.valueOf(color))).append("TRACK #: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.TRACK)).toString();
						final String title = (new StringBuilder(String
								.valueOf(color))).append("TITLE: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.TITLE)).toString();
						final String artist = (new StringBuilder(String
								.valueOf(color))).append("ARTIST: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.ARTIST)).toString();
						final String album = (new StringBuilder(String
								.valueOf(color))).append("ALBUM: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.ALBUM)).toString();
						final String year = (new StringBuilder(String
								.valueOf(color))).append("YEAR: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.YEAR)).toString();
						final String composer = (new StringBuilder(String
								.valueOf(color))).append("COMPOSER: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.COMPOSER)).toString();
						final String comment = (new StringBuilder(String
								.valueOf(color))).append("COMMENT: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.COMMENT)).toString();
						final String genere = (new StringBuilder(String
								.valueOf(color))).append("GENRE: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.GENRE)).toString();
						final String producer = (new StringBuilder(String
								.valueOf(color))).append("PRODUCER: ")
								.append("</font>")
								.append(tag.getFirst(FieldKey.PRODUCER)).toString();

						final File file = new File(filePath);

						// The path is the full path with the file name removed, e.g.
						// /music/a/b.mp3 gives /music/a/.
						final String fpath = (new StringBuilder(String
								.valueOf(color))).append("PATH: ")
								.append("</font>")
								.append(filePath.substring(0, filePath.lastIndexOf(file.getName())))
								.toString();
						final String fname = (new StringBuilder(String
								.valueOf(color))).append("NAME: ")
								.append("</font>").append(file.getName())
								.toString();
						// The size in bytes is formatted as a short readable string, such as "3.2
						// MB".
						final String fsize = Formatter.formatShortFileSize(
								this.adapter.activity.getApplicationContext(), file
										.length());
						final String filesize = (new StringBuilder(String
								.valueOf(color))).append("SIZE: ")
								.append("</font>").append(fsize).toString();

						// Extra breaks split the fields into three groups: track, title, artist,
						// album and year; then composer, comment, genre and producer; then path,
						// name and size.
						properties = trackno + title + artist + album + year
								+ "<br />" + composer + comment + genere
								+ producer + "<br />" + fpath + fname
								+ filesize;
					} else {
						properties = this.adapter.activity
								.getApplicationContext()
								.getString(R.string.error_reading_tags);
					}

					// The HTML string is parsed into styled text for the message.
					dlgAlert.setMessage(Html.fromHtml(properties));
					// Only the close button stays visible, because the secondary button is set and
					// then hidden. The close button, the back key and a touch outside the box all
					// close it.
					dlgAlert.setPrimaryButton(R.string.close, new DismissDialogClickListener(
							this, dlgAlert));
					dlgAlert.setSecondaryButton(R.string.OK, null);
					dlgAlert.hideSecondaryButton();
					dlgAlert.show();
				} else if (cursor != null) {
					cursor.close();
				}
			}
			break;
		}
	}

}
