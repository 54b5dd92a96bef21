/*
 * Dialog button listener tied to the DialogState that creates it; its onClick ignores the dialog
 * and the button index.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

	final DialogState owner;
	
	DialogClickListener(final DialogState owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) { 
	}

}
