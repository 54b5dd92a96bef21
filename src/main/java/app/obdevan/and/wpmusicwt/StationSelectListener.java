/*
 * Handles a tap on a favourite station. It reads link, name and bitrate from the tapped map in
 * browser.favorites, stops any current playback and starts the new stream on the playback service.
 * It then opens RadioActivity with those values as extras. If playStream throws IOException, a
 * connection-error toast appears and the activity does not open; with no service bound, the
 * activity opens without starting playback here.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.taltelio.android.wp7ui.widget.WPToast;

import java.io.IOException;
import java.util.HashMap;

final class StationSelectListener implements
        AdapterView.OnItemClickListener {
    /**
     * Starts playing the selected station and opens the player activity
     */

    @Override
    public final void onItemClick(AdapterView<?> parent, View view,
            int position, long id) {
        final String url = (String) ((HashMap) browser.favorites
                .get(position)).get("link");
        Intent intent = new Intent(browser,
                RadioActivity.class);
        Bundle extras = new Bundle();
        extras.putString("name",
                (String) ((HashMap) browser.favorites
                        .get(position)).get("station"));
        extras.putString("bitrate",
                (String) ((HashMap) browser.favorites
                        .get(position)).get("bitrate"));
        extras.putString("url", url);
        intent.putExtras(extras);
        if (browser.playbackService != null) {
            try {
                if (false) {
                    throw (IOException) null;
                }
                // Playback is stopped first so only the new stream plays.
                if(browser.playbackService.isPlaying())
                    browser.playbackService.stop();
                browser.playbackService.playStream(
                        url,
                        (String) ((HashMap) browser.favorites
                                .get(position)).get("station"));
            } catch (IOException e) {
                e.printStackTrace();
                WPToast.makeText(browser, R.string.connection_error).show();
                return;
            }

        }
        browser.startActivity(intent);
    }

    final RadioBrowser browser;
    StationSelectListener(RadioBrowser browser) {
        this.browser = browser;
    }
}
