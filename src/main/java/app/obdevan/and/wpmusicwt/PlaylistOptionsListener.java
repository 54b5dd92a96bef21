/*
 * Handles the choice from the playlist long-press dialog, where which is the item index: 0 plays,
 * 1 opens a rename dialog and 2 deletes. Each option works on the row at the adapter's
 * selectedPosition and reads its _ID from column 1 of the shared cursor. That cursor therefore has
 * to still match the rows the selection was made on. Delete requeries the playlists into the
 * adapter's cursor itself, while rename leaves that step to RenamePlaylistListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PlaylistOptionsListener implements OnClickListener {
	final LibraryPlaylistsAdapter adapter;
	private final PlaybackService service;
	private final Activity activity;

	PlaylistOptionsListener(final LibraryPlaylistsAdapter adapter,
			final PlaybackService service, final Activity activity) {
		this.adapter = adapter;
		this.service = service;
		this.activity = activity;
	}

	public final void onClick(DialogInterface dialog, int which) {
		// Copied once so the chosen branch works on a single row index.
		int selectPosition = adapter.selectedPosition;
		switch (which) {
		case 0:

			// Play
			try {

				// Opens the player when the service starts playback. A false result shows the
				// empty-playlist toast. Column 1 of the selected row is the playlist _ID.
				adapter.cursor.moveToPosition(selectPosition);
				if (service.playPlaylist(
						Integer.parseInt(adapter.cursor.getString(1)), 0)) {
					Intent player = new Intent(adapter.context,
							PlayerActivity.class);
					player.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					adapter.context.startActivity(player);

				} else {
					WPToast.makeText(
							adapter.context,
							adapter.context
							.getString(R.string.empty_playlist),
							Toast.LENGTH_SHORT).show();
				}

			} catch (NumberFormatException e) {
				// Each catch only prints the stack trace, so a failed play starts nothing and
				// shows no toast.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}

			break;

		case 1:
			// Rename
			AlertDialog.Builder builder2 = android.os.Build.VERSION.SDK_INT < 11 ? new AlertDialog.Builder(
					activity) : new AlertDialog.Builder(activity,
							android.R.style.Theme_Holo_Light_Panel);

			builder2.setTitle(adapter.context
					.getString(R.string.rename_playlist));

			builder2.setCancelable(true);

			// The input is built on the application context and given fixed white background and
			// black text, independent of the dialog theme.
			EditText text2 = new EditText(adapter.context);
			builder2.setView(text2);
			text2.setBackgroundColor(Color.WHITE);
			text2.setTextColor(Color.BLACK);
			text2.setSingleLine(true);
			text2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			// Prefilled with the current name, which also shows as the hint if the field is
			// cleared.
			text2.setText(adapter.selectedName);
			text2.setHintTextColor(Color.GRAY);
			text2.setHint(adapter.selectedName);

			builder2.setNegativeButton(R.string.cancel, null);

			// The save handler gets this listener to reach the adapter, and the input to read the
			// new name.
			builder2.setPositiveButton(R.string.save, new RenamePlaylistListener(this, text2));
			builder2.show();

			break;

		// Matches by _ID, so only the selected playlist is deleted.
		case 2:
			// Delete
			adapter.cursor.moveToPosition(selectPosition);
			adapter.resolver.delete(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					MediaStore.Audio.Playlists._ID.concat(" = ?"),
					new String[] { adapter.cursor.getString(1) });

			// The toast is the stored name, a space and the localised deleted string;
			// String.valueOf prints a null name as null.
			WPToast.makeText(
					adapter.context,
					new StringBuilder(String.valueOf(adapter.selectedName)).append(
							" ")
							.append(adapter.context
									.getString(R.string.deleted))
									.toString(), Toast.LENGTH_SHORT).show();

			// The old cursor is closed only after the field holds the new query, so the adapter's
			// field never refers to a closed cursor.
			final Cursor oldCursor = adapter.cursor;
			adapter.cursor = adapter.resolver.query(
					MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
					new String[] { MediaStore.Audio.Playlists.NAME, MediaStore.Audio.Playlists._ID }, null,
					null, MediaStore.Audio.Playlists.NAME);
			if (oldCursor != null) {
				oldCursor.close();
			}

			break;

		// Any other index is ignored.
		default:
			break;
		}

	}

}
