/*
 * Builds the play-queue list. The constructor reads the queue ids from the playback service,
 * queries the media store for those ids into activity.cursor, and removes from the queue any id
 * the store no longer returns. getView maps each list position to its queue id, finds the matching
 * cursor row, and fills a row view, marking the current track. The cursor and the activity's
 * scrollHelper reference stay set until release closes the cursor and clears both.
 */
package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;

/**
 * Lists the tracks of the play queue and lets the user jump to any of them.
 */
final class ScrollHelper extends BaseAdapter {
    /**
     * Queue ids in play order; getView indexes this array by list position.
     */
    private long[] trackIds;
    private int trackCount;
    /**
     * One listener instance is shared by every row view.
     */
    private View.OnClickListener clickListener;
    final PlayerActivity activity;
    /**
     * Holder of the row being bound, replaced on every getView call.
     */
    private QueueViewHolder holder;

    /**
     * Clear references to objects when done
     */
    final void release() {
        // Closes the query cursor and drops the activity's references to it and to this adapter.
        if (activity.cursor != null) {
            activity.cursor.close();
        }
        activity.cursor = null;
        clickListener = null;
        holder = null;
        activity.scrollHelper = null;
    }

    /**
     * Loads the queued tracks and removes those no longer in the media store
     */
    public ScrollHelper(PlayerActivity activity) {
        this.activity = activity;
        // playbackService must be non-null here, because the current id and the queue are read
        // from it first.
        activity.currentTrackId = activity.playbackService.getCurrentTrackId();
        this.trackIds = activity.playbackService.getQueue();
        trackCount = this.trackIds.length;
        clickListener = new ScrollClickListener(this);
        // The selection comes out as, for example, _ID IN (12,7,30) for a queue of three ids, or
        // _ID IN () for an empty queue.
        final StringBuilder where = new StringBuilder();
        where.append(MediaStore.Audio.Media._ID).append(" IN (");
        for (int i = 0; i < trackCount; i++) {
            where.append(trackIds[i]);
            if (i < trackCount - 1) {
                where.append(',');
            }
        }

        where.append(')');

        activity.cursor = PlaylistUtils
                .query(activity,
                        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        activity.projectionColumns, where.toString(), null);
        if (activity.cursor != null) {
            int len = activity.cursor.getCount();
            // This local array of ids the store returned shadows the field. binarySearch below
            // needs it in ascending order, so the rows must come back sorted by _ID.
            long[] trackIds = new long[len];
            activity.cursor.moveToFirst();
            int id = activity.cursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            for (int i = 0; i < len; i++) {
                trackIds[i] = activity.cursor.getLong(id);
                activity.cursor.moveToNext();
            }
            // Rewinds so later reads start from the first row again.
            activity.cursor.moveToFirst();

            int numRemoved = 0;
            // Each queued id missing from the store is removed from the service queue, and the
            // count removeTrack returns is summed. For example, a queue of 12,7,30 where only 7
            // and 30 exist removes 12.
            int i = this.trackIds.length - 1;
            long searchId;
            while (i >= 0) {
                searchId = this.trackIds[i];
                if (Arrays.binarySearch(trackIds, searchId) < 0) {
                    numRemoved += activity.playbackService.removeTrack(searchId);
                }
                i--;
            }

            // The queue is fetched again only when something was removed, so trackIds matches the
            // service queue once more.
            if (numRemoved > 0) {
                this.trackIds = activity.playbackService.getQueue();
                trackCount = this.trackIds.length;
            }
        } else {
            trackCount = 0;
        }

    }

    /**
     * The row count is the number of store rows; a queue that repeats an id has more entries than
     * this, since IN returns each row once.
     */
    public final int getCount() {
        return activity.cursor.getCount();
    }

    /**
     * Items are not exposed: getItem returns 0 and getItemId returns the position.
     */
    public final Object getItem(int pos) {
        return 0;
    }

    public final long getItemId(int pos) {
        return pos;
    }

    /**
     * Rows reuse a QueueViewHolder kept in the view tag, so the child lookups run once per inflated
     * view.
     */
    public final View getView(int pos, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(
                    R.layout.tracksview_playlist, null);
            holder = new QueueViewHolder(this);
            holder.titleView = (TextView) convertView
                    .findViewById(R.id.TextView_rowtracks);
            holder.titleView.setTypeface(FontManager.lightFont);
            holder.artistView = (TextView) convertView.findViewById(R.id.row2);
            holder.artistView.setTypeface(FontManager.regularFont);
            holder.artistView.setSingleLine(true);
            holder.artistView.setTextColor(ThemeColors.faintBlack);
            holder.artView = (ImageView) convertView
                    .findViewById(R.id.ImageView01);
            convertView.setTag(holder);
        } else {
            holder = (QueueViewHolder) convertView.getTag();
        }
        Cursor trackCursor;
        trackCursor = activity.cursor;
        // The position maps to a queue id, and the loop scans cursor rows for that id in column 0,
        // falling back to row 0 if none matches. For example, with queue [12,7] and cursor rows
        // [7,12], position 0 looks for 12 and finds it at row 1.
        final long targetId = trackIds[pos];
        int cursorPos = 0;
        for (int i = 0; i < trackIds.length; i++) {
            activity.cursor.moveToPosition(i);
            if (targetId == activity.cursor.getLong(0)) {
                cursorPos = i;
                break;
            }
        }

        trackCursor.moveToPosition(cursorPos);
        holder.titleView.setText(activity.cursor
                .getString(1));
        holder.titleView.setTag(activity.cursor
                .getString(1));
        holder.artistView.setText(activity.cursor
                .getString(2));
        // The view id carries the list position that ScrollClickListener passes to playAt.
        convertView.setId(pos);
        // Only the row of the current track shows the marker image.
        if (activity.currentTrackId == activity.cursor.getInt(0)) {
            holder.artView.setVisibility(View.VISIBLE);
        } else {
            holder.artView.setVisibility(View.INVISIBLE);
        }

        convertView.setOnClickListener(clickListener);
        return convertView;
    }

}
