/*
 * Supplies the rows of an album list from a cursor held by the owning AlbumArtEditorList, one row
 * per cursor position. getView builds a row once, keeps its child views in a holder stored as the
 * view tag, then moves the shared cursor to the row and fills the texts and the art image through
 * the list's art loader. When index headers are enabled, the letter bar appears only on rows whose
 * index letter differs from the previous row's letter.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class AlbumArtAdapter extends BaseAdapter {

    @Override
    public final int getCount() {
        // A missing or unusable cursor counts as zero rows instead of throwing, so the list simply
        // shows empty.
        int count = 0;
        try{count = list.albumCursor.getCount();
        }catch (Exception e) {}
        return count;
    }

    @Override
    public final Object getItem(int position) {
        // The position serves as both item and id, because getView reads the row data straight
        // from the cursor.
        return position;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflation, typefaces and listeners are set up only for new rows; a recycled row
            // reuses the holder stored in its tag.
            convertView = list.getLayoutInflater().inflate(R.layout.albums_listview, parent,
                    false);
            viewHolder = new AlbumArtRowHolder(this);
            viewHolder.title = (TextView) convertView
                    .findViewById(R.id.TextView_rowartist);
            viewHolder.detail = (TextView) convertView
                    .findViewById(R.id.TextView_rowsong);
            viewHolder.detail.setTypeface(FontManager.lightFont);
            viewHolder.title.setTypeface(FontManager.regularFont);
            viewHolder.title.setTextColor(ThemeColors.dimBlack);
            viewHolder.layout = (LinearLayout) convertView
                    .findViewById(R.id.LinearLayout_firstbar);
            viewHolder.label = (TextView) convertView
                    .findViewById(R.id.TextView_firstbar);
            viewHolder.label.setTypeface(FontManager.lightFont);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.ImageView_album);
            viewHolder.label.setOnClickListener(list.clickListener);
            convertView
                    .findViewById(R.id.ImageView_album_playicon)
                    .setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AlbumArtRowHolder) convertView.getTag();
        }

        // Column 0 fills the detail text and its tag, column 2 the title, and column 1 is an
        // integer key passed to the art loader and kept as the icon tag.
        list.albumCursor.moveToPosition(position);
        viewHolder.detail.setText(list.albumCursor.getString(0));
        viewHolder.detail.setTag(list.albumCursor.getString(0));
        viewHolder.title.setText(list.albumCursor.getString(2));
        viewHolder.icon.setTag(list.albumCursor.getInt(1));
        list.artLoader.displayView(list.albumCursor.getInt(1),viewHolder.icon,list.thumbSize);

        String label = MusicLibraryUtils.getIndexLetter(list.albumCursor.getString(0));
        viewHolder.label.setText(label);
        if (MusicLibraryUtils.enabled) {
            // At position 0 there is no previous row, so the move fails and the first row shows
            // its bar; otherwise "B" after "B" hides the bar while "B" after "A" shows it. The
            // cursor is left on the previous row afterwards.
            if (list.albumCursor.moveToPosition(position-1)) {
                if (MusicLibraryUtils.getIndexLetter(list.albumCursor.getString(0)).startsWith(label)) {
                    viewHolder.layout.setVisibility(View.GONE);
                }else {
                    viewHolder.layout.setVisibility(View.VISIBLE);
                    viewHolder.label.setBackgroundColor(ThemeColors.getThemeColor());
                    viewHolder.label.setTextColor(ThemeColors
                            .getForeColor());
                }
            } else {
                viewHolder.layout.setVisibility(View.VISIBLE);
                viewHolder.label.setBackgroundColor(ThemeColors.getThemeColor());
                viewHolder.label.setTextColor(ThemeColors.getForeColor());
            }
        }
        return convertView;
    }

    /**
     * Holder of the row bound most recently; it is reassigned on every getView call.
     */
    AlbumArtRowHolder viewHolder;
    final AlbumArtEditorList list;
    public AlbumArtAdapter(AlbumArtEditorList list) {
        super();
        this.list = list;
    }

}
