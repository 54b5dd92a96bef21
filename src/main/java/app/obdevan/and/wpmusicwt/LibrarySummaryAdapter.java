/*
 * Supplies a one-row list that shows the activity's summaryText in a biography layout, so getItem
 * and getItemId carry no data. The single row view is reused through a BiographyHolder stored in
 * its tag.
 */
package app.obdevan.and.wpmusicwt;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class LibrarySummaryAdapter extends BaseAdapter {
	final LibraryInfoXtra activity;
	BiographyHolder holder;
	
	
	private LibrarySummaryAdapter(LibraryInfoXtra l) {
		super();
		activity=l;
	}
	
	LibrarySummaryAdapter(LibraryInfoXtra l, byte ignored) {
		this(l);
	}
	
	@Override
	public final int getCount() {
		return 1;
	}

	@Override
	public final Object getItem(int position) {
		return null;
	}

	@Override
	public final long getItemId(int position) {
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView==null) {
			convertView=activity.getLayoutInflater().inflate(R.layout.biographyholder, null);			
			holder=new BiographyHolder(this, (byte) 0);			
			holder.textView=(TextView) convertView.findViewById(R.id.text1);
			holder.textView.setTypeface(FontManager.regularFont);
			convertView.setTag(holder);			
		} else holder=(BiographyHolder) convertView.getTag();	
		
		// Size and text are set on every bind, so a reused row shows the current summaryText at 18
		// dip.
		holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
		// SPANNABLE stores the text as a Spannable, so any spans in summaryText are kept.
		holder.textView.setText(activity.summaryText,TextView.BufferType.SPANNABLE);
		return convertView;
	}

}
