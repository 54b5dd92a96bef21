/*
 * Holds the preset manager and the message box it belongs to; a button press cancels that held box
 * rather than acting on the DialogInterface the framework passes in.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Cancels the dialog given at construction, whichever button index was pressed.
 */
final class CreatePresetCancelClickListener implements DialogInterface.OnClickListener {

    final EqPresetManager manager;
    private final com.taltelio.android.wp7ui.app.WPMessageBox dialog;
    
    CreatePresetCancelClickListener(EqPresetManager manager,
	    final com.taltelio.android.wp7ui.app.WPMessageBox dialog) {
	this.manager = manager;
	this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
	dialog.cancel();
	
    }

}
