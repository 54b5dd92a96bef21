/*
 * Jump-list listener that scrolls the album list of the host's activity to the index it is given.
 */
package app.obdevan.and.wpmusicwt;

final class SelectableListListener implements com.taltelio.android.wp7ui.widget.JumpListener {
    final AlbumArtListJumpViewClickListener host;

    SelectableListListener(AlbumArtListJumpViewClickListener opener) {
        host = opener;
    }

    @Override
    public final void onJump(int didx) {
        host.activity.albumList.setSelection(didx);
    }
}
