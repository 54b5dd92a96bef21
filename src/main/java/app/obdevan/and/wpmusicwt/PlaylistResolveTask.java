/*
 * Resolves a chosen station to a playable stream: in the background it downloads the playlist
 * behind the station's link, then on the UI thread takes the first file entry, starts playback
 * through the picker's playback service unless that stream is already on, and opens the radio
 * screen with the station's name, bitrate and URL. Every failure path cancels the picker's dialog
 * and shows a connection error instead.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PlaylistResolveTask extends AsyncTask<Integer, String, String> {
	
	private int stationIndex;
	final RadioStationPicker picker;
	
	PlaylistResolveTask(RadioStationPicker picker) {
		this.picker = picker;
	}
	
	@Override
	protected final String doInBackground(Integer... params) {
		try {
			// Kept in a field because onPostExecute only gets the downloaded text and needs the
			// station again.
			stationIndex = params[0];
			String url = (String) picker.stations.get(params[0]).get("link");
			return MusicLibraryUtils.readUrlContent(url);
		} catch (Exception ex) {

		}
		// Null from any failure is routed to the connection-error branch.
		return null;
	}

	@Override
	protected final void onPostExecute(String result) {
		try {
			// Reads a PLS playlist. The stream URL is the text between File1= and Title1=, and +6
			// skips the six characters of "File1=". If Title1= is missing, the slice throws and
			// the outer catch closes the dialog and shows a connection error.
			if (result != null && result.contains("File1=")) {
				String epl = result.subSequence(
						result.indexOf("File1=") + 6,
						result.indexOf("Title1=")).toString();
				String url = epl.replaceAll(" ", "");
				Intent intent = new Intent(picker, RadioActivity.class);
				Bundle b = new Bundle();
				b.putString("name", (String) picker.stations.get(stationIndex).get("station"));
				b.putString("bitrate", (String) picker.stations.get(stationIndex).get("bitrate"));
				b.putString("url", url);
				intent.putExtras(b);
				String currentUrl = picker.playbackService.streamUrl;
				// A missing current URL counts as empty, so the stream is started; a current URL
				// that contains this one skips the restart.
				boolean alreadyPlaying = (currentUrl!=null?currentUrl:"").contains(url);
				if (!alreadyPlaying) {
					try{
						if (picker.playbackService.isPlaying()) {
							picker.playbackService.stop();
						}
						picker.playbackService.playStream(url, (String) picker.stations.get(stationIndex).get("station"));
					}catch(Exception ed) {
						picker.dialog.cancel();
						WPToast.makeText(picker, R.string.connection_error).show();
						return;
						
					}
				}
				picker.dialog.cancel();
				picker.startActivity(intent);	

			} else {
				picker.dialog.cancel();
				WPToast.makeText(picker, R.string.connection_error).show();

			}
		} catch (Exception ex) {
			if (picker.dialog != null) {
				picker.dialog.cancel();
			}
			WPToast.makeText(picker, R.string.connection_error).show();
		}
	}
}
