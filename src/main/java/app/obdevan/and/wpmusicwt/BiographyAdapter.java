/*
 * Supplies the single row of the artist screen's biography list. The row shows a loading message
 * while activity.albumsReady is true, and otherwise the text held in activity.currentAlbum. That
 * text is dimmed when it equals the no-biography message or the connection-error message.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class BiographyAdapter extends BaseAdapter {

    final ArtistSelected activity;

    BiographyViewHolder holder;

    BiographyAdapter(ArtistSelected activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final int getCount() {
        // One row whatever the state of the biography.
        return 1;
    }

    @Override
    public final Object getItem(int pos) {
        return "";
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already carries its holder in its tag, so inflation and font setup happen
        // only for new rows.
        if (convertView == null) {
            convertView = this.activity.getLayoutInflater().inflate(
                    R.layout.biographyholder, null);
            holder = new BiographyViewHolder(this);
            holder.text = (TextView) convertView.findViewById(R.id.text1);
            holder.text.setTypeface(FontManager.regularFont);
            convertView.setTag(holder);
        } else {
            holder = (BiographyViewHolder) convertView.getTag();
        }
        if (activity.albumsReady)
            holder.text.setText(R.string.loading);
        else {
            holder.text.setText(activity.currentAlbum);
            // Only the two message strings are dimmed; the comparison ignores case.
            if (activity.currentAlbum
                    .equalsIgnoreCase(this.activity
                            .getString(R.string.no_biography_data_found))
                    || activity.currentAlbum
                    .equalsIgnoreCase(this.activity
                            .getString(R.string.connection_error)))
                holder.text.setTextColor(ThemeColors.dimBlack);
        }

        return convertView;
    }

}
