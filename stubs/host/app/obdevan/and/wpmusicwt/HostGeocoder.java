// The host's geocoder (a stand-in for Android's geocoding service, which Robolectric lacks): names the place nearest to a location, from stubs/host/places.txt.
package app.obdevan.and.wpmusicwt;

import android.location.Address;
import android.location.Geocoder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/** Each place is a locality with its centre; a location gets the nearest ones first. */
@Implements(Geocoder.class)
public class HostGeocoder {

	@Implementation
	protected static boolean isPresent() {
		return true;
	}

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		List<String[]> places = HostSites.table(new File("stubs/host/places.txt"));
		places.sort(Comparator.comparingDouble(p -> Math.hypot(Double.parseDouble(p[1]) - latitude,
				(Double.parseDouble(p[2]) - longitude) * Math.cos(Math.toRadians(latitude)))));
		List<Address> found = new ArrayList<Address>();
		for (String[] p : places.subList(0, Math.min(maxResults, places.size()))) {
			Address a = new Address(Locale.getDefault());
			a.setLocality(p[0]);
			a.setLatitude(Double.parseDouble(p[1]));
			a.setLongitude(Double.parseDouble(p[2]));
			a.setCountryCode(p[3]);
			a.setCountryName(p[4]);
			found.add(a);
		}
		return found;
	}
}
