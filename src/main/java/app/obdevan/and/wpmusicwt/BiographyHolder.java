package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

/**
 * Holds the biography row's text view and is stored as the row's tag.
 */
final class BiographyHolder {
	final BiographyAdapter2 adapter;
	TextView textView;
	
	
	private BiographyHolder(BiographyAdapter2 a) {
		super();
		adapter=a;
	}
	
	BiographyHolder(BiographyAdapter2 a, byte ignored) {
		this(a);
	}
	
	

}
