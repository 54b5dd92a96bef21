/*
 * Backs the all-tracks ListView with a MediaStore cursor of music rows (title, artist, album id,
 * _ID in columns 0 to 3). It creates the click, long-click, header and menu listeners, which reach
 * back into its package fields to read the cursor, resolver and selected position. getView binds
 * each row and shows an index-letter header when the row's letter differs from the previous row's.
 * A content observer is registered on the audio table, and release unregisters it and closes the
 * cursor. The adapter also builds the tag HTML for the properties dialog and looks up playlists by
 * name.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore.Audio.Media;
import android.provider.MediaStore.Audio.Playlists;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

/**
 * The adapter for the listview for all tracks
 * Registers a content observer on the MediaStore audio table to detect
 * modifications in the background
 */

public final class TrackListAdapter extends BaseAdapter {
    /**
     * Shared with the listeners, which move it themselves; any read must reposition it first.
     */
    Cursor cursor;
    private LayoutInflater inflater = null;
    ContentResolver resolver;
    private Handler handler;
    Activity activity;
    /**
     * Row index the menu listeners read when an action is chosen.
     */
    int selectedPosition;
    private OnClickListener headerClickListener;
    private OnClickListener rowClickListener;
    private OnClickListener shuffleClickListener;
    private OnLongClickListener longClickListener;
    /**
     * Reused across getView calls; each row view keeps its own holder in its tag.
     */
    private TrackRowHolder holder;
    DialogInterface.OnClickListener menuListener;
    ContentObserver mediaObserver;
    Dialog dialog;
    
    /**
     * Constructor
     * @param activity Activity
     * @param service the PlaybackService instance
     * @param parentList the listview from the view
     * @param prefs the shared preferences
     */
    
    public TrackListAdapter(
            final Activity activity,
            final PlaybackService service,
            final ListView parentList,
            final SharedPreferences prefs) {
        
        handler = new Handler();
        this.activity = activity;
        
        resolver = activity.getContentResolver();
        inflater = (LayoutInflater) this.activity.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
                // Only rows with IS_MUSIC = 1 are listed, in the MediaStore default order, which
                // all listeners rely on by column index.
                cursor = resolver.query(
                        Media.EXTERNAL_CONTENT_URI,
                        new String[] {
                                Media.TITLE,
                                Media.ARTIST,
                                Media.ALBUM_ID,
                                Media._ID },
                                Media.IS_MUSIC
                                .concat(" =1"),
                                null,
                                Media.DEFAULT_SORT_ORDER);
        
        menuListener = new TrackMenuClickListener(this, service, activity);
        longClickListener = new TrackRowLongClickListener(this, activity);
        headerClickListener = new HeaderClickListener(this, prefs, activity, parentList);
        rowClickListener = new TrackRowClickListener(this, service);
        shuffleClickListener = new ShuffleClickListener(this, service);
        mediaObserver = new MediaStoreObserver(this, handler);
        
        // Passing true also reports changes to individual track URIs below the audio table.
        if (mediaObserver != null)
            resolver.registerContentObserver(
                    Media.EXTERNAL_CONTENT_URI,
                    true,
                    mediaObserver);
        
    }
    
    /**
     * Release some references
     */
    
    final void release() {
        // The observer is unregistered before the fields are cleared, so change callbacks stop
        // reaching this adapter.
        if (mediaObserver != null)
            resolver.unregisterContentObserver(mediaObserver);
        
        mediaObserver = null;
        handler.removeCallbacks(null);
        handler = null;
        activity = null;
        inflater = null;
        
        // After this, getCount returns 0 because the cursor field is cleared, but getView and
        // getItem must not be called.
        if (cursor != null)
            cursor.close();
        
        longClickListener = null;
        menuListener = null;
        headerClickListener = null;
        rowClickListener = null;
        shuffleClickListener = null;
        cursor = null;
        dialog = null;
    }
    
    /**
     * Dismiss any dialog
     */
    
    public final void dismissDialog() {
        if (dialog != null)
            dialog.dismiss();
    }
    
    /**
     * Builds the HTML shown in the file properties dialog
     * @param tag the tag read from the file, or null if it could not be read
     * @param path the path of the audio file
     */
    
    final String buildTagInfoHtml(final Tag tag, final String path) {
        // Each field is a grey label followed by the tag's first value for that key, separated by
        // line breaks.
        String html;
        
        if (tag != null) {
            html = "<br /><font color=\"grey\">";
            html = html + "TRACK #: " + "</font>" + tag.getFirst(FieldKey.TRACK);
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "TITLE: " + "</font>" + tag.getFirst(FieldKey.TITLE);
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "ARTIST: " + "</font>" + tag.getFirst(FieldKey.ARTIST);
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "ALBUM: " + "</font>" + tag.getFirst(FieldKey.ALBUM);
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "YEAR: " + "</font>" + tag.getFirst(FieldKey.YEAR);
            
            html = html + "<br /><br /><font color=\"grey\">";
            html = html + "COMPOSER: " + "</font>" + tag.getFirst(FieldKey.COMPOSER);
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "COMMENT: " + "</font>" + tag.getFirst(FieldKey.COMMENT);
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "GENRE: " + "</font>" + tag.getFirst(FieldKey.GENRE);
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "PRODUCER: " + "</font>" + tag.getFirst(FieldKey.PRODUCER);
            
            html = html + "<br /><br /><font color=\"grey\">";
            
            final File file = new File(path);
            
            // Cuts the file name off the path to leave the folder, e.g. "/music/a/song.mp3" gives
            // "/music/a/".
            html = html + "PATH: " + "</font>" + path.substring(0, path.lastIndexOf(file.getName()));
            html = html + "<br /><font color=\"grey\">";
            
            html = html + "NAME: " + "</font>" + file.getName();
            html = html + "<br /><font color=\"grey\">";
            
            // File.length() gives 0 if the file is missing, which is shown as a zero size.
            html = html + "SIZE: " + "</font>"
                    + Formatter.formatShortFileSize(activity.getApplicationContext(), file.length());
        }
        
        else
            html = activity.getString(R.string.error_reading_tags);
        
        return html;
    }
    
    @Override
    public final int getCount() {
        return cursor != null ? cursor.getCount() : 0;
    }
    
    @Override
    public final Object getItem(final int i) {
        // Returns the shared cursor itself, moved to row i, not a copy of the row.
        cursor.moveToPosition(i);
        return(cursor);
    }
    
    @Override
    public final long getItemId(final int i) {
        return i;
    }
    
    @Override
    public final View getView(
            final int position,
            View rowView,
            final ViewGroup parent) {

        // New rows get their views looked up and listeners attached once; recycled rows reuse the
        // holder in their tag.
        if (rowView == null) {
            rowView = inflater.inflate(R.layout.tracksview_songsonly, null);
            holder = new TrackRowHolder(this);
            holder.title = (TextView) rowView.findViewById(R.id.TextView_rowtracks);
            holder.title.setTypeface(FontManager.lightFont);
            holder.artist = (TextView) rowView.findViewById(R.id.TextView_rowartists);
            holder.artist.setTypeface(FontManager.regularFont);
            holder.artist.setTextColor(ThemeColors.dimBlack);
            holder.headerBar = (LinearLayout) rowView.findViewById(R.id.LinearLayout_firstbar);
            holder.shuffleBar = (LinearLayout) rowView.findViewById(R.id.shufflebar);
            holder.shuffleBar.setOnClickListener(shuffleClickListener);
            ((TextView) rowView.findViewById(R.id.shuff)).setTypeface(FontManager.lightFont);
            holder.headerText = (TextView) rowView.findViewById(R.id.TextView_firstbar);
            holder.headerText.setTypeface(FontManager.lightFont);
            holder.headerText.setOnClickListener(headerClickListener);
            holder.title.setOnClickListener(rowClickListener);
            holder.title.setOnLongClickListener(longClickListener);
            holder.artist.setOnClickListener(rowClickListener);
            rowView.setTag(holder);
        } else {
            holder = (TrackRowHolder) rowView.getTag();
        }
        
        cursor.moveToPosition(position);
        holder.artist.setText(cursor.getString(1));
        holder.title.setText(cursor.getString(0));
        // The row position goes into the view tags so the shared click listeners know which row
        // was tapped.
        holder.artist.setTag(position);
        holder.title.setTag(position);
        
        // controls the letter used for the header
        final String eheader = MusicLibraryUtils.getIndexLetter(cursor.getString(0));
        holder.headerText.setText(eheader);
        
        // The shuffle bar appears only above the first track.
        if (position == 0)
            holder.shuffleBar.setVisibility(View.VISIBLE);
        else
            holder.shuffleBar.setVisibility(View.GONE);
        
        // controls header bars
        if (MusicLibraryUtils.enabled) {
            // For position 0 this moves to -1 and returns false, so the first row always gets a
            // header.
            if (cursor.moveToPosition(position - 1)) {
                // inspects the letter used for the previous row
                final String pheader = MusicLibraryUtils.getIndexLetter(cursor.getString(0));
                
                                /* a header bar is displayed if this row's heading is distinct
                                 from the previous row. */
                if (pheader.startsWith(eheader))
                    holder.headerBar.setVisibility(View.GONE);
                else {
                    holder.headerBar.setVisibility(View.VISIBLE);
                    holder.headerText.setBackgroundColor(ThemeColors.getThemeColor());
                    holder.headerText.setTextColor(ThemeColors.getForeColor());
                }
            } else {
                // if there is no previous row, this row must be the first
                holder.headerBar.setVisibility(View.VISIBLE);
                holder.headerText.setBackgroundColor(ThemeColors.getThemeColor());
                holder.headerText.setTextColor(ThemeColors.getForeColor());
            }
        }
        
        return rowView;
    }
    
    /**
     * Looks up a playlist by name
     * @param name the playlist name
     * @param context the context used to query the MediaStore
     * @return the playlist id, or -1 if there is none
     */
    
    static int getIdForPlaylist(final String name, final Context context) {
        // The name goes in as a selection argument, not spliced into the SQL.
        final Cursor c = context.getContentResolver().query(
                Playlists.EXTERNAL_CONTENT_URI,
                new String[] { Playlists._ID },
                Playlists.NAME + "=?",
                new String[] { name },
                Playlists.NAME);
        int id = -1;
        
        if (c != null) {
            c.moveToFirst();
            // An empty result leaves the cursor after the last row, so id stays -1; with duplicate
            // names the first match in name order wins.
            if (!c.isAfterLast())
                id = c.getInt(0);
            c.close();
        }
        
        return id;
    }
}
