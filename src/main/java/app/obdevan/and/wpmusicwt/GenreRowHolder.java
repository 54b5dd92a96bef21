/*
 * Caches the title and play-button views of one genre row; GenresAdapter stores it as the row's
 * tag so recycled rows skip findViewById.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class GenreRowHolder {
	TextView	title;

	ImageView	playButton;
	
	final GenresAdapter owner;
	
	GenreRowHolder(GenresAdapter owner){
		this.owner = owner;
	}
	
}
