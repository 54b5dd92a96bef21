/*
 * Row view holder kept in the biography row's tag so LibrarySummaryAdapter can reuse its TextView.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class BiographyHolder {
	final LibrarySummaryAdapter adapter;
	TextView textView;
	
	
	private BiographyHolder(LibrarySummaryAdapter a) {
		super();
		adapter=a;
	}
	
	BiographyHolder(LibrarySummaryAdapter a, byte ignored) {
		this(a);
	}
	
	

}
