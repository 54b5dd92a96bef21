/*
 * Toggles an inline sample preview on an album row. Tapping the row whose panel is already visible
 * tears the preview down. Tapping any other row tears down the current preview and starts one for
 * the new row. Both paths first hide the old row's three views, release the player and reset the
 * owner's shared state, so the owner holds one row's views at a time.
 */
package app.obdevan.and.wpmusicwt;

import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

final class AlbumRowClickListener implements View.OnClickListener {
    final RemoteAlbumSelected owner;

    AlbumRowClickListener(RemoteAlbumSelected remoteAlbumSelected) {
        owner = remoteAlbumSelected;
    }

    @Override
    public final void onClick(View v) {
        // This branch runs only while a panel exists and is visible and the tapped row's tag
        // matches the stored sampleUrl.
        if (owner.samplePanel != null
                && owner.samplePanel.getVisibility() == View.VISIBLE && owner.sampleUrl == (String) v.getTag()) {
            RemoteAlbumSelected.hideView(owner.progressText);
            RemoteAlbumSelected.hideView(owner.samplePanel);
            RemoteAlbumSelected.hideView(owner.progressSeekbar);
            if (owner.samplePlayer != null)
                owner.samplePlayer.release();
            RemoteAlbumSelected.resetSampleState(owner);
        } else {
            owner.sampleUrl = (String) v.getTag();
            RemoteAlbumSelected.hideView(owner.progressText);
            RemoteAlbumSelected.hideView(owner.samplePanel);
            RemoteAlbumSelected.hideView(owner.progressSeekbar);
            if (owner.samplePlayer != null)
                owner.samplePlayer.release();
            RemoteAlbumSelected.resetSampleState(owner);
            // The owner's view fields are pointed at the views inside the tapped row only after
            // the old ones were hidden, so the next tap hides these.
            owner.progressText = (TextView) v.findViewById(R.id.loadingtext);
            owner.samplePanel = (LinearLayout) v.findViewById(R.id.loadingbar_holder);
            owner.progressSeekbar = (CustomSeekbar) v.findViewById(R.id.loadingbar_row);
            owner.progressSeekbar.setActive(true);
            owner.progressSeekbar.setForegroundColor(ThemeColors.getThemeColor());
            owner.progressText.setTypeface(FontManager.regularFont);
            owner.progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13F);
            owner.progressText.setTextColor(ThemeColors.dimBlack);
            RemoteAlbumSelected.showView(owner.progressText);
            RemoteAlbumSelected.showView(owner.samplePanel);
            RemoteAlbumSelected.showView(owner.progressSeekbar);
            // Loading starts with the row's tag as the url, which is the same value just saved in
            // sampleUrl.
            RemoteAlbumSelected.loadAlbum(owner, (String) v.getTag());
        }
    }
}
