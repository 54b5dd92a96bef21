/*
 * Backs a list of groups with JSON pages that are appended as they arrive, and maps each flat row
 * position onto the page that holds it. appendPages grows the page array and recounts the rows; a
 * null page while nothing is loaded turns the list into a single error row. getView reuses row
 * views through SCloudGroupViewHolder and fills in the title, description and id from the JSON
 * object. It hands artwork URLs to home.imageLoader, sized by the home.trackPage value that the
 * constructor computes.
 */
package app.obdevan.and.wpmusicwt;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class JsonListAdapter extends BaseAdapter
{
	private SCloudGroupViewHolder holder;
	private JSONArray pages[];
	private int itemCount;
	private boolean showingError;
	private String errorMessage;
	final SCloudHome home;

	public JsonListAdapter(SCloudHome scloudhome) 
	{
		home = scloudhome;
		// Artwork size in pixels
		home.trackPage = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 
    		    8 + 22 + 60, 
    		    home.getResources().getDisplayMetrics());
		itemCount = 0;
		// With itemCount at 0 no rows are drawn, so this flag has no visible effect until
		// appendPages runs.
		showingError = true;
		errorMessage = "";
	}

	public final int getCount()
	{
		return itemCount;
	}

	public final Object getItem(int i)
	{
		return null;
	}

	public final long getItemId(int i)
	{
		return 0L;
	}

	/**
	 * itemCount is recounted from every page on each call, e.g. loaded pages of 20 and 20 plus a
	 * new page of 15 give 55.
	 */
	public final void appendPages(JSONArray jsonarray) {
		if(jsonarray != null) {
			if(pages != null) {
				int nlen = pages.length;
				JSONArray nPages[] = new JSONArray[nlen + 1];
				itemCount = 0;
				for(int i = 0; i < nlen; i++) {
					nPages[i] = pages[i];
					itemCount += pages[i].length();
				}

				nPages[nlen] = jsonarray;
				itemCount += nPages[nlen].length();
				pages = nPages;
			} else {
				pages = (new JSONArray[] {
						jsonarray
				});
				itemCount = pages[0].length();
			}
			showingError = false;
		} else {
			// A failed load shows the error row only when no rows exist yet; once rows have
			// loaded, a null page leaves the list unchanged.
			if(itemCount == 0) {
				itemCount = 1;
				showingError = true;
				errorMessage = "Connection error. please retry later.";
			}
		}
		notifyDataSetChanged();
	}

	public final View getView(int i, View view, ViewGroup viewgroup) {
		if(view == null) {
			view = home.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			holder = new SCloudGroupViewHolder(this);
			holder.title = (TextView)view.findViewById(R.id.TextView_rowsong);
			holder.title.setTypeface(FontManager.lightFont);
			holder.subtitle = (TextView)view.findViewById(R.id.TextView_rowartist);
			holder.subtitle.setTypeface(FontManager.regularFont);
			holder.subtitle.setTextColor(ThemeColors.dimBlack);
			holder.artwork = (ImageView)view.findViewById(R.id.ImageView_album);
			view.setTag(holder);
		} else {
			holder = (SCloudGroupViewHolder)view.getTag();
		}

		// Single error row, not clickable
		if(showingError) {
			holder.title.setText(errorMessage);
			holder.subtitle.setText("");
			holder.artwork.setImageBitmap(null);
			view.setId(-1);
			return view;
		}

		try {
			// Find the page that holds this position
			JSONObject nobj = null;
			int normal_pos = i;
			for(int j = 0; j < pages.length; j++) {
				// Walks the pages and subtracts each one's length, e.g. with pages of 20 and 15,
				// position 27 does not fit the first (28 > 20), becomes 7, and reads pages[1][7].
				if(normal_pos + 1 <= pages[j].length()) {
					nobj = pages[j].getJSONObject(normal_pos);
					break;
				} else {
					normal_pos = normal_pos - pages[j].length();
				}
			}

			holder.title.setText(nobj.getString("name"));
			holder.title.setTag("");
			holder.subtitle.setText(nobj.getString("short_description"));
			// The JSON id becomes the view id, which GroupClickListener reads back as "groupid".
			view.setId(nobj.getInt("id"));
			try {
				String artwork_url = nobj.getString("artwork_url");
				// A URL without "http", or a missing artwork_url, falls into the catch and clears
				// the image.
				if(!artwork_url.contains("http")) {
					throw new Exception();
				}
				// The tag records the URL this view was last given before the loader is asked for
				// it.
				holder.artwork.setTag(artwork_url);
				home.imageLoader.loadImage(artwork_url, holder.artwork, home.trackPage, 1);
			} catch (Exception e) {
				// Without a usable URL, the tag holds the row position instead of a URL.
				holder.artwork.setTag(Integer.valueOf(i));
				holder.artwork.setImageBitmap(null);
			}
		} catch (JSONException jsonexception) {
			jsonexception.printStackTrace();
		}
		return view;
	}
}
