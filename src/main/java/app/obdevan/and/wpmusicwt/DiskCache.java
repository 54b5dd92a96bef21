/*
 * Chooses a cache directory and maps keys to files inside it. The directory is a folder under
 * external storage when that storage is mounted, else the app's internal cache directory. It is
 * created if absent.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public final class DiskCache {
	private File cacheDir;

	/**
	 * Relative to the external storage root; used by the one-argument constructor.
	 */
	final String cachePath = "/data/zplayer/cache";

	public DiskCache(Context context, String cachePath2) {
		if (Environment.getExternalStorageState().equals("mounted")) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), cachePath2);
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public DiskCache(Context context) {
		if (Environment.getExternalStorageState().equals("mounted")) {
			cacheDir = new File(Environment.getExternalStorageDirectory(), cachePath);
		} else {
			cacheDir = context.getCacheDir();
		}
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
	}

	public final File getHashedFile(String key) {
		// The name is the key's hash plus ".zpl": "abc" hashes to 96354, giving 96354.zpl. Keys
		// with equal hashes share one file.
		return new File(cacheDir, new StringBuilder(String.valueOf(key.hashCode())).append(".zpl").toString());
	}

	public final File getNamedFile(String name) {
		return new File(cacheDir, name);
	}

	/**
	 * Deletes only top-level entries. It returns how many were listed, not how many deletes
	 * succeeded.
	 */
	public final int clearCache() {
		File[] listFiles = cacheDir.listFiles();
		int length = listFiles == null ? 0 : listFiles.length;
		int i = 0;
		while (i < length) {
			listFiles[i].delete();
			i++;
		}
		return length;
	}

	public final long getCacheSize() {
		return MusicLibraryUtils.calculateSize(cacheDir);
	}

	public final int getFileCount() {
		File[] listFiles = cacheDir.listFiles();
		return listFiles == null ? 0 : listFiles.length;
	}
}
