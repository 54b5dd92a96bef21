package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

/**
 * Closes the podcast info dialog with cancel rather than dismiss.
 */
final class CancelDialogClickListener2 implements DialogInterface.OnClickListener {
	final PodcastInfoLongClickListener owner;
	
	CancelDialogClickListener2(PodcastInfoLongClickListener owner)
	{
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialoginterface, int i)
	{
		dialoginterface.cancel();
	}
}
