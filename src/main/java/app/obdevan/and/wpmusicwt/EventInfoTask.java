/*
 * Fetches one Last.fm event's details on a background thread and hands them to the owning
 * EventSelected screen. The request is built from owner.eventId. onPostExecute passes the parsed
 * JSON to owner.setEventInfo on the UI thread, or null after any failure.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import de.umass.lastfm.Caller;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class EventInfoTask extends AsyncTask<Void, Void, JSONObject> {
  final EventSelected owner;

  EventInfoTask(EventSelected activity) {
    owner = activity;
  }

  @Override
  protected JSONObject doInBackground(Void... params) {
    try {
      Caller.getInstance().setCache(null);
      String requestUrl = "http://ws.audioscrobbler.com/2.0/?method=event.getinfo&event=";
      requestUrl = requestUrl + owner.eventId;
      requestUrl = requestUrl + "&format=json"
          + "&api_key=YOUR_LASTFM_API_KEY";
      Document jsoupDoc;
      jsoupDoc = Jsoup.connect(requestUrl).ignoreContentType(true).get();
      String jsonString = jsoupDoc.text();
      // Renames "#text" keys to "text" before parsing. The replace runs over the whole body, so
      // any value containing "#text" changes too.
      jsonString = jsonString.replaceAll("#text", "text");
      return new JSONObject(jsonString);
    } catch (Exception e) {
      return null;
    }

  }

  @Override
  protected void onPostExecute(JSONObject response) {
    super.onPostExecute(response);
    owner.setEventInfo(response);
  }
}
