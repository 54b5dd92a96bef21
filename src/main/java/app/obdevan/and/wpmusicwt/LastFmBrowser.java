/*
 * Shows a Last.fm user's friends, history and events as pivot pages, with the user name from the
 * "user" intent extra as the header. onCreate wires up the lists and a progress bar in the theme
 * color, then starts a DocumentLoadTask and a UserListTask to fill them. onDestroy detaches both
 * list adapters and releases the background view.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPPivotControl;

public class LastFmBrowser extends Activity{
		private WPPivotControl pivot;
		ListView historyList, friendsList;
		FrameLayout loadingBar;
		 String user;
		 Boolean historyLoaded = false;
		 Boolean friendsLoaded = false;
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.lastfm_pivot);
		Bundle args = getIntent().getExtras();
		user = args.getString("user");
		pivot = (WPPivotControl) findViewById(R.id.mPivot);
		
		// Titles pages 0, 1 and 2 from string resources.
		pivot.setPageTitle(0, R.string.friends).setPageTitle(1, R.string.history).setPageTitle(2, R.string.events);
		historyList = (ListView) findViewById(R.id.history_list);
		friendsList = (ListView) findViewById(R.id.friends_list);
		if (Build.VERSION.SDK_INT >= 14){
			friendsList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
			historyList.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
		}
		loadingBar = (FrameLayout)findViewById(R.id.loadingbar);
		// The progress view is created in code, tinted with the theme color and added straight
		// into the loading frame.
		loadingBar.addView(new ProgL(getApplicationContext()).setBarColor(ThemeColors.getThemeColor()));
		TextView titleHeader = (TextView) findViewById(R.id.TextView_small_header);
		titleHeader.setTypeface(FontManager.boldFont);
		titleHeader.setText(user.toUpperCase());
		
		DocumentLoadTask task = new DocumentLoadTask(this, (byte) 0);
		task.execute();
		
		UserListTask ex = new UserListTask(this, (byte) 0);
		ex.execute();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The fade runs on every resume, including on returning from another screen.
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	
	@Override
	public void onDestroy(){
		historyList.setAdapter(null);
		friendsList.setAdapter(null);
		MusicLibraryUtils.releaseView(findViewById(R.id.back));
		
		super.onDestroy();
	}
}
