/*
 * Carries out the action picked from a song's options menu on the recently-added screen, for the
 * track whose id the activity holds in selectedViewId. Indices 0 and 1 enqueue the track in two
 * modes, 2 starts a web search, 3 sets the ringtone, 4 opens a playlist picker, 5 asks to confirm
 * deletion, 6 opens a title and artist editor and 7 shows file properties. Several of these query
 * MediaStore by the id, then hand the id, or values read with it, to a listener that finishes the
 * job when its dialog button is pressed.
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
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.util.FileUtils;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.File;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.Tag;

final class SongOptionsListener implements DialogInterface.OnClickListener {
    final RecentlyAddedSongs songs;

    SongOptionsListener(RecentlyAddedSongs recentlyAddedSongs) {
        songs = recentlyAddedSongs;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The id is read once per click and built into each listener below, so a later change to
        // selectedViewId does not reach dialogs already open.
        int trackId = songs.selectedViewId;
        switch (which) {
            case 0:
                // The second enqueue argument is the only difference between options 0 and 1, and
                // both show the same toast.
                songs.playbackService.enqueue(new long[]{trackId}, 2);
                WPToast.makeText(songs.getApplicationContext(),
                        songs.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
                break;
            case 1:
                songs.playbackService.enqueue(new long[]{trackId}, 3);
                WPToast.makeText(songs.getApplicationContext(),
                        songs.getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
                break;
            case 2:
                // The int id is joined straight into the selection string, so no selection
                // arguments are passed.
                final String selection = "_id=" + trackId;
                final String[] projection = new String[]{
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST
                };
                final Cursor cursor = songs.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                        selection, null, null);

                // With no row for the id, no search starts. The query is the title, a space and
                // the artist, so title "Blue" and artist "Band" give "Blue Band".
                if (cursor.moveToFirst()) {
                    final Intent webSearch = new Intent("android.intent.action.WEB_SEARCH");
                    webSearch.putExtra(SearchManager.QUERY, cursor.getString(0)
                            .concat(" ").concat(cursor.getString(1)));
                    cursor.close();
                    songs.startActivity(webSearch);
                }
                cursor.close();
                break;
            case 3:
                // All ringtone work is left to FileUtils, called with the application context and
                // the id.
                FileUtils.setasringtone(songs.getApplicationContext(), trackId);
                break;
            case 4:
                // Every playlist name is read, sorted by name, to build the list of choices.
                final Cursor listCursor = songs.getContentResolver().query(
                        MediaStore.Audio.Playlists.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Playlists.NAME},
                        null, null, MediaStore.Audio.Playlists.NAME);

                // Slot 0 is kept for the "new playlist" entry, so cursor row i lands in slot i +
                // 1. Three playlists give an array of four. RecentlyAddedPlaylistChoiceListener relies on this
                // offset and on the same NAME sort order.
                final String[] playlists = new String[listCursor.getCount() + 1];
                playlists[0] = songs.getString(R.string.new_playlist);
                for (int i = 0; i < listCursor.getCount(); i++) {
                    listCursor.moveToPosition(i);
                    String s = listCursor.getString(0);
                    playlists[i + 1] = s;
                }
                listCursor.close();
                final AlertDialog.Builder builder;
                // The Builder constructor that takes a theme exists only from API 11, so older
                // versions use the plain one.
                if (Build.VERSION.SDK_INT < 11)
                    builder = new AlertDialog.Builder(songs);
                else
                    builder = new AlertDialog.Builder(songs, android.R.style.Theme_Holo_Light_Panel);

                builder.setCancelable(true);
                builder.setTitle(songs.getString(R.string.add_to_playlist));
                builder.setItems(playlists, new RecentlyAddedPlaylistChoiceListener(this, trackId));
                builder.show();
                break;
            case 5:
                final String _where = "_id=" + trackId;
                final String[] _project = new String[]{
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST
                };
                // Title and artist are looked up only to fill the confirmation text. No dialog is
                // shown if the id has no row.
                final Cursor deleteCursor = songs.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, _project,
                        _where, null, null);

                if (deleteCursor.moveToFirst()) {
                    final com.taltelio.android.wp7ui.app.WPMessageBox deleteDialog = new com.taltelio.android.wp7ui.app.WPMessageBox(songs);
                    deleteDialog.setTitle((songs.getString(R.string._delete_track).toUpperCase()) + "?");

                    // The message is HTML: a line break, the title, a grey BY, the artist and a
                    // closing break, all passed through Html.fromHtml.
                    final StringBuilder sbTitle = new StringBuilder("<br />").append(deleteCursor.getString(0));
                    final StringBuilder sbArtist = new StringBuilder("<font color=\"grey\"> BY </font>").append(deleteCursor.getString(1));

                    deleteDialog.setMessage(Html.fromHtml(sbTitle.append(sbArtist)
                            .append("<br />").toString()));

                    deleteCursor.close();
                    deleteDialog.setCancelable(true);
                    // OK deletes this one track through RecentlyAddedDeleteTrackListener. Cancel only closes
                    // the dialog.
                    deleteDialog.setPrimaryButton(songs.getString(R.string.OK),
                            new RecentlyAddedDeleteTrackListener(this, trackId));
                    deleteDialog.setSecondaryButton(songs.getString(R.string.cancel),
                            new RecentlyAddedDeleteCancelListener(this));
                    deleteDialog.show();
                }
                deleteCursor.close();
                break;
            case 6:
                final com.taltelio.android.wp7ui.app.WPMessageBox dialog = new com.taltelio.android.wp7ui.app.WPMessageBox(songs);
                dialog.setTitle(songs.getString(R.string.editomatic));
                dialog.setCancelable(true);
                // The edit_album_layout is used for a track. Its album field holds the title, its
                // header is set to the title label, and its year label and field are hidden below.
                final View v = songs.getLayoutInflater().inflate(R.layout.edit_album_layout, null);
                v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));


                // The filter is a single _ID, so the title_key sort has at most one row to order.
                final Cursor detailsCursor = songs.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, new String[]{
                        MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM_ID, MediaStore.Audio.Media._ID
                },
                        MediaStore.Audio.Media._ID.concat("=" + trackId),
                        null, "title_key");

                // This one-element array is filled with the id string read from the cursor and
                // passed to TagSaveListener, which uses it as the selection argument to find the
                // file paths.
                final String[] selectionArgs = new String[1];
                if (detailsCursor != null && detailsCursor.moveToFirst()) {
                    // Each current value fills both the text and the hint, so a cleared field
                    // still shows the old value.
                    final String initTitle = detailsCursor.getString(0);
                    final String initArtist = detailsCursor.getString(1);
                    selectionArgs[0] = detailsCursor.getString(3);
                    final TextView al = (TextView) v.findViewById(R.id.al_hd);
                    al.setTypeface(FontManager.boldFont);
                    al.setText(v.getContext().getString(R.string.title).toUpperCase());
                    final TextView art = (TextView) v.findViewById(R.id.art_hd);
                    art.setText(v.getContext().getString(R.string.artist).toUpperCase());
                    art.setTypeface(FontManager.boldFont);
                    final TextView yr = (TextView) v.findViewById(R.id.al_yr);
                    yr.setVisibility(View.GONE);
                    final TextView warn = (TextView) v.findViewById(R.id.progress_t);
                    warn.setText(R.string.id3_desclaimer);
                    warn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10F);
                    warn.setTypeface(FontManager.regularFont);
                    // The progress bar is made active but stays hidden until a save starts.
                    final CustomSeekbar pbar = (CustomSeekbar) v.findViewById(R.id.frame);
                    pbar.setActive(true);
                    pbar.setVisibility(View.GONE);
                    final EditText ealbum = (EditText) v.findViewById(R.id.edit_album);
                    ealbum.setTypeface(FontManager.regularFont);
                    ealbum.setText(initTitle);
                    ealbum.setHint(initTitle);
                    final EditText eartist = (EditText) v.findViewById(R.id.edit_artist);
                    eartist.setTypeface(FontManager.regularFont);
                    eartist.setText(initArtist);
                    eartist.setHint(initArtist);
                    final EditText eyear = (EditText) v.findViewById(R.id.edit_year);
                    eyear.setVisibility(View.GONE);

                    dialog.setView(v);

                    // TagSaveListener takes the artist field before the title field, so eartist
                    // comes before ealbum here.
                    dialog.setPrimaryButton(R.string.OK, new TagSaveListener(this, eartist,
                            ealbum, pbar, warn, dialog, selectionArgs));
                    dialog.setSecondaryButton(R.string.cancel, new RecentlyAddedEditCancelListener(this));
                    dialog.show();
                }
                // A null cursor or a missing row means the editor is never shown.
                if (detailsCursor != null) detailsCursor.close();
                break;
            case 7:
                final Cursor pathCursor = songs.getContentResolver().query(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Audio.Media.DATA}, MediaStore.Audio.Media._ID.concat("=" + trackId), null,
                        null);

                // Only the file path comes from MediaStore. The properties shown are read from the
                // file's own tag.
                if (pathCursor != null && pathCursor.moveToFirst()) {
                    final String path = pathCursor.getString(0);
                    pathCursor.close();
                    final com.taltelio.android.wp7ui.app.WPMessageBox infoDialog = new com.taltelio.android.wp7ui.app.WPMessageBox(songs);
                    infoDialog.setTitle(songs.getString(R.string.file_properties).toUpperCase());
                    infoDialog.setCancelable(true);
                    infoDialog.setCanceledOnTouchOutside(true);
                    // If the file cannot be read, for any exception, tag stays null and
                    // getTagInfo is still called with the null tag and the path.
                    Tag tag = null;
                    try {
                        File file = new File(path);
                        AudioFile f = AudioFileIO.read(file);
                        tag = f.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    infoDialog.setMessage(Html.fromHtml(RecentlyAddedSongs.getTagInfo(songs, tag, path)));
                    // Close dismisses the box through DismissDialogListener. The secondary button
                    // is set and then hidden, so only one button shows.
                    infoDialog.setPrimaryButton(R.string.close, new DismissDialogListener(this, infoDialog));
                    infoDialog.setSecondaryButton(R.string.OK, null);
                    infoDialog.hideSecondaryButton();
                    infoDialog.show();
                }
                if (pathCursor != null) pathCursor.close();
                break;
        }
    }
}
