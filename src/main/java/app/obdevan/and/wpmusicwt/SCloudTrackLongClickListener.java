/*
 * A long press on a track row shows its uppercased title and details in a message box with OK,
 * plus a download button when the track is downloadable.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AdapterView;

import org.json.JSONObject;

final class SCloudTrackLongClickListener implements AdapterView.OnItemLongClickListener {
	final SCloudHome home;
	SCloudTrackLongClickListener(SCloudHome scloudhome) {
		home = scloudhome;
	}

	public final boolean onItemLongClick(AdapterView adapterview, View view, int position, long id) {
		com.taltelio.android.wp7ui.app.WPMessageBox tdialog = new com.taltelio.android.wp7ui.app.WPMessageBox(home);
		try {
			JSONObject nobj = home.tracksAdapter.getTrack(position);
			String s = nobj.getString("title");
			tdialog.setTitle(s.toUpperCase());
			tdialog.setMessage(SCloudHome.getTrackDetail(nobj));

			// A missing or non-boolean "downloadable" throws here, so no download button is added.
			if (nobj.getBoolean("downloadable")) {
				tdialog.setSecondaryButton(R.string.download, 
						new SCloudTrackDownloadClickListener(this));
			}
		} catch (Exception jsonexception) {
		}

		// Any failure above is swallowed, so the box still opens with OK and whatever was set
		// before the error.
		tdialog.setPrimaryButton(R.string.OK, 
				new SCloudTrackDetailCloseListener(this, tdialog));
		tdialog.show();
		return true;
	}
}
