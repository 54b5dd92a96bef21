/*
 * Scrolls the list to the index picked in a jump view, so jump indexes must match list positions.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ListView;

import com.taltelio.android.wp7ui.widget.JumpListener;

final class JumpViewListener implements JumpListener {

	final ArtistJumpViewClickListener parent;
	private final ListView listView;
		
		JumpViewListener(ArtistJumpViewClickListener parent, ListView listView) {
			this.parent = parent;
			this.listView = listView;
		}

		@Override
		public final void onJump(int index) {
			listView.setSelection(index);
		}

	}
