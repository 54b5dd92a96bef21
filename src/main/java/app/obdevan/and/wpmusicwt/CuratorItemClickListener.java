package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * Opens the curator (artist, genre) screen for a tapped cell. It reads the handle and title from
 * the cell's R.id.TextView_tile view.
 */
final class CuratorItemClickListener implements AdapterView.OnItemClickListener {

    final CuratorAdapter adapter;

    CuratorItemClickListener(CuratorAdapter adapter) {
	this.adapter = adapter;

    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View view, int pos,
	    long id) {

	if (!adapter.empty) {
	    // Any exception here, such as no matching view or a non-String tag, is swallowed and
	    // nothing opens.
	    try {
		final Intent artistViewIntent = new Intent(
			adapter.activity.getApplicationContext(),
			adapter.selected);
		view = view.findViewById(R.id.TextView_tile);
		artistViewIntent.putExtra(adapter.handleKey,
			(String) view.getTag());
		artistViewIntent.putExtra(adapter.titleKey,
			((TextView) view).getText());

		adapter.activity.startActivity(artistViewIntent);

	    } catch (Exception e) {
	    }
	}
    }

}
