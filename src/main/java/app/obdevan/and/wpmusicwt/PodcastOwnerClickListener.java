/*
 * Handles a tap on the "Podcasts By" line of the podcast info box. It cancels that box, then opens
 * the owner's podcast list, passing the owner name as podcast_artist_name.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class PodcastOwnerClickListener implements android.view.View.OnClickListener {
	private final String artistName;
	private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
	final PodcastInfoLongClickListener owner;
	
	PodcastOwnerClickListener(PodcastInfoLongClickListener owner1, com.taltelio.android.wp7ui.app.WPMessageBox dialog, String s) {
		this.owner = owner1;
		this.dialog = dialog;
		artistName = s;
	}

	@Override
	public final void onClick(View view) {
		dialog.cancel();
		Intent intent = new Intent(owner.podcasts.getApplicationContext(), PodcastOwnerSelected.class);
		intent.putExtra("podcast_artist_name", artistName);
		owner.podcasts.startActivity(intent);
	}
}
