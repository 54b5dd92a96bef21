/*
 * Starts a podcast search when the keyboard's Go action is pressed with at least two characters in
 * an enabled field. It disables the field, stores the query as the activity's searchTerm, hides
 * the keyboard, shows the loading layout, clears the list and runs a SearchTask. That task enables
 * the field again when it finishes.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {

	final PodcastSearchResultsPicker activity;
	
	SearchEditorActionListener(PodcastSearchResultsPicker activity){
		this.activity = activity;
	}
	
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		if (actionId == EditorInfo.IME_ACTION_GO) {
			String query = v.getText().toString();
			// The isEnabled check keeps a second Go press from starting another search while one
			// runs. A one-character query such as "a" is ignored.
			if (query.length() >= 2 && v.isEnabled()) {
				v.setEnabled(false);
				activity.searchTerm = query;
				((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				activity.loadingLayout.setVisibility(View.VISIBLE);
				activity.podcastList.setAdapter(null);
				new SearchTask(activity).execute();
			}
		}
		// Every editor action is reported handled, including ignored ones.
		return true;
	}

}
