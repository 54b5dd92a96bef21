package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class StationSearchEditorActionListener implements
        TextView.OnEditorActionListener {
    /**
     * Starts a station search with the text entered into the search box
     */

    @Override
    public final boolean onEditorAction(TextView view, int actionId,
            KeyEvent event) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_GO:
                // A hardware Enter reports GO on key down and again on key up: one picker opens.
                if (event != null && event.getAction() == KeyEvent.ACTION_UP) break;
                final String searchTerm = browser.searchBox.getText()
                        .toString();
                Intent intent = new Intent(browser,
                        RadioStationPicker.class);
                Bundle extras = new Bundle();
                // Surrounding spaces are trimmed, and an empty term still opens the picker.
                extras.putString("search", searchTerm.trim());
                intent.putExtras(extras);
                browser.startActivity(intent);
                break;
        }
        // Returns true for every action, so the event counts as handled even when it is not GO.
        return true;
    }

    final RadioBrowser browser;
    StationSearchEditorActionListener(RadioBrowser browser) {
        this.browser = browser;
    }
}
