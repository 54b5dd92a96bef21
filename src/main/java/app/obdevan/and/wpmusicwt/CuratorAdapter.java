package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Grid adapter over curator (or artist or genre) JSON pages. Pages are kept in arrival order, and grid positions run
 * across them as one continuous list.
 */
public final class CuratorAdapter extends BaseAdapter implements View.OnClickListener {

    private LayoutInflater inflater = null;
    Activity activity;
    private int count = 0;
    private JSONArray[] pages;
    private int thumbWidth;
    private CuratorViewHolder holder;
    private WebImageLoader imageLoader;
    /**
     * When true there is no data row: getView hides the tile and onClick does nothing.
     */
    boolean empty = true;
    private final String scheme = "http";
    /**
     * The fields of a tile's JSON (title, handle, image) and the screen a tap opens, which takes
     * the handle and the title as extras of those names. Curators unless the list says otherwise.
     */
    String titleKey = "curator_title", handleKey = "curator_handle", imageKey = "curator_image_file";
    Class<?> selected = FMA_CuratorSelected.class;

    public CuratorAdapter(final Activity activity, GridView mList) {
	this.activity = activity;
	inflater = (LayoutInflater) activity
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	thumbWidth = (int) TypedValue.applyDimension(
		TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources()
			.getDisplayMetrics());
	imageLoader = new WebImageLoader(this.activity.getApplicationContext());
	mList.setOnItemClickListener(new CuratorItemClickListener(this));

    }

    /** Makes the tiles those of another list: artists or genres (whose image key is null). */
    final void setKeys(String titleKey, String handleKey, String imageKey, Class<?> selected) {
	this.titleKey = titleKey;
	this.handleKey = handleKey;
	this.imageKey = imageKey;
	this.selected = selected;
    }

    /**
     * Drops all references. The inflater is null afterwards, so getView must not run on a view
     * that still needs inflating.
     */
    final void release() {
	if (imageLoader != null)
	    imageLoader.release();
	activity = null;
	count = 0;
	holder = null;
	inflater = null;
	pages = null;

    }

    /**
     * Appends a page and rebuilds count as the sum of all page lengths; pages of 20 and 15 give
     * 35. A null page before any data sets count to 1 for a single hidden placeholder tile. A null
     * page after data leaves everything as it was but still notifies.
     */
    public final void addPage(JSONArray array) {

	if (array != null) {
	    if (pages != null) {

		int length = pages.length;
		JSONArray[] newPages = new JSONArray[length + 1];
		// Count is recomputed from scratch, not incremented, so it always equals the total of the
		// page lengths.
		count = 0;
		for (int i = 0; i < length; i++) {
		    newPages[i] = pages[i];
		    count += pages[i].length();
		}

		newPages[length] = array;
		count += array.length();
		pages = newPages;

	    } else {
		pages = new JSONArray[1];
		pages[0] = array;
		count = array.length();

	    }
	    empty = false;
	} else {
	    if (count == 0) {
		count = 1;
		empty = true;
	    }
	}

	notifyDataSetChanged();

    }

    @Override
    public final int getCount() {

	return count;
    }

    @Override
    public final Object getItem(int position) {

	return "";
    }

    @Override
    public final long getItemId(int position) {

	return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup viewgroup) {
	// Recycled tiles reuse the holder cached in their tag.
	if (view == null) {
	    view = inflater.inflate(R.layout.curator_inv_tiles, null);
	    holder = new CuratorViewHolder(this);
	    holder.title = (TextView) view.findViewById(R.id.TextView_tile);
	    holder.title.setTypeface(FontManager.boldFont);
	    holder.title.setOnClickListener(this);
	    holder.image = (ImageView) view.findViewById(R.id.ImageView_tile);
	    view.setTag(holder);
	} else {
	    holder = (CuratorViewHolder) view.getTag();
	}

	if (!empty) {

	    try {

		JSONObject object = null;
		JSONArray[] pages = this.pages;
		int i;
		int index;
		int len = 0;
		// walk the pages until the one holding this position
		for (i = 0, index = position + 1; i < pages.length; index -= pages[i++]
			.length()) {

		    // index is 1-based within the current page. With pages of 20 and 15, position 25 gives
		    // index 26, which drops to 6 on the second page, so the tile reads pages[1] entry 5.
		    len = pages[i].length();
		    if (index <= len) {
			object = pages[i].getJSONObject(index - 1);
			break;
		    }

		}
		holder.title.setVisibility(View.VISIBLE);
		holder.image.setVisibility(View.VISIBLE);

		holder.title.setText(object.getString(titleKey)
			.toUpperCase());
		holder.title.setTag(object.getString(handleKey));

		try {
		    String url = object.getString(imageKey);

		    // Values without "http" go to the catch below, which blanks the image.
		    if (!url.contains("http")) {

			throw new Exception();
		    }
		    holder.image.setTag(url);
		    imageLoader.loadImage(url, holder.image, thumbWidth, 1);
		} catch (Exception e) {
		    holder.image.setTag(Integer.valueOf(position));
		    holder.image.setImageBitmap(null);

		}

	    } catch (JSONException e) {
		e.printStackTrace();

	    }
	} else {
	    holder.title.setVisibility(View.GONE);
	    holder.image.setVisibility(View.GONE);

	}
	return view;
    }

    public final void stopLoading() {
	if (imageLoader != null)
	    imageLoader.pause();
    }

    /**
     * The tag holds the handle set in getView, and the text is the upper-cased title.
     */
    @Override
    public final void onClick(View v) {
	if (!empty) {

	    final Intent selectedIntent = new Intent(activity
		    .getApplicationContext(), selected);
	    selectedIntent.putExtra(handleKey, (String) v.getTag());
	    selectedIntent
		    .putExtra(titleKey, ((TextView) v).getText());

	    activity.startActivity(selectedIntent);

	}

    }

}
