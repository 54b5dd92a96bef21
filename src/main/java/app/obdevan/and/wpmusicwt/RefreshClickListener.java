/*
 * When tapped, reloads related albums into the owner and refreshes its album list, but only while
 * bioLoaded is false; otherwise the tap does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	final ArtistSelected owner;
	
	RefreshClickListener(ArtistSelected owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		if (!owner.bioLoaded) {

			ArtistSelected.loadRelatedAlbums(owner);
			owner.albumAdapter.notifyDataSetChanged();

		}

	}

}
