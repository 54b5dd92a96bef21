/*
 * Moves the file browser up one level unless pathStack holds a single entry, meaning it is at the
 * top. Any exception is swallowed.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class UpDirectoryClickListener implements View.OnClickListener {
	final FileBrowser browser;
	UpDirectoryClickListener(final FileBrowser f){
		browser = f;
	}

	@Override
	public final void onClick(final View v) {
		try {
			if (browser.pathStack.length != 1) browser.navigateUp();
	      } catch (Exception e){}
	}
}
