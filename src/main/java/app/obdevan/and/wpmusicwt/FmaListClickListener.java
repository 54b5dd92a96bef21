package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * Opens the full tile list of a highlights section (curators, artists or genres) from the
 * section's header.
 */
final class FmaListClickListener implements View.OnClickListener {

	final Activity activity;
	final Class<?> list;

	FmaListClickListener(final Activity activity, final Class<?> list) {
		this.activity = activity;
		this.list = list;
	}

	@Override
	public final void onClick(final View header) {
		activity.startActivity(new Intent(activity.getApplicationContext(), list));
	}
}
