/*
 * Forwards a long press to the subtitle view in the same parent, so pressing the cover opens the
 * same album menu as pressing the title.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class AlbumRowLongClickListener implements View.OnLongClickListener
{

final AlbumListAdapter adapter;

AlbumRowLongClickListener(final AlbumListAdapter listAdapter){
	super();
	adapter = listAdapter;
}

@Override
public final boolean onLongClick(View v) {

	
	((View) v.getParent()).findViewById(R.id.TextView_rowsong).performLongClick();
	
	
	return true;
}

}
