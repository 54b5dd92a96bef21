/*
 * A tap on a subgenre row opens a new RadioStationPicker for it, passing the row's name as
 * "station" and its path as "href".
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class SubgenreClickListener implements AdapterView.OnItemClickListener {
	final RadioStationPicker picker;
	SubgenreClickListener(RadioStationPicker picker){
		this.picker = picker;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(picker.getApplicationContext(), RadioStationPicker.class);
		Bundle b = new Bundle();
		// Both values come from the picker's rowAdapter at the tapped position.
		b.putString("station", picker.rowAdapter.getItemName(position));
		b.putString("href", picker.rowAdapter.getRadioPath(position));
		intent.putExtras(b);
		picker.startActivity(intent);
	}
}
