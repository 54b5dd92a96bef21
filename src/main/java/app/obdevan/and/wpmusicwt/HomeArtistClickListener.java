/*
 * Opens ArtistSelected on each click and passes the artist that MainHome last stored in lastArtist
 * under the "artist" extra.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

final class HomeArtistClickListener implements View.OnClickListener {

	// Members
	final MainHome home;

	// Constructor
	HomeArtistClickListener(MainHome home) {
		this.home = home;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(home.getApplicationContext(),
				ArtistSelected.class);
		Bundle b = new Bundle();
		b.putString("artist", home.lastArtist);
		intent.putExtras(b);
		home.startActivity(intent);
	}
}
