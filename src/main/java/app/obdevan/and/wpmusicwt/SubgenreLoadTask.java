/*
 * Loads the subgenres of one genre, named by the task's single argument, from a remote list in the
 * background and shows them in the picker's secondary list.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

final class SubgenreLoadTask extends AsyncTask<String, Void, String[]> {
	
	 private final String genreListUrl;
	 final RadioStationPicker picker;
	SubgenreLoadTask(RadioStationPicker picker) {
		this.picker = picker;
		genreListUrl = "http://subgenres.example/radio/radiosubgenres.txt";
	}
	@Override
	protected final void onPreExecute() {
	}
	@Override
	protected final String[] doInBackground(String... params) {
		try {
			
			Document doc = Jsoup.connect(genreListUrl).timeout(5000).ignoreContentType(true).get();
			// Picks the elements whose name attribute equals the genre; their text is a comma and
			// space separated list, so "Rock, Metal" gives two entries.
			Elements data = doc.select("[name="+params[0]+"]");
			
			if (data.hasText()) {
				String[] split = data.text().split(", ");
				return split;
			}
			
		} catch (Exception ex) {
		}
		return null;
	}
	@Override
	protected final void onPostExecute(String[] result) {
		super.onPostExecute(result);
		// Null or a single entry leaves the secondary list and page title unchanged.
		if (result != null && result.length > 1) {
			picker.pivot.setPageTitle(1, R.string.genres);
			picker.pivot.refresh();
			picker.rowAdapter = new SubgenreAdapter(picker, result);
			picker.secondaryList.setAdapter(picker.rowAdapter);
		} 
	}
}
