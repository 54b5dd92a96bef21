/*
 * Adds or removes the station shown in RadioActivity in the favourites table. It decodes every
 * stored Link and compares it exactly with the activity's station URL. On a match it deletes rows
 * by the encoded link; with no match it inserts the encoded name, bitrate and URL. The favourite
 * button's active state is then set to match.
 */
package app.obdevan.and.wpmusicwt;

import android.database.Cursor;
import android.view.View;

import java.net.URLDecoder;
import java.net.URLEncoder;

final class FavouriteClickListener implements View.OnClickListener {

    /**
     * When a Channel is displayed, it can be marked as a Favorite.
     * This listener marks such channel or removes the mark.
     */
    @Override
    public final void onClick(View v) {
        Cursor cursor = DbHelper.query(
                "SELECT Link FROM FAVOURITES_DATABASE", (String[]) null);
        // Becomes true when the station is already stored, which selects the delete branch below.
        Boolean shouldCreate = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                int colLocation = cursor.getColumnIndex("Link");
                do {
                    String dbUrl = "";
                    try {
                        // A link that fails to decode stays as the empty string and so never
                        // matches.
                        dbUrl = URLDecoder.decode(cursor.getString(colLocation),
                                "UTF-8");
                    } catch (Exception ex) {}
                    // This is an exact match against the station URL.
                    if (dbUrl.equals(activity.stationUrl)) {
                        shouldCreate = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        if (!shouldCreate) {
            try {
                // Each value is URL-encoded before it is quoted, in the order name, bitrate, URL;
                // the bitrate is turned into text first, so 128 becomes "128".
                String dbData = "INSERT INTO FAVOURITES_DATABASE Values ('"
                        + URLEncoder.encode(activity.stationName, "UTF-8") + "','"
                        + URLEncoder.encode((activity.bitrate + ""), "UTF-8") + "','"
                        + URLEncoder.encode(activity.stationUrl, "UTF-8") + "');";
                DbHelper.execute(dbData);
            } catch (Exception ex) {
            }
            // Reached even if the insert threw, since that exception is swallowed above.
            activity.favoriteButton.setActive(true);
        } else {
            try {
                StringBuilder query = new StringBuilder();
                // Deletion matches the encoded URL exactly, like the check used to find it.
                query.append("Link = '")
                        .append(URLEncoder.encode(activity.stationUrl, "UTF-8"))
                        .append("'");
                DbHelper.deleteRows("FAVOURITES_DATABASE",
                        query.toString());
                // Runs only when the delete call returns without throwing.
                activity.favoriteButton.setActive(false);
            } catch (Exception ex) {
            }
        }
    }
    
    final RadioActivity activity;
    FavouriteClickListener(RadioActivity activity) {
        this.activity = activity;
    }

}
