/*
 * Dialog button handler that cancels the dialog, which, unlike dismiss, also fires any cancel
 * listener the dialog has.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class PodcastInfoCancelClickListener implements DialogInterface.OnClickListener {
	final PodcastInfoLongClickListener owner;
	
	PodcastInfoCancelClickListener(PodcastInfoLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.cancel();
	}
}
