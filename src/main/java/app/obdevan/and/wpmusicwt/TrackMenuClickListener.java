/*
 * Carries out the track context menu choice w for the row in adapter.selectedPosition. Items 0 and
 * 1 enqueue the track with two different modes, 2 starts a web search and 3 sets a ringtone. Items
 * 4 to 7 open follow-up dialogs whose listeners get this object and read the adapter through it:
 * playlist choice, delete confirmation, tag editing and file properties. Each case repositions the
 * shared cursor, because list drawing moves it.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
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

// Actions on track context menu
final class TrackMenuClickListener implements DialogInterface.OnClickListener {
    
    final TrackListAdapter adapter;
    private final PlaybackService playbackService;
    private final Activity activity;
    
    // Constructor
    TrackMenuClickListener(
            final TrackListAdapter adapt,
            final PlaybackService ps,
            final Activity a) {
        
        adapter = adapt;
        playbackService = ps;
        activity = a;
    }
    
    @Override
    public final void onClick(
            final DialogInterface d,
            final int w) {
        
        // Read once so every case works on the same row even if the selection changes.
        final int sel = adapter.selectedPosition;
                AlertDialog.Builder dialog;

                switch (w) {
                case 0:
                    if (adapter.cursor.moveToPosition(sel)) {
                        // Column 3 is the media _ID; the second argument is an enqueue mode passed
                        // to the playback service.
                        playbackService.enqueue(new long[] { adapter.cursor.getInt(3) }, 2);
                        WPToast.makeText(activity.getApplicationContext(), activity
                                .getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1:
                    if (adapter.cursor.moveToPosition(sel)) {
                        playbackService.enqueue(new long[] { adapter.cursor.getInt(3) },
                                3);
                        WPToast.makeText(activity.getApplicationContext(), activity
                                .getString(R.string.added_to_now_playing), Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 2:
                    
                    if (adapter.cursor.moveToPosition(sel)) {
                        final Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
                        // The search text is "title artist" from columns 0 and 1.
                        intent.putExtra(SearchManager.QUERY, adapter.cursor.getString(0)
                                .concat(" ").concat(adapter.cursor.getString(1)));
                        activity.startActivity(intent);
                    }
                    break;
                case 3:
                    if (adapter.cursor.moveToPosition(sel))
                        FileUtils.setasringtone(activity, adapter.cursor.getInt(3));
                    break;
                case 4:
                    final Cursor playlists = adapter.resolver.query(
                            Playlists.EXTERNAL_CONTENT_URI,
                            new String[] { Playlists.NAME },
                            null,
                            null,
                            Playlists.DEFAULT_SORT_ORDER);
        // Slot 0 is the "new playlist" entry, so with two playlists cols holds three items and
        // PlaylistChoiceListener maps item i back to playlist row i-1.
        final String[] cols = new String[playlists.getCount() + 1];
        
        cols[0] = activity.getString(R.string.new_playlist);
        
        for (int i = 0; i < playlists.getCount(); i++) {
            playlists.moveToPosition(i);
            cols[i + 1] = playlists.getString(0);
        }
        
        playlists.close();
        
        if (Build.VERSION.SDK_INT < 11)
            dialog = new AlertDialog.Builder(activity);
        
        else
            dialog = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
        
        dialog.setCancelable(true);
        dialog.setTitle(activity.getString(R.string.add_to_playlist));
        // The row position is passed instead of the ID, and the choice listener reads the cursor
        // again.
        dialog.setItems(cols, new PlaylistChoiceListener(this, sel, activity));
        dialog.show();
        
        break;
                case 5:
                  
                    // The cursor stays on this row for DeleteConfirmListener, which reads its
                    // current position when OK is pressed.
                    if (adapter.cursor.moveToPosition(sel)) {
                        
                        final com.taltelio.android.wp7ui.app.WPMessageBox dialog1 = new com.taltelio.android.wp7ui.app.WPMessageBox(adapter.activity);
                        dialog1.setTitle(adapter.activity.getString(R.string._delete_track)
                                .toUpperCase().concat("?"));
                        
                        final String title = "<br />" + adapter.cursor.getString(0);
                        final String artist = "<font color=\"grey\"> BY </font>"
                                + adapter.cursor.getString(1);
                                final String html = title.concat(artist).concat("<br />");
                        dialog1.setMessage(Html.fromHtml(html));
                        dialog1.setCancelable(true);
                        
                        dialog1.setPrimaryButton(adapter.activity.getString(R.string.OK),
                                new DeleteConfirmListener(this));
                        
                        dialog1.setSecondaryButton(adapter.activity.getString(R.string.cancel),
                                new CancelListener(this));
                        
                        dialog1.show();
                    }
                    break;
                case 6:
                    
                    final com.taltelio.android.wp7ui.app.WPMessageBox dialog1  = new com.taltelio.android.wp7ui.app.WPMessageBox(adapter.activity);
        dialog1.setTitle(adapter.activity.getString(R.string.editomatic));
        dialog1.setCancelable(true);
        
        final View v = adapter.activity.getLayoutInflater().inflate(
                        R.layout.edit_album_layout, null);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        String album = null;
        String artist1 = null;
        final String[] id = new String[1];
        
        // If the row is missing, the fields stay null and id[0] stays null when passed to the
        // confirm listener.
        if (adapter.cursor.moveToPosition(sel)) {
                        // Column 0 is the track title, stored in album and shown in the edit_album
                        // field.
                        album = adapter.cursor.getString(0);
                        artist1 = adapter.cursor.getString(1);
                        id[0] = adapter.cursor.getString(3);
        }
        
        TextView txtB = (TextView) v.findViewById(R.id.al_hd);
        txtB.setTypeface(FontManager.boldFont);
        txtB.setText(v.getContext().getString(R.string.title).toUpperCase());
        
        txtB = (TextView) v.findViewById(R.id.art_hd);
        txtB.setText(v.getContext().getString(R.string.artist).toUpperCase());
        txtB.setTypeface(FontManager.boldFont);
        
        // The year label and field are hidden, so only two fields are edited.
        txtB = (TextView) v.findViewById(R.id.al_yr);
        txtB.setVisibility(View.GONE);
        
        // After this txtB points at the progress_t text, which is the view handed to
        // EditTagsConfirmListener.
        txtB = (TextView) v.findViewById(R.id.progress_t);
        txtB.setText(R.string.id3_desclaimer);
        txtB.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
        txtB.setTypeface(FontManager.regularFont);
        
        // The seekbar starts hidden and goes to EditTagsConfirmListener.
        final CustomSeekbar seek = (CustomSeekbar) v.findViewById(R.id.frame);
        seek.setForegroundColor(Color.WHITE);
        seek.setActive(true);
        seek.setVisibility(View.GONE);
        
        final EditText albumedit = (EditText) v.findViewById(R.id.edit_album);
        albumedit.setTypeface(FontManager.regularFont);
        albumedit.setText(album);
        albumedit.setHint(album);
        
        final EditText artistedit = (EditText) v.findViewById(R.id.edit_artist);
        artistedit.setTypeface(FontManager.regularFont);
        artistedit.setText(artist1);
        artistedit.setHint(artist1);
        
        EditText yearedit = (EditText) v.findViewById(R.id.edit_year);
        yearedit.setVisibility(View.GONE);
        
        dialog1.setView(v);
        
        dialog1.setPrimaryButton(adapter.activity.getString(R.string.OK),
                        new EditTagsConfirmListener(this,
                                        artistedit,
                                        albumedit,
                                        seek,
                                        txtB,
                                        dialog1,
                                        id));
        
        dialog1.setSecondaryButton(adapter.activity.getString(R.string.cancel),
                        new EditTagsCancelListener(this));
        
        dialog1.show();
        
        break;
                
                case 7:
                    
                    if (adapter.cursor.moveToPosition(sel)) {
                        // Looks up the file path (Media.DATA) by the row's _ID.
                        final String qsong = Media._ID.concat("=?");
                        final String[] qplay = new String[] { adapter.cursor.getString(3) };
                        final Cursor c = adapter.resolver.query(
                                Media.EXTERNAL_CONTENT_URI,
                                new String[] { Media.DATA },
                                qsong,
                                qplay,
                                null);
                        
                        if (c != null && c.moveToFirst()) {
                            String path = c.getString(0);
                            
                            // The cursor is closed before any dialog or file work, so it is closed
                            // even if tag reading fails.
                            c.close();
                            
                            final com.taltelio.android.wp7ui.app.WPMessageBox dialog2  = new com.taltelio.android.wp7ui.app.WPMessageBox(adapter.activity);
                            
                            dialog2.setTitle(adapter.activity
                                    .getString(R.string.file_properties).toUpperCase());
                            dialog2.setCancelable(true);
                            dialog2.setCanceledOnTouchOutside(true);
                            AudioFile f = null;
                            Tag tag = null;
                                        
                            // Any failure reading the file leaves tag null, and buildTagInfoHtml
                            // then shows its error text.
                            try {
                                f = AudioFileIO.read(new File(path));
                                tag = f.getTag();
                                        } catch (final Exception e) {
                                            e.printStackTrace();
                                        }
                            
                            dialog2.setMessage(Html.fromHtml(adapter.buildTagInfoHtml(tag, path)));
                            
                            dialog2.setPrimaryButton(R.string.close, new PropertiesCloseListener(
                                            this, dialog2));
                            
                            // The secondary button is set and then hidden, so only Close is shown.
                            dialog2.setSecondaryButton(R.string.OK, null);
                            dialog2.hideSecondaryButton();
                            
                            dialog2.show();
                        } else if (c != null) {
                            c.close();
                        }
                    }
                    break;
                default:
                    break;
                }
    }
}
