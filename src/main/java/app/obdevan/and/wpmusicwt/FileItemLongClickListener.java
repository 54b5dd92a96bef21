/*
 * Opens a long-press menu titled with the item's name. Files get rename, delete and properties,
 * handled by FileActionClickListener. Directories get only rename and delete, handled by
 * FileActionDialogListener.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class FileItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final FileBrowser browser;

	FileItemLongClickListener(final FileBrowser f){
		browser = f;
	}

	@Override
	public final boolean onItemLongClick(final AdapterView<?> arg0,
			final View arg1, final int arg2, final long arg3) {
		final AlertDialog.Builder builder;
		if(android.os.Build.VERSION.SDK_INT < 11)
			builder = new AlertDialog.Builder(browser);
		else
		  builder = new AlertDialog.Builder(browser, android.R.style.Theme_Holo_Light_Panel);
		
		builder.setCancelable(true);
		builder.setTitle(browser.entries.get(arg2).get("fname"));
		
		// isfile is read from fileInfos at the same position used for the title.
		if ((Boolean) browser.fileInfos.get(arg2).get("isfile")){
			builder.setItems(new String[]{browser.getString(R.string.rename).toLowerCase(),
	    				browser.getString(R.string.delete).toLowerCase(),
	    				browser.getString(R.string.properties).toLowerCase() 
	    		}, new FileActionClickListener(this, arg2));
		} else {
			builder.setItems(new String[]{browser.getString(R.string.rename).toLowerCase(),
    				browser.getString(R.string.delete).toLowerCase()
	    		}, new FileActionDialogListener(this, arg2));			
		}
		builder.show();

		// Returning true consumes the long press, so no regular item click follows.
		return true;
	}
}
