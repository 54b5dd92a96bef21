/*
 * Holds a button index, the owning WPDialog and a click listener, which the constructor creates
 * pointing back at this state.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.DialogInterface;

import com.taltelio.android.wp7ui.app.WPDialog;

final class DialogState {

	private DialogState() { 
		listener = new DialogClickListener(this);
	}

	DialogState(final byte unused) {
		this();
	}
	
	public int buttonIndex;
	public WPDialog owner;
	public DialogInterface.OnClickListener listener;
	
}
