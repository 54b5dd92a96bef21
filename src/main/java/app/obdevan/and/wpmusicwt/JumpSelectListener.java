/*
 * Scrolls the album list to the item chosen in the jump view.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ListView;

final class JumpSelectListener implements com.taltelio.android.wp7ui.widget.JumpListener {

	final JumpViewClickListener parent;
	
	JumpSelectListener(JumpViewClickListener jumpViewClickListener,
			ListView listView) {
		parent = jumpViewClickListener;
		this.listView = listView;
	}
	
	private final ListView listView;

	@Override
	public final void onJump(final int itemIndex) {
		// The index is used as a list position as it is, with no bounds check of its own here.
		listView.setSelection(itemIndex);        		
	}
}
