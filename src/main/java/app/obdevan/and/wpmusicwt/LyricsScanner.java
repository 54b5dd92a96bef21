/*
 * Rebuilds the MeWantLyrics list data from the lyrics folder, doing all its work in the
 * constructor. It uses data/zplayer/lyr on external storage when media is mounted, else the app
 * cache dir, and creates the folder if missing. It sorts the files by path and turns each name
 * shaped track####artist.zpl into an artist/track map and a path map at matching indexes. The
 * adapter is notified last.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

final class LyricsScanner {
	LyricsScanner(MeWantLyrics lyrics){
		this.lyrics = lyrics;
		
		File file;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			file = new File(Environment.getExternalStorageDirectory(), "/data/zplayer/lyr");
		} else {
			file = lyrics.getCacheDir();
		}
		
		if(!file.exists()){
			file.mkdirs();
		}
		
		String name;
		File[] fileArray = file.listFiles();
		// listFiles returns null when the path can't be listed, so an empty array keeps the sort
		// and loop working.
		if (fileArray == null) {
			fileArray = new File[0];
		}
		Arrays.sort(fileArray);
		
		// Fresh lists replace the old ones, so a rescan after a delete drops the removed file.
		// searchMode ends true only if at least one name matched.
		lyrics.artistEntries = new ArrayList<HashMap<String, String>>();
		lyrics.fileEntries = new ArrayList<HashMap<String, String>>();
		lyrics.searchMode = false;
		
		for (int i = 0; i < fileArray.length; ++i) {
			if (fileArray[i].isFile()) {
				try {
					name = fileArray[i].getName();
					if (name.contains("####") && name.endsWith(".zpl")) {
						lyrics.entry = new HashMap<String, String>();
						// For "Song####Band.zpl" the split gives ["Song", "Band.zpl"], so artist
						// is "Band" and track is "Song"; a name whose second part throws is
						// skipped by the catch.
						lyrics.entry.put("artist", name.split("####")[1].substring(0, name.split("####")[1].indexOf(".zpl")));
						lyrics.entry.put("track", name.split("####")[0]);
						
						lyrics.artistEntries.add(lyrics.entry);
						
						lyrics.fileEntry = new HashMap<String, String>();
						lyrics.fileEntry.put("####", fileArray[i].getPath());
						
						lyrics.fileEntries.add(lyrics.fileEntry);
						
						lyrics.searchMode = true;
					}

				} catch (Exception e) {}
			}
		}
		lyrics.listAdapter.notifyDataSetChanged();
	}
	
    final MeWantLyrics lyrics;
}
