/*
 * Carries out the action picked from a track's long-press menu, using the pressed row view's id as
 * the track's media store _ID. Most cases first query the media store for that single track. Cases
 * 0 and 1 enqueue it, 2 starts a web search for artist plus title, 3 sets it as ringtone, 4 builds
 * a playlist picker, 5 asks to confirm deletion, 6 opens a title and artist editor, and 7 shows
 * file properties. Where a case opens a cursor, it closes it before showing a dialog or starting
 * an activity.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.BaseColumns;
import android.provider.MediaStore;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.EditText;
import android.widget.TextView;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class TrackMenuListener implements
		DialogInterface.OnClickListener {

	private final View v;
	final TrackLongClickListener parent;
	
		TrackMenuListener(TrackLongClickListener parent, View v) {
			this.parent = parent;
			this.v = v;
		}

		@Override
		public final void onClick(final DialogInterface dialog, final int which) {
			final StringBuilder selection;
			final Cursor cur;
			final com.taltelio.android.wp7ui.app.WPMessageBox builder;
			final String[] selectionArgs;
			switch (which) {

			case 0:

				// The selection matches at most the one row whose _ID equals the view id. If the
				// track is gone, nothing is enqueued and no toast appears.
				cur = parent.owner.contentResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { BaseColumns._ID },
						BaseColumns._ID + " = " + v.getId(), null,
						MediaStore.Audio.Media.TITLE_KEY);

				if (cur.moveToFirst()) {

					// Cases 0 and 1 differ only in this second enqueue argument, 2 here and 3
					// below; that value alone separates play next from add to now playing.
					parent.owner.playbackService.enqueue(
							new long[] { cur.getInt(0) }, 2);
					WPToast.makeText(parent.owner.getApplicationContext(),
							R.string.added_to_now_playing).show();
				}

				cur.close();

				break;
			case 1:

				cur = parent.owner.contentResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { BaseColumns._ID },
						BaseColumns._ID + " = " + v.getId(), null,
						MediaStore.Audio.Media.TITLE_KEY);

				if (cur.moveToFirst()) {
					
					parent.owner.playbackService.enqueue(
							new long[] { cur.getInt(0) }, 3);
					WPToast.makeText(parent.owner.getApplicationContext(),
							R.string.added_to_now_playing).show();
				}

				cur.close();

				
				break;
				case 2:
				// The search text is the owner's artist name, a space, then the track title, for
				// example "Artist Song".
				final Intent wsearchIntent = new Intent(
						android.content.Intent.ACTION_WEB_SEARCH);
				
				
				cur = parent.owner.contentResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.TITLE },
						BaseColumns._ID + " = " + v.getId(), null,
						MediaStore.Audio.Media.TITLE_KEY);

				// found is kept so the search starts only when the title was read, and only after
				// the cursor is closed.
				final boolean found = cur.moveToFirst();
				if (found)
					wsearchIntent
							.putExtra(android.app.SearchManager.QUERY, parent.owner.artistName
									.concat(" ").concat(cur.getString(0)));
				cur.close();

				if (found)
					parent.owner.startActivity(wsearchIntent);

				break;

			case 3:
				// The view id is passed straight through as the track id.
				FileUtils.setasringtone(parent.owner.getApplicationContext(), v.getId());
				break;

			case 4:

				cur = parent.owner.contentResolver.query(
						MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.PlaylistsColumns.NAME },
						null, null, MediaStore.Audio.PlaylistsColumns.NAME);

				// Index 0 holds the new-playlist entry and names follow from index 1 in name
				// order, so three playlists give an array of four.
				final String[] result = new String[cur.getCount() + 1];
				result[0] = parent.owner.getString(R.string.new_playlist);
				for (int i = 0; i < cur.getCount(); i++) {
					cur.moveToPosition(i);
					result[i + 1] = cur.getString(0);
				}

				cur.close();

				@SuppressLint("NewApi") final Builder playlistpicker;
				if (Build.VERSION.SDK_INT<11)
					playlistpicker = new AlertDialog.Builder(parent.owner);
				else
					playlistpicker = new AlertDialog.Builder(parent.owner,android.R.style.Theme_Holo_Light_Panel);
				
				playlistpicker.setCancelable(true);
				playlistpicker.setTitle(parent.owner
						.getString(R.string.add_to_playlist));

				// The chosen index counts the new-playlist entry as 0, so an existing playlist's
				// index is one more than its cursor row.
				playlistpicker.setItems(result,
						new PlaylistDialogClickListener(this, v));

				playlistpicker.show();
				
				break;
				
			case 5:
				final com.taltelio.android.wp7ui.app.WPMessageBox delete = new com.taltelio.android.wp7ui.app.WPMessageBox(parent.owner);
				delete.setTitle(new StringBuilder()
						.append(parent.owner.getString(R.string._delete_track).toUpperCase()).append("?")
						.toString());
				
				// The id is bound as a selection argument here, unlike the concatenated selections
				// of cases 0 to 2.
				final StringBuilder deletesel = new StringBuilder();
				final String[] deleteselectionArgs = { String.valueOf(v.getId()) };
				final Cursor delcur = parent.owner.contentResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[] {
								MediaStore.Audio.Media.ARTIST,
								MediaStore.Audio.Media.TITLE },
						BaseColumns._ID.concat("=?"), deleteselectionArgs,
						"track");
				// When the track is found, the message is HTML with the title, a grey BY, then the
				// artist. Otherwise the box shows only its title.
				if (delcur.moveToFirst()) {
					delete.setMessage(Html.fromHtml(deletesel
							.append("<br />" + delcur.getString(1))
							.append("<font color=\"grey\"> BY </font>" + delcur.getString(0))
							.append("<br />")
							.toString()));
				}
				delcur.close();
				delete.setCancelable(true);
				
				// OK hands the row view to DeleteTracksClickListener, and Cancel goes to
				// CancelDialogClickListener; nothing is deleted until OK is pressed.
				delete.setPrimaryButton(parent.owner.getString(R.string.OK),
						new DeleteTracksClickListener(this, v));
				delete.setSecondaryButton(parent.owner.getString(R.string.cancel),
						new CancelDialogClickListener(this));
				delete.show();
				
				
				
				 

				break;

			case 6:

				builder = new com.taltelio.android.wp7ui.app.WPMessageBox(
						parent.owner);

				builder.setTitle(parent.owner.getString(R.string.editomatic));

				builder.setCancelable(true);

				final View mView3 = parent.owner.getLayoutInflater().inflate(
						R.layout.edit_album_layout, null);

				LayoutParams params3 = new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
				mView3.setLayoutParams(params3);

				// The same selectionArgs array goes to EditTagsClickListener, so the edit targets
				// the same _ID that was read here.
				selectionArgs = new String[] { String.valueOf(v.getId()) };
				
				cur = parent.owner.contentResolver
						.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
								new String[] { MediaStore.Audio.Media.ALBUM,
										MediaStore.Audio.Media.ARTIST,
										MediaStore.Audio.Media.TITLE },
								BaseColumns._ID.concat("=?"), selectionArgs, "track");

				// When the cursor is null or empty, no editor opens.
				if (cur != null && cur.moveToFirst()) {

					String track_title = cur.getString(2);
					String artist_title = cur.getString(1);
					// Closing early is why the check after this block tests isClosed before
					// closing again.
					cur.close();

					// The album layout is reused: its album field holds the track title, and the
					// year header and field are hidden.
					TextView alt = (TextView) mView3.findViewById(R.id.al_hd);
					alt.setTypeface(FontManager.boldFont);
					alt.setText(mView3.getContext().getString(R.string.title)
							.toUpperCase());

					TextView art = (TextView) mView3.findViewById(R.id.art_hd);
					art.setText(mView3.getContext().getString(R.string.artist)
							.toUpperCase());
					art.setTypeface(FontManager.boldFont);

					TextView aylt = (TextView) mView3.findViewById(R.id.al_yr);
					aylt.setVisibility(View.GONE);

					TextView prog = (TextView) mView3
							.findViewById(R.id.progress_t);
					prog.setText(R.string.id3_desclaimer);
					prog.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
					prog.setTypeface(FontManager.regularFont);

					// The seek bar and progress text are handed to EditTagsClickListener; the seek
					// bar starts hidden.
					CustomSeekbar progc = (CustomSeekbar) mView3.findViewById(R.id.frame);
					progc.setActive(true);
					progc.setVisibility(View.GONE);

					final EditText album = (EditText) mView3
							.findViewById(R.id.edit_album);
					album.setTypeface(FontManager.regularFont);
					album.setText(track_title);
					album.setHint(track_title);

					final EditText artist = (EditText) mView3
							.findViewById(R.id.edit_artist);
					artist.setTypeface(FontManager.regularFont);
					artist.setText(artist_title);
					artist.setHint(artist_title);

					EditText year = (EditText) mView3
							.findViewById(R.id.edit_year);
					year.setVisibility(View.GONE);
					

					builder.setView(mView3);


					builder.setPrimaryButton(parent.owner.getString(R.string.OK),
							new EditTagsClickListener(this, artist, album, progc, prog, builder, selectionArgs));
					builder.setSecondaryButton(parent.owner.getString(R.string.cancel),
							new CloseDialogClickListener(this));

					builder.show();
				}
				if (cur != null && !cur.isClosed())
					cur.close();
				
				break;
				
			case 7:
				selection = new StringBuilder();

				selectionArgs = new String[] { String.valueOf(v.getId()) };

				// Reads only the file path (the DATA column) for the one matching track.
				cur = parent.owner.contentResolver.query(
						MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Audio.Media.DATA }, selection
								.append(BaseColumns._ID + "=?").toString(),
						selectionArgs, null);

				if (cur != null && cur.moveToFirst()) {

					String currenttrk = cur.getString(0);
					cur.close();

					builder = new com.taltelio.android.wp7ui.app.WPMessageBox(
							parent.owner);

					
					builder.setTitle(parent.owner.getString(R.string.file_properties).toUpperCase());
					builder.setCancelable(true);
					builder.setCanceledOnTouchOutside(true);
					
					// Stays null when the file cannot be read, and getTagInfo then gets a null
					// tag.
					Tag tag = null;
					try {
						tag = AudioFileIO.read(new File(currenttrk))
								.getTag();
					} catch (Exception e) {

					}

					// The message is HTML built by getTagInfo from the tag, which may be null, and
					// from the file path.
					builder.setMessage(Html.fromHtml(
							ArtistSelected.getTagInfo(parent.owner, tag, currenttrk)));

					builder.setPrimaryButton(R.string.close,
							new ArtistTrackPropertiesCloseListener(this, builder));
					// The secondary button gets a label but no listener and is then hidden,
					// leaving only Close visible.
					builder.setSecondaryButton(R.string.OK,null);

					builder.hideSecondaryButton();
					builder.show();

				}
				
				// This check avoids closing a second time after the early close on the success
				// path.
				if (cur != null && !cur.isClosed())
					cur.close();
				break;
			default: break;
			}

		}

	}
