/*
 * Carries out the action picked from an album's long-press menu, for the album matching one album
 * key. Each choice queries the media store, by album key, for track ids, the album row or the
 * playlist names. It then hands the work to the playback service, a web search, or a dialog whose
 * buttons are separate listener classes. Those listeners get this object as their parent and reach
 * the content resolver and activity through owner.adapter.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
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
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

/**
 * Receives the menu position as which; positions with no case fall through to default and do
 * nothing.
 */
final class AlbumActionListener implements DialogInterface.OnClickListener {

    final AlbumLongClickListener owner;
    
    AlbumActionListener(
            final AlbumLongClickListener albumLongClickListener,
            final String [] albumKey, PlaybackService service, Activity activity) {
        owner = albumLongClickListener;
        albumKeys = albumKey;
        this.service = service;
        this.activity = activity;
    }

    /**
     * Holds the single album key used as the selection argument of every album-key query below.
     */
    private final String[] albumKeys;

    private final PlaybackService service;

    private final Activity activity;

    // 0: add to now playing, 1: add to playlist, 2: web search, 3: delete album, 4: edit tags
    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        // Each case closes the cursors it opens before leaving the switch.
        switch (which) {
        case 0:
            // Sorting by track number keeps the album's songs in disc order when they are queued.
            final Cursor playCursor = owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.AlbumColumns.ALBUM_KEY +"=?", albumKeys, MediaStore.Audio.Media.TRACK);
            // Sized to the row count, so the loop fills every slot exactly once; an empty album
            // gives an empty array.
            final long [] idList = new long[playCursor.getCount()];
            int playings = 0;
            while (playCursor.moveToNext()) {
                idList[playings] = playCursor.getInt(0);
                playings++;
            }
            // The ids reach the service in the cursor's track order; the toast is shown whether or
            // not any id was found.
            service.enqueue(idList, 3);
            WPToast.makeText(owner.adapter.activity.getApplicationContext(), owner.adapter.activity.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
            playCursor.close();
            break;
        case 1:
            // Collects the album's track ids now, before the picker opens, so the pick listener
            // receives a finished array.
            final Cursor plC3 = owner.adapter.resolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.Media._ID}, MediaStore.Audio.AlbumColumns.ALBUM_KEY +"=?", albumKeys, MediaStore.Audio.Media.TRACK);
            final long [] idList2 = new long[plC3.getCount()];
            int add = 0;
            while (plC3.moveToNext()) {
                idList2[add] = plC3.getInt(0);
                add++;
            }
            plC3.close();
            // Playlists are sorted by name here, and PlaylistPickListener re-queries with the same
            // sort so that positions line up.
            Cursor plC2 = owner.adapter.resolver.query(MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.PlaylistsColumns.NAME}, null, null, MediaStore.Audio.PlaylistsColumns.NAME);
            // With no cursor the menu action ends quietly and no picker is shown.
            if (plC2 == null)
                break;
            // Slot 0 is the "new playlist" entry and playlist i goes to slot i + 1. With two
            // playlists the array has three items, and picking item 2 means playlist position 1.
            final String[] plNames = new String[plC2.getCount() + 1];
            plNames[0] = activity.getString(R.string.new_playlist);
            for (int i = 0; i < plC2.getCount(); i++) {
                plC2.moveToPosition(i);
                plNames[i + 1] = plC2.getString(0);
            }
            plC2.close();
            final AlertDialog.Builder pickDialog;
            // Before Honeycomb the builder has no theme argument, so the Holo panel theme is
            // applied only on newer releases.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                pickDialog = new AlertDialog.Builder(activity);
            } else
                pickDialog = new AlertDialog.Builder(activity,android.R.style.Theme_Holo_Light_Panel);
            pickDialog.setCancelable(true);
            pickDialog.setTitle(activity.getString(R.string.add_to_playlist));
            // The picker's listener gets the track ids gathered above.
            pickDialog.setItems(plNames, new PlaylistPickListener(this,activity,idList2));
            pickDialog.show();
            break;
        case 2:
            final Intent searchIntent = new Intent(Intent.ACTION_WEB_SEARCH);
            // Reads album title and artist so the search text can be built from them.
            Cursor artC = owner.adapter.resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String []{MediaStore.Audio.AlbumColumns.ALBUM, MediaStore.Audio.AlbumColumns.ARTIST}, MediaStore.Audio.AlbumColumns.ALBUM_KEY + "=?", albumKeys, null);
            if (artC.moveToFirst()) {
                // The query is "artist album", artist first. When no album row matches, the intent
                // is started with no query extra.
                searchIntent.putExtra(SearchManager.QUERY, artC.getString(1) + " " + artC.getString(0));
            }
            artC.close();
            owner.adapter.activity.startActivity(searchIntent);
            break;
        case 3:
            final String album;
            final String artist;
            // The confirm dialog is built only when the album row exists; otherwise nothing is
            // shown and only the cursor is closed.
            Cursor delC2 = owner.adapter.resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AlbumColumns.ALBUM, MediaStore.Audio.AlbumColumns.ARTIST}, MediaStore.Audio.AlbumColumns.ALBUM_KEY +"=?",albumKeys , null);
            if (delC2.moveToFirst()) {
                final com.taltelio.android.wp7ui.app.WPMessageBox wp7Dialog2 = new com.taltelio.android.wp7ui.app.WPMessageBox(owner.adapter.activity);
                wp7Dialog2.setTitle(owner.adapter.activity.getString(R.string._delete_album).toUpperCase()+"?");
                wp7Dialog2.setCancelable(true);
                album = delC2.getString(0);
                // The artist part carries HTML markup that Html.fromHtml below renders as a grey "
                // BY" before the name.
                artist = "<font color=\"grey\"> BY</font> "+delC2.getString(1);
                wp7Dialog2.setMessage(Html.fromHtml(album+artist+"<br />"));
                // The OK button deletes by the same album key, so the tracks are looked up again
                // when the user confirms.
                wp7Dialog2.setPrimaryButton(owner.adapter.activity.getString(R.string.OK), new DeleteAlbumListener(this,albumKeys));
                wp7Dialog2.setSecondaryButton(owner.adapter.activity.getString(R.string.cancel), new DeleteCancelListener(this));
                wp7Dialog2.show();
            }
            delC2.close();
            break;
        case 4:
            // Builds an editor dialog for album, artist and year, pre-filled from the album row.
            final com.taltelio.android.wp7ui.app.WPMessageBox editD2 = new com.taltelio.android.wp7ui.app.WPMessageBox(owner.adapter.activity);
            editD2.setTitle(owner.adapter.activity.getString(R.string.editomatic));
            editD2.setCancelable(true);
            final View expand2 = owner.adapter.activity.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
            expand2.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT));
            // FIRST_YEAR is read as text so it can go straight into the year field.
            Cursor editC2 = owner.adapter.resolver.query(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Audio.AlbumColumns.ALBUM, MediaStore.Audio.AlbumColumns.ARTIST, MediaStore.Audio.AlbumColumns.FIRST_YEAR}, MediaStore.Audio.AlbumColumns.ALBUM_KEY +"=?", albumKeys, null);
            String hAlbum = null;
            String hArtist = null;
            String hYear = null;
            // If no album row matches, all three values stay null and the fields start empty.
            if (editC2.moveToFirst()) {
                hAlbum = editC2.getString(0);
                hArtist = editC2.getString(1);
                hYear = editC2.getString(2);
            }
            editC2.close();
            final TextView editTitle2 = (TextView)expand2.findViewById(R.id.al_hd);
            editTitle2.setTypeface(FontManager.boldFont);
            editTitle2.setText(expand2.getContext().getString(R.string.album).toUpperCase());
            final TextView editTitle3 = (TextView)expand2.findViewById(R.id.art_hd);
            editTitle3.setText(expand2.getContext().getString(R.string.artist).toUpperCase());
            editTitle3.setTypeface(FontManager.boldFont);
            final TextView editTitle4 = (TextView)expand2.findViewById(R.id.al_yr);
            editTitle4.setText(expand2.getContext().getString(R.string.year).toUpperCase());
            editTitle4.setTypeface(FontManager.boldFont);				
            final TextView editProgT2 = (TextView)expand2.findViewById(R.id.progress_t);
            editProgT2.setTypeface(FontManager.regularFont);
            editProgT2.setText(R.string.id3_desclaimer);
            editProgT2.setTextSize(TypedValue.COMPLEX_UNIT_DIP,10);
            // The progress bar starts active but hidden; EditAlbumSaveListener shows it once a
            // save begins.
            final CustomSeekbar seekFrameBar2 = (CustomSeekbar)expand2.findViewById(R.id.frame);
            seekFrameBar2.setActive(true);
            seekFrameBar2.setVisibility(View.GONE);
            final EditText editAlbum2 = (EditText)expand2.findViewById(R.id.edit_album);
            editAlbum2.setTypeface(FontManager.regularFont);			
            editAlbum2.setText(hAlbum);
            // Using the current value as the hint means that clearing the field still shows the
            // old value in grey.
            editAlbum2.setHint(hAlbum);
            final EditText editArtist2 = (EditText)expand2.findViewById(R.id.edit_artist);			
            editArtist2.setTypeface(FontManager.regularFont);
            editArtist2.setText(hArtist);
            editArtist2.setHint(hArtist);
            final EditText editYear2 = (EditText)expand2.findViewById(R.id.edit_year);
            editYear2.setTypeface(FontManager.regularFont);
            // Restricts the year field to a numeric keyboard.
            editYear2.setInputType(InputType.TYPE_CLASS_NUMBER);
            editYear2.setText(hYear);
            editYear2.setHint(hYear);
            editD2.setView(expand2);
            // The save listener receives the fields, progress views and dialog so that it can lock
            // them and close the dialog after writing.
            editD2.setPrimaryButton(owner.adapter.activity.getString(R.string.OK), new EditAlbumSaveListener(this,editArtist2,editAlbum2,editYear2,seekFrameBar2,editProgT2,editD2,albumKeys));
            editD2.setSecondaryButton(owner.adapter.activity.getString(R.string.cancel), new EditCancelListener(this));
            editD2.show();
            break;
        default:
            break;
        }
    }
}
