/*
 * Queues one podcast episode through the platform DownloadManager and records its id with
 * MusicLibraryUtils, as the app does, then checks the downloads screen: the row text while it
 * runs, the file size once done, the detail dialog and clearing. With the offline flag set before
 * launch the same download ends as Failed.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** My downloads, over an episode queued as the podcast screen queues one (Start, the sites' and download manager's stand-ins). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DownloadsTest {

	private final Start app = new Start();

	/**
	 * Builds a request with title, description and a destination in the public podcasts folder,
	 * enqueues it, stores the returned id so the downloads screen lists it, and returns the file
	 * where the download should land.
	 */
	private File queue() {
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse("http://podcasts.example/episodes/harbour-sessions-01.mp3"))
				.setTitle("Harbour Sessions").setDescription("17 Dec, 2026")
				.setDestinationInExternalPublicDir(Environment.DIRECTORY_PODCASTS, "Harbour Sessions.mp3");
		DownloadManager manager = (DownloadManager) app.top().getSystemService(Context.DOWNLOAD_SERVICE);
		MusicLibraryUtils.addDownloadId(app.top(), manager.enqueue(request));
		return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PODCASTS), "Harbour Sessions.mp3");
	}

	@Test
	public void aDownloadShowsItsProgressThenItsSizeDetailsAndIsCleared() throws Exception {
		app.launch();
		File episode = queue();
		app.step("tap my downloads");
		assertTrue(app.screen.contains("Harbour Sessions  #row1"));
		// The first look may catch the row still pending or already showing a percentage and size,
		// so either form passes.
		assertTrue(app.screen.toString(), app.screen.contains("Pending  #loadingtext")
				|| app.screen.toString().matches(".*, \\d+% [\\d.]+ k?B  #loadingtext,.*"));
		// Waits for the finished size: 14913 bytes shows as 14.9 kB.
		app.until("14.9 kB  #loadingtext");
		assertEquals(14913, episode.length());
		// A long press opens the details, which name the title, description, full path and status.
		app.step("long Harbour Sessions");
		assertTrue(app.screen.toString().contains("TITLE: Harbour Sessions DESC: 17 Dec, 2026 PATH: " + episode.getPath() + " STATUS: Completed"));
		app.step("tap close");
		app.step("tap clear");
		assertTrue(app.screen.contains("No downloads in progress.  #row2"));
	}

	@Test
	public void offlineTheDownloadFails() throws Exception {
		app.offline = true;
		app.launch();
		queue();
		app.step("tap my downloads");
		app.until("Failed  #loadingtext");
	}
}
