/*
 * Carries out the item picked from an album's long-press menu, with the album chosen by its album
 * key. Item 0 queues the album's tracks for playback, item 1 offers the existing playlists plus a
 * new one, and item 2 starts a web search for the artist and album. Item 3 asks before deleting
 * the album, and item 4 opens an editor for the album, artist and year tags. Every query matches
 * the album through the same single-element selection argument. Each step that reaches the media
 * store goes through the adapter's activity.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPToast;

final class ArtistAlbumActionListener implements DialogInterface.OnClickListener {
	final ItemMenuLongClickListener owner;
	/**
	 * The album key, bound to the single ? placeholder of every album and track query below.
	 */
	private final String[] selectionArgs;

	ArtistAlbumActionListener(final ItemMenuLongClickListener ownerRef, final String[] selectionArgs) {
		this.owner = ownerRef;
		this.selectionArgs = selectionArgs;
	}

	@Override
	public final void onClick(DialogInterface dialog, int item) {
		switch (item) {
		case (0): {
			// Tracks are matched by album key and sorted by track number, so they are queued in
			// album order.
			Cursor tracks = this.owner.adapter.activity.contentResolver
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media._ID},
							MediaStore.Audio.Media.ALBUM_KEY + "=?", this.selectionArgs,
							MediaStore.Audio.Media.TRACK);
			// The array is sized from the row count and filled row by row, with each int id
			// widened to long.
			long[] tracksi = new long[tracks.getCount()];
			int j = 0;
			while (tracks.moveToNext()) {
				tracksi[j] = tracks.getInt(0);
				j++;
			}
			tracks.close();

			// The whole album goes to the playback service in one call, and a toast then confirms
			// it.
			this.owner.adapter.activity.playbackService.enqueue(tracksi, 3);
			WPToast.makeText(this.owner.adapter.activity.getApplicationContext(), R.string.added_to_now_playing).show();
			break;
		}
		case (1): {
			// Same track query as item 0, so a chosen playlist gets the album in track order.
			Cursor tracks = this.owner.adapter.activity.contentResolver
					.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
							new String[] { MediaStore.Audio.Media._ID},
							MediaStore.Audio.Media.ALBUM_KEY + "=?", this.selectionArgs,
							MediaStore.Audio.Media.TRACK);
			long[] tracksi = new long[tracks.getCount()];
			int j = 0;
			while (tracks.moveToNext()) {
				tracksi[j] = tracks.getInt(0);
				j++;
			}
			tracks.close();
			Cursor playlists = this.owner.adapter.activity.contentResolver
					.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,new String[] { MediaStore.Audio.Playlists.NAME},
							null, null,MediaStore.Audio.Playlists.NAME);
			// Without a playlist cursor no chooser appears, even though the tracks were already
			// read.
			if(playlists == null)
				break;
			// One slot more than the playlist count: slot 0 is the new-playlist entry and playlist
			// row i goes to slot i+1. With two playlists the array holds three entries.
			String[] itemArray = new String[playlists.getCount() + 1];
			itemArray[0] = this.owner.adapter.activity.getString(R.string.new_playlist);
			for (int i = 0; i < playlists.getCount(); i++) {
				playlists.moveToPosition(i);
				itemArray[i + 1] = playlists.getString(0);
			}
			playlists.close();
			AlertDialog.Builder builder ;
			// The themed builder constructor is used only from API 11 on.
			if(Build.VERSION.SDK_INT < 11)
				builder = new AlertDialog.Builder(this.owner.adapter.activity);
			else
				builder = new AlertDialog.Builder(this.owner.adapter.activity, android.R.style.Theme_Holo_Light_Panel);
			builder.setCancelable(true);
			builder.setTitle(this.owner.adapter.activity
					.getString(R.string.add_to_playlist));
			builder.setItems(itemArray, new PlaylistChooserListener(this, tracksi));
			builder.show();
			break;
		}
			
		case (2): {
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			// The search text is artist, a space, then album; for example, artist Foo and album
			// Bar give "Foo Bar". If no album row matches, the search starts with no query.
			Cursor query = this.owner.adapter.activity.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AlbumColumns.ALBUM,MediaStore.Audio.AlbumColumns.ARTIST}, MediaStore.Audio.Albums.ALBUM_KEY +" =?", this.selectionArgs, null);
			if(query.moveToFirst()){
				String q = query.getString(1).concat(" ").concat(query.getString(0));
				intent.putExtra(SearchManager.QUERY, q);
			}
			query.close();
			this.owner.adapter.activity.startActivity(intent);
			break;
		}
			
		case (3): {

			// Confirmation is shown only when the album row exists; DeleteAlbumConfirmListener
			// gets the same album key.
			Cursor cursor = this.owner.adapter.activity.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{
					MediaStore.Audio.AlbumColumns.ALBUM,MediaStore.Audio.AlbumColumns.ARTIST}, MediaStore.Audio.Albums.ALBUM_KEY +" =?", this.selectionArgs, null);
			if(cursor.moveToFirst()){
				com.taltelio.android.wp7ui.app.WPMessageBox alertDialog = new com.taltelio.android.wp7ui.app.WPMessageBox(this.owner.adapter.activity);
				alertDialog.setTitle(this.owner.adapter.activity.getString(R.string._delete_album).toUpperCase() + "?");
				alertDialog.setCancelable(true);
				// The message shows the album name and the artist as HTML, with a grey BY between
				// them.
				String msg = cursor.getString(0) + "<font color=\"grey\"> BY</font> " + cursor.getString(1);
				alertDialog.setMessage(Html.fromHtml(msg + "<br />"));
				alertDialog.setPrimaryButton(this.owner.adapter.activity.getString(R.string.OK), new DeleteAlbumConfirmListener(this,this.selectionArgs));
				alertDialog.setSecondaryButton(this.owner.adapter.activity.getString(R.string.cancel), new DeleteAlbumCancelListener(this));
				alertDialog.show();
			}
			cursor.close();
			break;
		}
		case (4): {
			String artist;
			String album;
			String year;
			final com.taltelio.android.wp7ui.app.WPMessageBox alertbox = new com.taltelio.android.wp7ui.app.WPMessageBox(this.owner.adapter.activity);
			alertbox.setTitle(this.owner.adapter.activity.getString(R.string.editomatic));
			alertbox.setCancelable(true);
			LayoutInflater adbInflater = this.owner.adapter.activity.getLayoutInflater();
			View eaView = adbInflater.inflate(R.layout.edit_album_layout, null);
			eaView.setLayoutParams(new ViewGroup.LayoutParams(-1,-1));
			Cursor cursor = this.owner.adapter.activity.contentResolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AlbumColumns.ALBUM,MediaStore.Audio.AlbumColumns.ARTIST,MediaStore.Audio.AlbumColumns.FIRST_YEAR}, MediaStore.Audio.Albums.ALBUM_KEY +" =?", this.selectionArgs, null);
			// If no album row matches, all three values are null and the edit fields start empty.
			if(cursor.moveToFirst()){
				album = cursor.getString(0);
				artist = cursor.getString(1);
				year = cursor.getString(2);
			} else {
				album = null;
				artist = null;
				year = null;
			}
			cursor.close();

			TextView albumHeader = (TextView) eaView.findViewById(R.id.al_hd);
			albumHeader.setTypeface(FontManager.boldFont);
			albumHeader.setText(this.owner.adapter.activity.getString(R.string.album).toUpperCase());
			TextView artistHeader = (TextView) eaView.findViewById(R.id.art_hd);
			artistHeader.setText(this.owner.adapter.activity.getString(R.string.artist).toUpperCase());
			artistHeader.setTypeface(FontManager.boldFont);
			TextView yearHeader = (TextView) eaView.findViewById(R.id.al_yr);
			yearHeader.setText(this.owner.adapter.activity.getString(R.string.year).toUpperCase());
			yearHeader.setTypeface(FontManager.boldFont);
			final TextView disclaimer = (TextView) eaView.findViewById(R.id.progress_t);
			disclaimer.setTypeface(FontManager.regularFont);
			disclaimer.setText(R.string.id3_desclaimer);
			disclaimer.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
			// The progress bar is switched on but hidden, then handed to the save listener along
			// with the disclaimer view and the dialog.
			final CustomSeekbar spin = (CustomSeekbar) eaView.findViewById(R.id.frame);
			spin.setActive(true);
			spin.setVisibility(View.GONE);
			final EditText albumEdit = (EditText) eaView.findViewById(R.id.edit_album);
			albumEdit.setTypeface(FontManager.regularFont);
			albumEdit.setText(album);
			// Each field's current value is also its hint, so clearing a field still shows what it
			// held.
			albumEdit.setHint(album);
			final EditText artistEdit = (EditText) eaView.findViewById(R.id.edit_artist);
			artistEdit.setTypeface(FontManager.regularFont);
			artistEdit.setText(artist);
			artistEdit.setHint(artist);
			final EditText yearEdit = (EditText) eaView.findViewById(R.id.edit_year);
			yearEdit.setTypeface(FontManager.regularFont);
			// The year field opens a numeric keyboard.
			yearEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			yearEdit.setText(year);
			yearEdit.setHint(year);
			
			alertbox.setView(eaView);
			// The save listener gets the three edit fields, the progress and disclaimer views, the
			// dialog itself and the album key.
			alertbox.setPrimaryButton(this.owner.adapter.activity.getString(R.string.OK), new ArtistAlbumEditSaveListener(this,artistEdit,albumEdit,yearEdit,spin,disclaimer,alertbox,this.selectionArgs));
			alertbox.setSecondaryButton(this.owner.adapter.activity.getString(R.string.cancel),new EditAlbumCancelListener(this));
			alertbox.show();
			break;

		}
		// Any other item index does nothing.
		default:
			break;
		}
	}
}
