package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

final class SCloudTrackClickListener implements AdapterView.OnItemClickListener {
	final SCloudHome home;

	SCloudTrackClickListener(SCloudHome scloudhome) {
		home = scloudhome;
	}

	/**
	 * Opens SCTrackSelected with the tapped track's JSON as the "jsonobject" string extra, and its
	 * title, genre, waveform and artwork URLs as the extras the screen shows; if getTrack throws
	 * JSONException, the tap does nothing.
	 */
	public final void onItemClick(AdapterView adapterview, View arg0, int position, long arg2) {
		try {
			JSONObject object = home.tracksAdapter.getTrack(position);
			Intent intent = new Intent(home, SCTrackSelected.class);
			intent.putExtra("jsonobject", object.toString());
			intent.putExtra("title", object.optString("title"));
			intent.putExtra("genre", object.optString("genre"));
			intent.putExtra("waveform_url", object.optString("waveform_url"));
			intent.putExtra("artwork_url", object.optString("artwork_url"));
			home.startActivity(intent);
		} catch (JSONException jsonexception) {
			;
		}
	}
}
