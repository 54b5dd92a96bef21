/*
 * Keeps a group's members in one JSON array that GroupMembersLoadTask grows through append. Each
 * member is drawn as a row with user name, full name and an avatar fetched by the activity's image
 * loader. The failed flag turns the list into a single error row only while no member has loaded,
 * and any later page clears it.
 */
package app.obdevan.and.wpmusicwt;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The members of a SoundCloud group (user name, full name and avatar), page by page. A failed
 * first page shows one message row.
 */
final class GroupsAdapter extends BaseAdapter {
	final SCGroupSelected activity;
	private final JSONArray members = new JSONArray();
	/**
	 * True only when a page failed before any member arrived; getCount then reports exactly one
	 * row.
	 */
	private boolean failed = false;
	private final int artSize;

	GroupsAdapter(final SCGroupSelected activity) {
		this.activity = activity;
		// 90dp avatars, e.g. 180 px at density 2.0.
		artSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
				activity.getResources().getDisplayMetrics());
	}

	/** Adds a page of members; a null page only matters while nothing is loaded. */
	final void append(final JSONArray page) {
		if (page != null) {
			for (int i = 0; i < page.length(); i++)
				members.put(page.opt(i));
			// A successful page ends the error state, so the error row gives way to the loaded
			// members.
			failed = false;
		} else if (members.length() == 0) {
			failed = true;
		}
		notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return failed ? 1 : members.length();
	}

	@Override
	public final Object getItem(final int position) {
		return members.optJSONObject(position);
	}

	@Override
	public final long getItemId(final int position) {
		return position;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		if (view == null) {
			view = activity.getLayoutInflater().inflate(R.layout.fma_image_row, null);
			((TextView) view.findViewById(R.id.TextView_rowsong)).setTypeface(FontManager.lightFont);
			final TextView subtitle = (TextView) view.findViewById(R.id.TextView_rowartist);
			subtitle.setTypeface(FontManager.regularFont);
			subtitle.setTextColor(ThemeColors.dimBlack);
		}
		final TextView name = (TextView) view.findViewById(R.id.TextView_rowsong);
		final TextView fullName = (TextView) view.findViewById(R.id.TextView_rowartist);
		final ImageView avatar = (ImageView) view.findViewById(R.id.ImageView_album);
		final JSONObject member = members.optJSONObject(position);
		// The error row blanks the other fields because a recycled view may still hold a member's
		// name and picture.
		if (failed || member == null) {
			name.setText(R.string.connection_error);
			fullName.setText("");
			avatar.setImageBitmap(null);
			return view;
		}
		name.setText(member.optString("username"));
		// A JSON null full_name would come out of optString as text, so it is checked first and
		// shown as empty.
		fullName.setText(member.isNull("full_name") ? "" : member.optString("full_name"));
		final String url = member.optString("avatar_url");
		avatar.setTag(url);
		// Only a URL containing http is loaded. Any other value, including the empty string
		// optString gives for a missing key, clears the avatar so a recycled row shows no stale
		// picture.
		if (url.contains("http"))
			activity.imageLoader.loadImage(url, avatar, artSize, 1);
		else
			avatar.setImageBitmap(null);
		return view;
	}
}
