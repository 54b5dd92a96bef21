/*
 * Supplies the rows of the equalizer preset list. Row 0 is the create-preset entry, then one row
 * per saved preset from manager.presetCursor, then the stock names in manager.presetNames.
 * getCount also recomputes hasPresets, which getView and the click listeners check before treating
 * rows past 0 as presets. Saved rows show the decoded name, a dot in the theme color and a curve
 * thumbnail of their band levels; stock rows show a gray dot and no thumbnail.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.BeizerGraph;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

final class PresetListAdapter extends BaseAdapter {
    final EqPresetManager manager;
    boolean hasPresets = false;

    PresetListAdapter(EqPresetManager manager) {
	this.manager = manager;
    }

    @Override
    public final int getCount() {

	// With 3 cursor rows and 10 stock names this returns 14; the extra row is the create entry.
	int num = 0;

	if (manager.presetCursor != null) {
	    hasPresets = true;
	    num += manager.presetCursor.getCount();

	}

	if (manager.presetNames != null && manager.presetNames.length > 0) {

	    hasPresets = true;
	    num += manager.presetNames.length;

	}

	// A non-null but empty cursor sets hasPresets above, so a zero total resets it.
	if (num == 0) {
	    hasPresets = false;
	}
	// one extra row for "create new preset"
	return num + 1;

    }

    @Override
    public final Object getItem(int arg0) {

	// Indexes presetNames directly by the given position, without the offsets that getView
	// applies.
	return presetNameAt(arg0);
    }

    @Override
    public final long getItemId(int arg0) {

	return arg0;
    }

    @Override
    public final View getView(int pos, View v, ViewGroup arg2) {

	// Inflates a new row only when no recycled view is passed in; otherwise the holder comes back
	// from the view's tag.
	if (v == null) {
	    LayoutInflater inflater = manager.getLayoutInflater();
	    v = inflater.inflate(R.layout.eqrow, arg2, false);
	    holder = new PresetRowHolder(this);
	    holder.title = (TextView) v.findViewById(R.id.row1);
	    holder.title.setTypeface(FontManager.lightFont);
	    holder.dot = (ImageView) v.findViewById(R.id.dot);
	    holder.preview = (ImageView) v.findViewById(R.id.imageView1);
	    v.setTag(holder);

	} else {
	    holder = (PresetRowHolder) v.getTag();
	}

	if (pos == 0) {

	    holder.title.setText(R.string.create_new_preset);

	    // A black dot marks the create row, and clearing the background removes any thumbnail left
	    // from a recycled saved row.
	    holder.dot.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

	    holder.preview.setBackgroundDrawable(null);

	}
	else {

	    // Rows past 0 are filled only when the last getCount found presets.
	    if (hasPresets) {

		// Preset

		if (manager.presetCursor != null
			&& manager.presetCursor.getCount() > pos - 1) {
		    // Saved presets occupy list rows 1 up to the cursor count, hence pos - 1. Later rows
		    // are stock presets at index pos - count - 1, so with 3 saved presets row 4 shows
		    // presetNames[0].
		    manager.presetCursor.moveToPosition(pos - 1);

		    try {
			holder.title.setText(URLDecoder.decode(
				manager.presetCursor.getString(0), "UTF-8"));
			// Column 0 holds the name and band g is read from column g + 1. Values are shifted by
			// -minBandLevel, so a -1500..1500 range maps to 0..3000, matching setMax of 3000.
			int preview[] = new int[manager.numberOfBands];

			for (int g = 0; g < manager.numberOfBands; g++) {

			    preview[g] = manager.presetCursor.getInt(g + 1)
				    - manager.minBandLevel;

			}
			// A new graph is drawn on each bind, sized from the manager's thumbnail and divider
			// pixel sizes.
			BeizerGraph thumb = new BeizerGraph(manager.thumbSizePx,
				manager.thumbSizePx, manager.dividerPx);
			// The graph's maximum is the full level span, and it has one division per band.
			thumb.setMax(manager.maxBandLevel - manager.minBandLevel);
			thumb.setdivs(manager.numberOfBands);

			holder.preview.setBackgroundDrawable(thumb
				.getGraph(preview));

		    } catch (UnsupportedEncodingException e) {
			// If UTF-8 decoding is unavailable, the raw stored name is shown instead.
			holder.title.setText(manager.presetCursor.getString(0));

		    }
		    // The theme color marks saved presets, while stock rows get gray.
		    holder.dot.setColorFilter(ThemeColors.getThemeColor(),
			    PorterDuff.Mode.SRC_ATOP);

		} else {

		    // STOCK

		    holder.title.setText(presetNameAt(pos
			    - manager.presetCursor.getCount() - 1));
		    // Removes any thumbnail a recycled saved row may still carry.
		    holder.preview.setBackgroundDrawable(null);

		    holder.dot.setColorFilter(Color.GRAY, PorterDuff.Mode.SRC_ATOP);

		}

	    }
	}
	return v;
    }

    /**
     * Holds the row bound most recently; it is only read and written inside getView.
     */
    private PresetRowHolder holder;

    private String presetNameAt(int pos) {
	return manager.presetNames[pos];
    }
}
