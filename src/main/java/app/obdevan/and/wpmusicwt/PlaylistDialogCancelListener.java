/*
 * When the playlist dialog is cancelled and a scroll helper exists, detaches it from the list and
 * clears the activity's reference to it. With no helper, it does nothing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;
import android.widget.ListView;

final class PlaylistDialogCancelListener implements DialogInterface.OnCancelListener {
	final PlaylistDialogListener owner;
	private final ListView list;
	PlaylistDialogCancelListener(final PlaylistDialogListener owner, final ListView list) {
		this.owner = owner;
		this.list = list;
	}
	
	public final void onCancel(final DialogInterface dialog) {
		if (this.owner.activity.scrollHelper != null) {
    		this.list.setAdapter(null);
    		this.owner.activity.scrollHelper = null;
    	}
	}
}
