/*
 * Feeds the file-browser list from two parallel browser lists. entries gives each row's name and
 * modified-date text, and fileInfos says whether it is a file. Each row shows a solid colour bar:
 * theme colour for files, faint black for other entries. Both bitmaps are built once in the
 * constructor and shared by all rows.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashMap;

final class FileBrowserAdapter extends BaseAdapter {
	private Bitmap[] icons;
	private FileRowViewHolder holder;

	final FileBrowser browser;

	private FileBrowserAdapter(FileBrowser filebrowser) {
		super();
		browser = filebrowser;
		icons = new Bitmap[2];
		// Bars are gap wide and itemHeight tall, so the browser must set both before building the
		// adapter.
		icons[0] = Bitmap.createBitmap(browser.gap, browser.itemHeight, Bitmap.Config.RGB_565);
		(new Canvas(icons[0])).drawColor(ThemeColors.getThemeColor());
		icons[1] = Bitmap.createBitmap(browser.gap, browser.itemHeight, Bitmap.Config.ARGB_8888);
		(new Canvas(icons[1])).drawColor(ThemeColors.faintBlack);
	}

	/**
	 * The byte argument only selects this constructor.
	 */
	FileBrowserAdapter(FileBrowser filebrowser, byte b) {
		this(filebrowser);
	}

	public final int getCount() {
		// While entries is null the list shows no rows.
		return browser.entries != null ? browser.entries.size() : 0;
	}

	public final long getItemId(int position) {
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		View row;
		if (convertView == null) {
			row = browser.getLayoutInflater().inflate(R.layout.filebrowser_row, null);
			holder = new FileRowViewHolder(this, (byte) 0);
			holder.nameView = (TextView) row.findViewById(R.id.row1);
			holder.nameView.setTypeface(FontManager.lightFont);
			holder.dateView = (TextView) row.findViewById(R.id.row2);
			holder.dateView.setTypeface(FontManager.regularFont);
			holder.dateView.setTextColor(ThemeColors.faintBlack);
			holder.iconView = (ImageView) row.findViewById(R.id.img);
			row.setTag(holder);
		} else {
			row = convertView;
			holder = (FileRowViewHolder) row.getTag();
		}
		HashMap<String, String> item = (HashMap) browser.entries.get(position);
		holder.nameView.setText((CharSequence) item.get("fname"));
		holder.dateView.setText((CharSequence) item.get("lastm"));
		// entries and fileInfos must share order and length, so one position names one item in
		// both.
		if (((Boolean) ((HashMap) browser.fileInfos.get(position)).get("isfile")).booleanValue()) {
			holder.iconView.setImageBitmap(icons[0]);
		} else {
			holder.iconView.setImageBitmap(icons[1]);
		}
		return row;
	}

	/**
	 * Always null; callers read browser.entries by position instead.
	 */
	public final Object getItem(int position) {
		return null;
	}
}
