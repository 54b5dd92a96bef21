/*
 * Click handler that opens the MiniLauncher activity from the player without closing the player.
 * It builds the intent with the application context.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;

final class MiniLauncherClickListener implements View.OnClickListener{
	final PlayerActivity activity;
	MiniLauncherClickListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		this.activity.startActivity(new Intent(this.activity.getApplicationContext(), MiniLauncher.class));
	}
}
