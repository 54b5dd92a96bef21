/*
 * On click, opens MoreActivity with an explicit intent built from the given activity's application
 * context.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class OpenMoreClickListener implements View.OnClickListener {

	final Activity home;

	OpenMoreClickListener(final Activity home) {
		this.home = home;
	}
	
	@Override
	public final void onClick(View paramView) {
		home.startActivity(new Intent(home.getApplicationContext(), MoreActivity.class));
	}

}
