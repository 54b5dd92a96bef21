// The host's download manager (a stand-in): Robolectric's fetches nothing, and its cursor cannot move.
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;

/**
 * Each queued request is fetched on a thread of its own into its destination file, once the
 * network up is one that the request allows. query() answers a row per download with its status
 * (paused while it waits for Wi-Fi, pending until the site answers, running while the body comes,
 * then successful or failed), its sizes and its file.
 */
@Implements(DownloadManager.class)
public class HostDownloadManager {

	private static final String[] COLUMNS = { DownloadManager.COLUMN_ID, DownloadManager.COLUMN_TITLE,
			DownloadManager.COLUMN_DESCRIPTION, DownloadManager.COLUMN_URI, DownloadManager.COLUMN_LOCAL_URI,
			DownloadManager.COLUMN_LOCAL_FILENAME, DownloadManager.COLUMN_STATUS, DownloadManager.COLUMN_REASON,
			DownloadManager.COLUMN_TOTAL_SIZE_BYTES, DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR };

	private static final class Download {
		long id;
		String title, description, uri, file;
		int networks;
		volatile int status = DownloadManager.STATUS_PENDING, reason;
		volatile long total = -1, done;
	}

	private static final List<Download> downloads = new ArrayList<Download>();

	@Resetter
	public static void reset() {
		synchronized (downloads) {
			downloads.clear();
		}
	}

	@Implementation
	protected long enqueue(DownloadManager.Request request) {
		ShadowDownloadManager.ShadowRequest r = Shadow.extract(request);
		Download d = new Download();
		d.title = String.valueOf(r.getTitle());
		d.description = String.valueOf(r.getDescription());
		d.uri = r.getUri().toString();
		d.file = r.getDestination().getPath();
		d.networks = r.getAllowedNetworkTypes();
		synchronized (downloads) {
			d.id = downloads.size() + 1;
			downloads.add(d);
		}
		Thread fetch = new Thread(() -> fetch(d), "download " + d.id);
		fetch.setDaemon(true);
		fetch.start();
		return d.id;
	}

	@Implementation
	protected Cursor query(DownloadManager.Query query) {
		long[] ids = ((ShadowDownloadManager.ShadowQuery) Shadow.extract(query)).getIds();
		MatrixCursor rows = new MatrixCursor(COLUMNS);
		synchronized (downloads) {
			for (Download d : downloads) {
				boolean wanted = ids == null;
				for (int i = 0; !wanted && i < ids.length; i++) wanted = ids[i] == d.id;
				if (wanted)
					rows.addRow(new Object[] { d.id, d.title, d.description, d.uri, "file://" + d.file, d.file, d.status,
							d.reason, d.total, d.done });
			}
		}
		return rows;
	}

	private static void fetch(Download d) {
		try {
			// As Android's, it waits (paused) while the network up is not one the request allows.
			while (!allowed(d.networks)) {
				d.status = DownloadManager.STATUS_PAUSED;
				d.reason = DownloadManager.PAUSED_QUEUED_FOR_WIFI;
				Thread.sleep(200);
				synchronized (downloads) {
					if (!downloads.contains(d)) return;
				}
			}
			d.status = DownloadManager.STATUS_PENDING;
			HttpURLConnection c = (HttpURLConnection) new URL(d.uri).openConnection();
			if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// As Android does, the reason of an HTTP error is its code.
				d.reason = c.getResponseCode();
				d.status = DownloadManager.STATUS_FAILED;
				return;
			}
			d.total = c.getContentLengthLong();
			d.status = DownloadManager.STATUS_RUNNING;
			new File(d.file).getParentFile().mkdirs();
			try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(d.file)) {
				byte[] b = new byte[4096];
				for (int n; (n = in.read(b)) > 0; d.done += n) out.write(b, 0, n);
			}
			d.status = DownloadManager.STATUS_SUCCESSFUL;
		} catch (IOException | InterruptedException e) {
			d.reason = DownloadManager.ERROR_HTTP_DATA_ERROR;
			d.status = DownloadManager.STATUS_FAILED;
		}
	}

	/** Whether the network up (Wi-Fi or mobile, as the connectivity shadow says) is among the allowed types. */
	private static boolean allowed(int networks) {
		NetworkInfo up = ((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return up != null && (networks & (up.getType() == ConnectivityManager.TYPE_WIFI ? DownloadManager.Request.NETWORK_WIFI
				: DownloadManager.Request.NETWORK_MOBILE)) != 0;
	}
}
