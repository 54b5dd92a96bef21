/*
 * Subscribes to the long-pressed result. The name and author come from the row's text views, and
 * the feed and artwork URLs come from their tags. MusicLibraryUtils.saveSubPodcast returns true
 * when it adds the podcast, which gives a 25 ms vibration and an added toast. A false return shows
 * the already-subscribed toast.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltelio.android.wp7ui.widget.WPToast;

final class PodcastOwnerItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final PodcastOwnerSelected activity;
	
	PodcastOwnerItemLongClickListener(PodcastOwnerSelected activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		
		// With no results, the long press is left unhandled.
		if(activity.selectedIndex == 0){
			return false;
		}
		
		String podName = ((TextView) view.findViewById(R.id.TextView_rowsong)).getText().toString();
		String podURL = (String)view.findViewById(R.id.TextView_rowsong).getTag();
		String podImage = (String)view.findViewById(R.id.ImageView_album).getTag();
		String podAuthor = ((TextView) view.findViewById(R.id.TextView_rowartist)).getText().toString();
		if(MusicLibraryUtils.saveSubPodcast(activity.getApplicationContext(), podName, podAuthor, podURL, podImage)){
			((Vibrator)activity.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(25);
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.added_to_subrscriptions), Toast.LENGTH_SHORT).show();
		}else{
			WPToast.makeText(activity.getApplicationContext(), activity.getString(R.string.already_in_subrscriptions), Toast.LENGTH_SHORT).show();
		}
		// The press counts as handled whether or not the podcast was new.
		return true;
	}

}
