package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 
 * The Class AlbumArtRowHolder.
 */
final class AlbumArtRowHolder {
	/**
	 * Holds the title, label, detail, icon and layout views of one AlbumArtAdapter row.
	 */
	TextView title;
	TextView label;
	TextView detail; 
    ImageView icon;
    LinearLayout layout;
    final AlbumArtAdapter owner;
    /**
     * Instantiates a new row holder3.
     *
     * @param owner the owner
     */
    AlbumArtRowHolder(AlbumArtAdapter owner) {
    	this.owner = owner;
    }
}
