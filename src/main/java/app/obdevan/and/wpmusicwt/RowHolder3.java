package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** 
 * The Class RowHolder3.
 */
final class RowHolder3 {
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
    RowHolder3(AlbumArtAdapter owner) {
    	this.owner = owner;
    }
}
