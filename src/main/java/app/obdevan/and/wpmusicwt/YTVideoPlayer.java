package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.google.android.youtube.player.g;

/**
 * Plays the YouTube video whose id comes in the extra "videoId", full screen in the YouTube embed
 * player. YTVideoPlayerListener follows the player's state; storage ejection closes the screen.
 */
public class YTVideoPlayer extends Activity {
	private static final String TAG = "YTVideoPlayer";
	/** The listener of the player on screen, whose state printPlaybackState logs. */
	static YTVideoPlayerListener playerListener;
	private final BroadcastReceiver ejectReceiver = new MediaEjectReceiver(this);
	private WebView playerView;
	private String videoId;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		videoId = getIntent().getStringExtra("videoId");
		playerListener = new YTVideoPlayerListener(this);
		IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_EJECT);
		filter.addDataScheme("file");
		filter.addDataAuthority("*", null);
		registerReceiver(ejectReceiver, filter);
		loadPlayer();
	}

	/** (Re)creates the player and loads the video; also used after the player process died. */
	final void loadPlayer() {
		if (playerView != null)
			playerView.destroy();
		playerView = new WebView(this);
		playerView.getSettings().setJavaScriptEnabled(true);
		if (Build.VERSION.SDK_INT >= 17)
			playerView.getSettings().setMediaPlaybackRequiresUserGesture(false);
		playerView.setWebViewClient(new PlayerClient());
		setContentView(playerView);
		playerView.loadUrl("https://www.youtube.com/embed/" + videoId + "?autoplay=1&fs=0");
	}

	/** Logs the player state kept by the listener. */
	static void printPlaybackState() {
		if (playerListener != null)
			Log.d(TAG, playerListener.state);
	}

	@Override
	protected void onPause() {
		super.onPause();
		playerView.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		playerView.onResume();
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(ejectReceiver);
		playerView.destroy();
		playerListener = null;
		super.onDestroy();
	}

	/** Reports the page's progress to the listener: loading, loaded, and a lost player process. */
	private final class PlayerClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			playerListener.a();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			playerListener.a(videoId);
		}

		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// The view is unusable now; the listener reloads the player.
			playerView = null;
			view.destroy();
			playerListener.a(g.UNEXPECTED_SERVICE_DISCONNECTION);
			return true;
		}
	}
}
