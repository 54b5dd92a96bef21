/*
 * Holds the title, subtitle and icon views of one row, together with the AlbumsAdapter that
 * created it.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class RowHolder {
	TextView	title;
	TextView	subtitle;
	ImageView	icon;

	final AlbumsAdapter owner;
	
	RowHolder(AlbumsAdapter owner){
		this.owner = owner;
	}
	
}
