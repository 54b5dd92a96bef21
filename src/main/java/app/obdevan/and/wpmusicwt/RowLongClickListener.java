/*
 * Forwards a long press on a row's cover to the row's TextView_rowsong view, so the cover opens
 * the same menu as the text. It returns true to consume the press.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class RowLongClickListener implements View.OnLongClickListener {
	final ArtistAlbumsAdapter adapter;

	RowLongClickListener(ArtistAlbumsAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final boolean onLongClick(View arg0) {

		((View) arg0.getParent()).findViewById(R.id.TextView_rowsong)
				.performLongClick();

		return true;

	}

}
