/*
 * Applies the tapped row of the preset list and closes the screen. Row 0 opens the create-preset
 * dialog. Rows 1 up to the cursor count are saved presets at cursor position pos - 1; their band
 * columns are read back from EQ_PRESETS and set on the equalizer. Later rows are the equalizer's
 * stock presets.
 */
package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.view.View;
import android.widget.AdapterView;

final class PresetItemClickListener implements AdapterView.OnItemClickListener {

    final EqPresetManager manager;

    PresetItemClickListener(EqPresetManager manager) {
	this.manager = manager;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View v, int pos, long id) {

	switch (pos) {
	case 0:
	    manager.showCreatePresetDialog();
	    break;
	default:
	    if (manager.presetAdapter.hasPresets) {
		if (manager.presetCursor != null) {

		    // Preset
		    if (manager.presetCursor != null
			    && manager.presetCursor.getCount() > pos - 1) {

			manager.presetCursor.moveToPosition(pos - 1);
			try {
			    StringBuilder columns = new StringBuilder();
			    // The column list is built from the live band count: BAND_0, BAND_1 and so on,
			    // matching the names used when saving.
			    short bands = manager.playbackService.equalizer.getNumberOfBands();
			    for (short i = 0; i < bands; i++) {

				if (i == 0)
				    columns.append("BAND_" + i);
				else
				    columns.append(", BAND_" + i);
			    }

			    final Cursor c = DbHelper.query("SELECT "
				    + columns.toString()
				    + " FROM EQ_PRESETS WHERE PRESET_NAME = '"
				    + manager.presetCursor.getString(0) + "'",
				    null);
			    // One row is expected, because saving deletes any row with the same name first;
			    // zero or several rows leave the equalizer unchanged.
			    if (c.getCount() == 1) {
				c.moveToFirst();
				for (short i = 0; i < bands; i++) {

				    manager.playbackService.equalizer.setBandLevel(i, c.getShort(i));

				}

			    }
			    c.close();
			} catch (Exception e) {
			    e.printStackTrace();
			}
		    } else {

			// STOCK

			try {
			    // The stock index is pos minus the saved count minus the create row, so with 3
			    // saved presets row 5 selects stock preset 1.
			    manager.playbackService.equalizer
				    .usePreset((short) ((pos - manager.presetCursor
					    .getCount()) - 1));

			} catch (Exception e) {
			    e.printStackTrace();
			}

		    }

		}
		// Runs whenever presets exist, whether the apply succeeded or hit a caught exception.
		manager.finish();
	    }
	}

    }

}
