/*
 * Finds the device's city, fetches up to 15 Last.fm events near it and hands them to EventsHome.
 * doInBackground first reverse-geocodes the network provider's last known position. If any step
 * fails or gives no locality, it keeps "denver". It then requests geo.getevents for that place.
 * onPostExecute hides the loading bar, passes the JSON (or null on failure) to applyEvents, and
 * shows the place name in lower case as the pivot title.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;

import de.umass.lastfm.Caller;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

final class LocationEventsTask extends AsyncTask<Void, Void, JSONObject> {
  String location = "denver";
  final EventsHome activity;

  LocationEventsTask(EventsHome activity) {
    this.activity = activity;
  }

  @Override
  protected JSONObject doInBackground(Void... params) {
    try {
      LocationManager locManager =
          (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
      String locProvider = LocationManager.NETWORK_PROVIDER;
      // The last known location can be null. The exception this causes in the next steps is
      // caught, and the default place is kept.
      Location lastKnownLocation = locManager.getLastKnownLocation(locProvider);
      Geocoder geoLocation = new Geocoder(activity.getApplicationContext());
      List<Address> backLocations =
          geoLocation.getFromLocation(lastKnownLocation.getLatitude(), lastKnownLocation
              .getLongitude(), 1);
      // An empty address list makes get(0) throw, which also keeps the default place.
      Address backLocation = backLocations.get(0);
      // Keep the default location when the address has no locality.
      String locality = backLocation.getLocality();
      if (locality != null) {
        location = locality;
      }
    } catch (Exception e) {
    }
    try {
      Caller.getInstance().setCache(null);
      String requestUrl = "http://ws.audioscrobbler.com/2.0/?method=geo.getevents&limit=15&format=json&location=";
      String encodedLocation = location;
      // The place name is URL-encoded before it goes into the query, so "New York" becomes
      // "New+York".
      encodedLocation = URLEncoder.encode(encodedLocation, "UTF-8");
      requestUrl = requestUrl + encodedLocation;
      requestUrl = requestUrl + "&api_key=YOUR_LASTFM_API_KEY";
      Document jsoupDoc;
      jsoupDoc = Jsoup.connect(requestUrl).ignoreContentType(true).get();
      String jsonString = jsoupDoc.text();
      jsonString = jsonString.replaceAll("#text", "text");
      return new JSONObject(jsonString);
    } catch (Exception e) {
      return null;
    }

  }

  @Override
  protected void onPostExecute(JSONObject response) {
    super.onPostExecute(response);
    activity.loadingBar.hide();
    activity.applyEvents(response);
    // Reads the location field that doInBackground wrote, so the title names the place that was
    // actually queried.
    activity.pivotControl.setTitle(location.toLowerCase());
  }
}
