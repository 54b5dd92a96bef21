/*
 * Opens a purchase link with an ACTION_VIEW intent; the clicked view's tag must hold the link as a
 * String.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class BuyLinkClickListener implements View.OnClickListener {

	final BuyAlbumActivity activity;

	BuyLinkClickListener(BuyAlbumActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Uri storeuri = Uri.parse((String) v.getTag());
		Intent intent = new Intent(Intent.ACTION_VIEW, storeuri);
		this.activity.startActivity(intent);
	}
}
