/*
 * On API 14 and later, switches the window between normal and low-profile system UI on each click.
 * It then saves the resulting visibility flags to preferences under the key UI.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Build;
import android.view.View;

final class SystemUiToggleListener implements View.OnClickListener {
	final PlayerActivity activity;
	SystemUiToggleListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onClick(final View v) {
		if (Build.VERSION.SDK_INT >= 14) {
	    	// Only a value of exactly 0 counts as normal; any other flag combination switches the
	    	// window back to visible.
	    	if ((this.activity.getWindow().getDecorView().getSystemUiVisibility()) == 0) {
	    		this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
	    	} else {
	    		this.activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
	    	}
	    	this.activity.preferences.edit().putInt("UI", this.activity.getWindow().getDecorView().getSystemUiVisibility()).commit();
	    }
	}
}
