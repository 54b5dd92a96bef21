/*
 * Lists a user's friends from jsoup user elements, showing each name with its realname below.
 * Tapping a name starts a new LastFmBrowser for that user and finishes the current one, taking the
 * user from the name stored in the view's tag.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

final class LastFmUserAdapter extends BaseAdapter implements View.OnClickListener {
	final LastFmBrowser browser;
	Elements users;
	LastFmRowHolder holder;


	LastFmUserAdapter(LastFmBrowser l, Elements list) {
		super();
		browser=l;
		users=list;
		// The loading bar is hidden only once both load flags are set.
		if (browser.historyLoaded && browser.friendsLoaded) browser.loadingBar.setVisibility(View.INVISIBLE);
	}

	@Override
	public final int getCount() {
		return users.size();
	}

	@Override
	public final Object getItem(int pos) {
		// Returns the position itself rather than the element.
		return pos;
	}

	@Override
	public final long getItemId(int pos) {
		return pos;
	}

	@Override
	public final View getView(int pos, View convertView, ViewGroup parent){
		if (convertView==null) {
			convertView=browser.getLayoutInflater().inflate(R.layout.row_artists2, null);			
			holder=new LastFmRowHolder(browser, (byte) 0);			
			holder.nameView=(TextView) convertView.findViewById(R.id.row1);
			holder.nameView.setTypeface(FontManager.lightFont);
			// The listener is attached only when a row is inflated; on reuse only the tag changes.
			holder.nameView.setOnClickListener(this);
			holder.realNameView=(TextView) convertView.findViewById(R.id.row2);
			holder.realNameView.setTypeface(FontManager.regularFont);			
			convertView.setTag(holder);			
		} else holder=(LastFmRowHolder) convertView.getTag();
		final Element e =users.get(pos);
		holder.nameView.setText(e.select("name").text());
		// The tag is refreshed on every bind, so a recycled row opens the user it now shows;
		// select(...).text() joins the text of all matching descendants.
		holder.nameView.setTag(e.select("name").text());
		holder.realNameView.setText(e.select("realname").text());
		return convertView;
	}


	@Override
	public final void onClick(View v) {


		Intent intent=new Intent(browser.getApplicationContext(), LastFmBrowser.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("user", (String) v.getTag());
		browser.startActivity(intent);	
		browser.finish();
	}


}
