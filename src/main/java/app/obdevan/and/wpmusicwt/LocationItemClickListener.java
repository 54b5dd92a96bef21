package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.widget.AdapterView;

/**
 * Clicking a directory pushes its path onto selector.pathStack and loads it. Clicking a file does
 * nothing.
 */
final class LocationItemClickListener implements
		AdapterView.OnItemClickListener {

	// Members
	final LocationSelector selector;

	// Constructor
	LocationItemClickListener(LocationSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View clickedView,
			int position, long id) {
		// Track the last part of the path we visited so we can go back to
		// our previous parent directory.
		if ((Boolean) selector.fileFlags.get(position).get("isfile") == false) {
			// Push by copying the stack into an array one slot longer with the clicked path last.
			// For example, a 2-entry stack becomes 3 entries.
			String[] temp = new String[selector.pathStack.length + 1];
			for (int i = 0; i < temp.length; i++) {
				if (i < temp.length - 1) {
					temp[i] = selector.pathStack[i];
				} else {
					temp[i] = (String) selector.fileItems.get(position)
							.get("path");
				}
			}
			selector.pathStack = temp;
			// This loads the entry just pushed, so the new top of the stack becomes the shown
			// directory.
			selector.loadDirectory(selector.pathStack[selector.pathStack.length - 1]);
		} else {
			return;
		}

	}

}
