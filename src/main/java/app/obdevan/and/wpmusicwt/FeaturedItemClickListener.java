/*
 * Grid item click handler that opens the curator page. It passes the tag and the text of the
 * tapped view's TextView_rowsong child as the handle and the title. It does nothing while the
 * adapter is empty, and any exception, such as a missing child view, is swallowed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class FeaturedItemClickListener implements AdapterView.OnItemClickListener {
	final FeaturedGridAdapter adapter;
	FeaturedItemClickListener(final FeaturedGridAdapter a){adapter = a;}
	
    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
                final int position, final long id) {
	try {
		if(!adapter.empty){
			final Intent artistpage = new Intent(adapter.activity.getApplicationContext(), FMA_CuratorSelected.class);
   
            final View tview = view.findViewById(R.id.TextView_rowsong);
			artistpage.putExtra("curator_handle", (String)tview.getTag());
			artistpage.putExtra("curator_title", ((TextView) tview).getText());
			adapter.activity.startActivity(artistpage);       
        }
	} catch (Exception e){}
     }
}
