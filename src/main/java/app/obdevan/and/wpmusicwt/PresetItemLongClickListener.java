/*
 * A long press on a saved preset row opens a Rename/Delete menu titled with the decoded preset
 * name. The row's stored name goes into manager.selectedPresetName, and a new
 * PresetMenuClickListener goes into manager.dialogClickListener; the menu and the rename dialog
 * read both of these.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import java.net.URLDecoder;

final class PresetItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final EqPresetManager manager;
    
    PresetItemLongClickListener(final EqPresetManager manager) {
	this.manager = manager;
    }

    @Override
    public final boolean onItemLongClick(AdapterView<?> arg0, View arg1,
	    int pos, long arg3) {
	// Row 0 is the create row and gets no menu.
	if (pos != 0) {

	    manager.dialogClickListener = new PresetMenuClickListener(this);
	    // Stock rows lie past the cursor count, so they get no menu either.
	    if (manager.presetAdapter.hasPresets && manager.presetCursor != null
		    && manager.presetCursor.getCount() > pos - 1) {
		boolean moved = manager.presetCursor.moveToPosition(pos - 1);
		try {
		    if (moved) {

			// The stored name stays URL-encoded, because delete and rename match it against
			// PRESET_NAME; only the dialog title is decoded.
			manager.selectedPresetName = manager.presetCursor
				.getString(0);

			AlertDialog.Builder builder;

			// holo panel theme needs API 11
			if (Build.VERSION.SDK_INT < 11)
			    builder = new AlertDialog.Builder(manager);
			else
			    builder = new AlertDialog.Builder(manager,
				    android.R.style.Theme_Holo_Light_Panel);

			builder.setCancelable(true);

			// The order matters: PresetMenuClickListener treats index 0 as rename and index 1 as
			// delete.
			String[] items = new String[2];
			items[0] = manager.getString(R.string.rename);
			items[1] = manager.getString(R.string._delete);

			builder.setItems(items, manager.dialogClickListener);

			builder.setTitle(URLDecoder.decode(
				manager.selectedPresetName, "UTF-8"));

			builder.create().show();
		    }

		} catch (Exception e) {
		}

	    }
	}

	// Consumes the long press, so the row's click (apply and close) does not follow it.
	return true;
    }

}
