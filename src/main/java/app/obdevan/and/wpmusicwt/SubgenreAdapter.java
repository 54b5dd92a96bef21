/*
 * Lists a fixed array of subgenre names and turns a position into its name or into a radio path.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

final class SubgenreAdapter extends BaseAdapter {

	private SubgenreViewHolder currentHolder;
	 private String[] items;  
	 final RadioStationPicker picker;
     public SubgenreAdapter(RadioStationPicker picker,String[] items) {  
         super();  
         this.picker = picker;
         this.items = items;  
     }  
  
    /**
     * Spaces become %20, so position 0 of {"Classic Rock"} gives /radio/Classic%20Rock; other
     * characters are left as they are.
     */
    public final String getRadioPath(int location) {
     	return "/radio/"+this.items[location].replaceAll(" ", "%20");
     }
	@Override
	public final int getCount() {
		return items.length;
	}

	@Override
	public final Object getItem(int position) {
		// The position itself is the item; the name comes from getItemName.
		return position;
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}
	public final String getItemName(int location) {
     	return this.items[location];
     }
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = picker.getLayoutInflater().inflate(R.layout.row, null);
			currentHolder = new SubgenreViewHolder(this);	        
			currentHolder.title = (TextView)convertView.findViewById(R.id.TextView_title);
	        currentHolder.title.setTypeface(FontManager.lightFont);
	        convertView.setTag(currentHolder);
	        
		} else {
			currentHolder = (SubgenreViewHolder)convertView.getTag();
		}
		// A recycled row keeps its styling and only takes the new name.
		currentHolder.title.setText(items[position]);
		return convertView;		
	}
}
