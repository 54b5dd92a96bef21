/*
 * Saves the directory at the top of LocationSelector's pathStack under its prefKey, writing
 * synchronously through commit(), then closes the activity.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class SaveLocationClickListener implements View.OnClickListener {
	final LocationSelector activity;


	SaveLocationClickListener(LocationSelector a) {
		super();
		activity=a;
	}


	@Override
	public final void onClick(View v) {
		activity.preferences.edit().putString(activity.prefKey, activity.pathStack[activity.pathStack.length-1]).commit();
		activity.finish();	
	}

}
