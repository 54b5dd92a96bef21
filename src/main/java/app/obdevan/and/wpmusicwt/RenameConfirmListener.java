/*
 * OK handler of the rename dialog. The trimmed text is URL-encoded the same way saved names are
 * and written as PRESET_NAME on the rows matching the selected preset's stored name; the presets
 * are then reloaded.
 */
package app.obdevan.and.wpmusicwt;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.widget.EditText;

import java.net.URLEncoder;

final class RenameConfirmListener implements DialogInterface.OnClickListener {

    private final EditText input;
    final PresetMenuClickListener menuListener;

    RenameConfirmListener(PresetMenuClickListener menuListener,
	    EditText input) {
	this.menuListener = menuListener;
	this.input = input;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
	String newName = this.input.getText().toString().trim();
	// Empty or blank input leaves the preset as it was.
	if (newName.length() > 0) {

	    try {
		// If encoding throws, the raw trimmed text is stored instead.
		newName = URLEncoder.encode(newName, "UTF-8");
	    } catch (Exception e) {
	    }

	    ContentValues cv = new ContentValues();
	    cv.put("PRESET_NAME", newName);

	    DbHelper.updateRows(
		    "EQ_PRESETS",
		    cv,
		    "PRESET_NAME = '"
			    + this.menuListener.longClickListener.manager.selectedPresetName
			    + "'", null);
	    this.menuListener.longClickListener.manager.loadPresets();
	}
    }
}
