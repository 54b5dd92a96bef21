/*
 * Cancel button listener for LocationSelector that simply finishes that activity.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class CancelLocationClickListener implements View.OnClickListener {
	/**
	 * The selector to finish, fixed at construction.
	 */
	final LocationSelector activity;


	CancelLocationClickListener(LocationSelector a) {
		super();
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		// Closes without saving anything.
		activity.finish();	
	}

}
