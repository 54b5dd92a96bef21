/*
 * Saves the equalizer's current band levels as a named preset when the create dialog is confirmed.
 * The trimmed name is URL-encoded and any row with that name is deleted. A new EQ_PRESETS row is
 * then inserted with one BAND_i column per band and a creation time, after which the dialog closes
 * and the preset list reloads.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.SQLException;
import android.widget.EditText;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

final class SavePresetClickListener implements DialogInterface.OnClickListener {

    final EqPresetManager manager;
    private final EditText input;
    private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;

    SavePresetClickListener(EqPresetManager manager, EditText input,
	    com.taltelio.android.wp7ui.app.WPMessageBox dialog) {
	this.manager = manager;
	this.input = input;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
	manager.currentPresetName = input.getText().toString().trim();
	// A blank name returns without saving, cancelling or reloading.
	if (manager.currentPresetName.length() > 0) {

	    try {
		manager.currentPresetName = URLEncoder.encode(
			manager.currentPresetName, "UTF-8");

		// replace any preset saved under the same name
		DbHelper.deleteRows("EQ_PRESETS", "PRESET_NAME = '"
			+ manager.currentPresetName + "'");

		ContentValues cv = new ContentValues();
		cv.put("PRESET_NAME", manager.currentPresetName);


		// Columns BAND_0 up to the band count minus one match the names the click listener reads
		// back; levels are stored in raw millibels, not offset.
		for (short i = 0; i < manager.playbackService.equalizer.getNumberOfBands(); i++) {

		    cv.put("BAND_" + i, manager.playbackService.equalizer.getBandLevel(i));

		}

		// Stored as epoch milliseconds.
		cv.put("DATE_CREATED", System.currentTimeMillis());

		DbHelper.insertRow("EQ_PRESETS", cv);
	    } catch (SQLException e) {
		e.printStackTrace();
	    } catch (UnsupportedEncodingException e) {
		e.printStackTrace();
	    }

	    // The cancel and reload also run when the save threw and the exception was caught above.
	    dialog.cancel();
	    manager.loadPresets();

	}

    }

}
