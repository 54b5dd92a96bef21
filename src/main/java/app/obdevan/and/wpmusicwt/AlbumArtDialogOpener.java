/*
 * Shows the editor's sourceDialogBuilder on each click, so that builder must be set on the editor
 * before the view is tapped.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class AlbumArtDialogOpener implements View.OnClickListener {

    final AlbumArtEdiTOR editor;

    AlbumArtDialogOpener(AlbumArtEdiTOR editor) {
	this.editor = editor;
    }

    @Override
    public final void onClick(View arg0) {
	editor.sourceDialogBuilder.show();

    }

}
