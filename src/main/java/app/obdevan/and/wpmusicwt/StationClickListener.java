/*
 * Opens RadioStationPicker for the tapped genre. The genre entry's first element is passed as
 * "station" and its second as "href".
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class StationClickListener implements
        AdapterView.OnItemClickListener {
    /**
     * Opens the station picker for the selected Genre
     */

    @Override
    public final void onItemClick(AdapterView<?> av, View view,
            int index, long id) {
        Intent intent = new Intent(browser,
                RadioStationPicker.class);
        Bundle extras = new Bundle();
        // Each entry of browser.genres is cast to a String array with at least two elements, and
        // the tapped index selects it directly.
        extras.putString("station",
                ((String[]) browser.genres.get(index))[0]);
        extras.putString("href",
                ((String[]) browser.genres.get(index))[1]);
        intent.putExtras(extras);
        browser.startActivity(intent);
    }

    final RadioBrowser browser;
    StationClickListener(RadioBrowser browser) {
        this.browser = browser;
    }
}
