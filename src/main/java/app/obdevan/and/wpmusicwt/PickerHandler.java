/*
 * Reacts on the picker's thread to the outcome of a station list load: message 0 hides the loading
 * bar and shows the stations in the primary list, message 1 shows a connection error and closes
 * the picker. Other codes are ignored.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Handler;
import android.os.Message;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PickerHandler extends Handler {
	final RadioStationPicker picker;
	PickerHandler(RadioStationPicker picker){
		this.picker = picker;
	}
	@Override
	public final void handleMessage(Message msg) {

		switch (msg.what) {
		case 0:
			try {
				picker.loadingBar.hide();
				picker.stationAdapter = new StationAdapter(picker);
				picker.primaryList.setAdapter(picker.stationAdapter);
				picker.primaryList.setSelector(R.drawable.nothumb);
			} catch (Exception e) {}
			break;
		case 1:
			try {
				picker.loadingBar.hide();
				WPToast.makeText(picker, R.string.connection_error).show();
				picker.finish();
			} catch (Exception e) {}
			break;
		}
	}
}
