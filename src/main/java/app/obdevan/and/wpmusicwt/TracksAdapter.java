/*
 * Lists an artist's tracks from the media store through one cursor. The constructor looks up the
 * keys of the artist's albums and queries all tracks on those albums, or tracks whose artist
 * matches when there are none. It also registers an ArtistTracksObserver, which repeats that query
 * and replaces the cursor when media change. getView reads the title and album from the cursor and
 * puts the header on the first row. releaseResources unregisters the observer and closes the
 * cursor.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class TracksAdapter extends BaseAdapter {

    final ArtistSelected activity;

    private TrackViewHolder holder;

    /**
     * Turned on when more than two tracks are found; getView shows the shuffle bar on row 0 only
     * while it is set.
     */
    boolean showShuffleBar = false;
    ContentObserver observer;
    /**
     * Created on the constructing thread; the observer's onChange is delivered through it.
     */
    private Handler handler = new Handler();
    String artist;

    /**
     * Columns are _ID, TITLE and ALBUM in that order, and getView reads them by index;
     * ArtistTracksObserver may replace this cursor.
     */
    Cursor cursor;

    public TracksAdapter(final ArtistSelected activity, String artist) {
        super();
        this.activity = activity;
        this.artist = artist;
        String[] args = {
                this.artist
        };

        // get album_keys for current artist
        cursor = this.activity.contentResolver.query(
                MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, new String[] {
                    MediaStore.Audio.Albums.ALBUM_KEY
                },
                MediaStore.Audio.Media.ARTIST + "=?", args,
                MediaStore.Audio.Albums.FIRST_YEAR + " DESC");

        // Builds ALBUM_KEY IN ('k1', 'k2') from the keys, doubling any single quote.
        // ArtistTracksObserver repeats this code, so a change to one must be mirrored in the other
        // for requeries to match.
        StringBuilder albumKeyClause = new StringBuilder();
        boolean isAvailable = false;

        albumKeyClause.append(MediaStore.Audio.Media.ALBUM_KEY + " IN (");

        int mLastidx = cursor.getCount();
        String key;
        for (int x = 0; x < cursor.getCount(); x++) {
            cursor.moveToPosition(x);
            key = cursor
                    .getString(cursor
                            .getColumnIndex(MediaStore.Audio.Albums.ALBUM_KEY));
            key = key.replaceAll("'", "''");
            albumKeyClause.append("'" + key);

            if (x < mLastidx - 1) {
                albumKeyClause.append("', ");
            }
            isAvailable = true;
        }
        albumKeyClause.append("')");
        cursor.close();
        // get all tracks using album_keys of current artist
        if (isAvailable) {
            // Matching by album key pulls in every track on those albums, including tracks
            // credited to other artists.
            cursor = activity.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    new String[] {
                            MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                            MediaStore.Audio.Media.ALBUM
                    }, albumKeyClause.toString(), null,
                    MediaStore.Audio.Media.TITLE);
        } else {
            // use artist column if no album_key available
            cursor = activity.contentResolver
                    .query(
                            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                            new String[] {
                                    MediaStore.Audio.Media._ID,
                                    MediaStore.Audio.Media.TITLE,
                                    MediaStore.Audio.Media.ALBUM
                            }, MediaStore.Audio.Media.ARTIST + "=?", args,
                            MediaStore.Audio.Media.TITLE_KEY);
        }

        // With three or more tracks the shuffle bar is offered.
        if (cursor.getCount() > 2) {
            this.showShuffleBar = true;
        }

		/*
         * Initialize content observer to initiate a requery when media list is
		 * updated
		 */
        if (null == this.observer) {
            this.observer = new ArtistTracksObserver(this, handler);

            if (this.observer != null) {
                // Registered with descendant notification on, so changes to individual track URIs
                // also trigger a requery.
                activity.contentResolver.registerContentObserver(
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true,
                        this.observer);
            }
        }
    }

    /**
     * Unregisters the observer, drops the handler and closes the cursor; the adapter must not be
     * asked for rows afterwards, because its cursor is closed.
     */
    public final void releaseResources() {

        if (this.observer != null) {
            this.activity.contentResolver
                    .unregisterContentObserver(this.observer);
        }
        this.observer = null;

        handler.removeCallbacks(null);
        handler = null;

        // close cursor
        if (this.cursor != null) {
            cursor.close();
        }

        holder = null;

        observer = null;
        handler = null;

    }

    public final Cursor getCursor() {
        return this.cursor;
    }

    /** The track ids of the rows in list order (column 0 is _ID). */
    final long[] getTrackIds() {
        return PlaylistUtils.getIds(this.cursor);
    }

    @Override
    public final int getCount() {
        return this.cursor.getCount();
    }

    @Override
    public final Object getItem(int pos) {
        // Returns the shared cursor moved to pos. Every position returns the same object, so the
        // caller must read it before another row is requested.
        this.cursor.moveToPosition(pos);
        return this.cursor;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {

        // New rows get their fonts, the in-library label text and the shuffle bar's click handler
        // once; recycled rows reuse them through the holder in the tag.
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(
                    R.layout.tracksview1, null);
            holder = new TrackViewHolder(this);
            holder.titleText = (TextView) convertView
                    .findViewById(R.id.TextView_rowtracks);

            holder.albumText = (TextView) convertView
                    .findViewById(R.id.TextView_rowartists);
            holder.titleText.setTypeface(FontManager.lightFont);
            holder.albumText.setTypeface(FontManager.regularFont);
            holder.albumText.setTextColor(ThemeColors.dimBlack);

            holder.shuffleBar = (LinearLayout) convertView
                    .findViewById(R.id.shufflebar);
            ((TextView) convertView.findViewById(R.id.shuff))
                    .setTypeface(FontManager.lightFont);

            holder.libraryText = (TextView) convertView
                    .findViewById(R.id.inmylibrary);
            holder.libraryText.setTypeface(FontManager.boldFont);
            holder.libraryText.setText(R.string.in_my_library);
            holder.libraryText.setOnClickListener(null);

            // Taps on the shuffle bar go to the activity's click listener.
            holder.shuffleBar.setOnClickListener(activity.clickListener);

            convertView.setTag(holder);
        } else {
            holder = (TrackViewHolder) convertView.getTag();
        }

        // Only row 0 shows the header, and other rows hide it explicitly because a recycled view
        // may come from row 0.
        if (position == 0) {
            if (showShuffleBar)
                holder.shuffleBar.setVisibility(View.VISIBLE);
            holder.libraryText.setVisibility(View.VISIBLE);
        } else {
            holder.shuffleBar.setVisibility(View.GONE);
            holder.libraryText.setVisibility(View.GONE);
        }

        cursor.moveToPosition(position);
        // Index 1 is TITLE and index 2 is ALBUM, following the projection.
        holder.titleText.setText(cursor.getString(1));
        holder.albumText.setText(cursor.getString(2));

        // The row's view id becomes the track's _ID, so the track can be identified from the view.
        convertView.setId(cursor.getInt(0));

        return convertView;
    }

}
