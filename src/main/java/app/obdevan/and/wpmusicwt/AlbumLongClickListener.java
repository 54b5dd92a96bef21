/*
 * Opens the album action menu on a long press as a cancelable list dialog of five actions. The
 * dialog uses the Holo light panel theme on API 11 and later, and the default theme before that.
 * The pressed view's tag, as a string, goes with the service and activity to AlbumActionListener,
 * which handles the chosen item.
 */
package app.obdevan.and.wpmusicwt;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.view.View;

final class AlbumLongClickListener implements View.OnLongClickListener
{

	final AlbumListAdapter adapter;

private final PlaybackService service;
private final Activity activity;

AlbumLongClickListener(final AlbumListAdapter listAdapter, final PlaybackService pService, final Activity pActivity){
	super();
	adapter = listAdapter;
	service = pService;
	activity = pActivity;
}

@SuppressLint("NewApi")
@Override
public final boolean onLongClick(View v) {
	// For the subtitle view this tag is the album key set in AlbumListAdapter.getView.
	final String[] arg = new String[]{String.valueOf(v.getTag())};
	AlertDialog.Builder builder;
	if(android.os.Build.VERSION.SDK_INT < 11)
		builder = new AlertDialog.Builder(adapter.activity);
	else
		builder = new AlertDialog.Builder(adapter.activity, android.R.style.Theme_Holo_Light_Panel);
	
	builder.setCancelable(true);

	// The listener receives the tapped index, so this order is the mapping: 0 now playing, 1
	// playlist, 2 web search, 3 delete, 4 edit.
	builder.setItems(new String[] { adapter.activity.getString(R.string.add_to_now_playing),
			adapter.activity.getString(R.string.add_to_playlist_),
			adapter.activity.getString(R.string.web_search),
			adapter.activity.getString(R.string.delete_),
			adapter.activity.getString(R.string.edit) }, new AlbumActionListener(this,arg,service,activity));


	Dialog alertDialog = builder.create();
	alertDialog.show();
	
	// Returning true consumes the press so no ordinary click follows.
	return true;


}

}
