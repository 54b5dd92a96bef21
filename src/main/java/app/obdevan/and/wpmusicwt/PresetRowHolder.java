/*
 * Caches one preset row's title, dot and thumbnail views across PresetListAdapter's getView calls.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.ImageView;
import android.widget.TextView;

final class PresetRowHolder {

    TextView title;
    ImageView dot;
    ImageView preview;

    private final PresetListAdapter owner;

    PresetRowHolder(PresetListAdapter adapter) {
	owner = adapter;
    }

}
