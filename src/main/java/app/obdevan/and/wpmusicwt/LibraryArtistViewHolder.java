/*
 * Groups the title, subtitle, artwork and container views of one artist row with the adapter that
 * owns the row.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class LibraryArtistViewHolder {
	TextView titleView;
	ImageView artwork;
	TextView subtitleView;
	LinearLayout container;
	final ArtistsAdapter parent;
	
	private LibraryArtistViewHolder(ArtistsAdapter p) {
		parent = p;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	LibraryArtistViewHolder(ArtistsAdapter p, byte unused) {
		this(p);
	}

}
