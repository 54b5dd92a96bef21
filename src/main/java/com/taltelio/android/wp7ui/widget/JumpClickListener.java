/*
 * Turns a click on a jump view child into an index change, passing the child's id to any listener,
 * then animates the jump view out.
 */
package com.taltelio.android.wp7ui.widget;

import android.view.View;

final class JumpClickListener implements View.OnClickListener {

	final WPJumpView jumpView;
	
	JumpClickListener(WPJumpView jumpView) { 
		this.jumpView = jumpView;
	}
	
	@Override 
	public final void onClick(final View v) { 

		// Views without an id are ignored.
		if (v.getId() != -1) { 

			// fireSuppress runs only when a listener is set, and always before onIndexChanged.
			if (jumpView.listener != null) { 
				jumpView.fireSuppress();
				jumpView.listener.onIndexChanged(v.getId());
			}

			jumpView.animateOut();

		}

	}
	
}
