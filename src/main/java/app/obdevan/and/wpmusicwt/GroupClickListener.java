/*
 * Opens SCGroupSelected for a tapped group row. It passes the row's view id as "groupid" and the
 * row title text as "group".
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class GroupClickListener
    implements AdapterView.OnItemClickListener {

    final SCloudHome home;

    GroupClickListener(SCloudHome scloudhome) {
        home = scloudhome;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // JsonListAdapter gives its error row the id -1, so taps on that row start nothing.
        if(view.getId() != -1) {
            String s = ((TextView)view.findViewById(R.id.TextView_rowsong)).getText().toString();
            home.startActivity((new Intent(home.getApplicationContext(), app.obdevan.and.wpmusicwt.SCGroupSelected.class)).putExtra("groupid", view.getId()).putExtra("group", s));
        }
    }
}
