package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.text.Html;
import android.view.View;
import android.widget.AdapterView;

/**
 * A long press on a download shows its title, description, path and status; the close button
 * dismisses the dialog.
 */
final class DownloadLongClickListener implements AdapterView.OnItemLongClickListener,
		DialogInterface.OnClickListener {
	final MyDownloadsXtra activity;

	DownloadLongClickListener(MyDownloadsXtra activity) {
		this.activity = activity;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// The placeholder row of an empty list has no download behind it.
		if (activity.reloading || activity.downloadCursor.getCount() == 0)
			return false;
		activity.downloadCursor.moveToPosition(position);
		long downloadId = activity.downloadCursor.getLong(activity.downloadCursor
				.getColumnIndex(DownloadManager.COLUMN_ID));
		// buildDownloadDetails reads the shared cursor and closes the one it is given, so it gets
		// a cursor of its own for this download.
		String details = MyDownloadsXtra.buildDownloadDetails(activity, activity.downloadManager
				.query(new DownloadManager.Query().setFilterById(downloadId)));
		com.taltelio.android.wp7ui.app.WPMessageBox dialog = new com.taltelio.android.wp7ui.app.WPMessageBox(activity);
		dialog.setTitle(activity.getString(R.string.my_downloads).toUpperCase());
		dialog.setMessage(Html.fromHtml(details));
		dialog.setPrimaryButton(R.string.close, this);
		dialog.show();
		return true;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
