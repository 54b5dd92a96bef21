/*
 * Feeds the events list from a Last.fm geo events response, with one row per entry in
 * events.event. If that array is missing or empty, it shows a single placeholder row instead.
 * getView reuses rows through EventsViewHolder, sets the title, venue and artist text, switches
 * colours for cancelled events and starts the venue and event image loads. getEventId and
 * getEventTitle let the activity read an event by row position.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONObject;

final class EventsAdapter extends BaseAdapter {
  final EventsHome activity;
  EventsViewHolder holder;
  JSONObject response;
  JSONArray events;
  /**
   * Stays false unless the constructor finds a non-empty array. It decides between real rows and
   * the placeholder row.
   */
  boolean hasEvents = false;

  public EventsAdapter(EventsHome activity, JSONObject root) {
    this.activity = activity;
    response = root;
    try {
      events = response.getJSONObject("events").getJSONArray("event");
      hasEvents = events.length() > 0 ? true : false;
    } catch (Exception e) {

    }
    // With no events the only row is the placeholder, so item clicks on the activity's list view
    // are turned off.
    if (!hasEvents) {
      activity.listView.setOnItemClickListener(null);
    }
  }

  @Override
  public int getCount() {
    // For example, 15 events give 15 rows, and a missing or empty array gives one placeholder row.
    return hasEvents ? events.length() : 1;
  }

  @Override
  public Object getItem(int pos) {
    return null;
  }

  @Override
  public long getItemId(int pos) {
    return 0;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.events_row, null);
      holder = new EventsViewHolder(this);
      holder.title = (TextView) convertView.findViewById(R.id.row1);
      holder.title.setTypeface(FontManager.regularFont);
      holder.location = (TextView) convertView.findViewById(R.id.row2);
      holder.location.setTypeface(FontManager.regularFont);
      holder.location.setTextColor(ThemeColors.getThemeColor());
      holder.artists = (TextView) convertView.findViewById(R.id.row3);
      holder.artists.setTypeface(FontManager.regularFont);
      holder.artists.setTextColor(ThemeColors.dimBlack);
      holder.rowBackground = (View) convertView.findViewById(R.id.rowbackimg);
      holder.rowBackground.setBackgroundColor(ThemeColors.getFaintThemeColor());
      holder.container = (View) convertView.findViewById(R.id.container);
      holder.container.setBackgroundColor(ThemeColors.getFaintThemeColor());
      convertView.setTag(holder);
    } else {
      holder = (EventsViewHolder) convertView.getTag();
    }
    if (hasEvents) {
      // Colours and background are reset on every bind because views are recycled. Images are
      // resolved last, so a failure there still leaves this event's text and colours in the row.
      try {
        JSONObject event = (JSONObject) events.get(position);
        String title = event.getString("title");
        holder.title.setText(title.toUpperCase());

        JSONObject venue = event.getJSONObject("venue");
        JSONObject venueLocation = venue.getJSONObject("location");
        // The location line reads "venue name, city". A missing venue, location, name or city
        // jumps to the catch and leaves the rest of the row as it was.
        String locationVenue = venue.getString("name") + ", " + venueLocation.getString("city");

        holder.artists.setText(activity.getArtistNames(event.getJSONObject("artists")));
        // A cancelled value of 1 dims the title and location and turns the background black. Any
        // other value restores the normal colours.
        int cancelled = event.getInt("cancelled");
        if (cancelled == 1) {
          holder.title.setTextColor(ThemeColors.dimBlack);
          holder.rowBackground.setBackgroundColor(Color.BLACK);
          holder.location.setText(locationVenue + " (Cancelled)");
          holder.location.setTextColor(ThemeColors.dimBlack);
        } else {
          holder.title.setTextColor(Color.WHITE);
          holder.rowBackground.setBackgroundColor(ThemeColors.getFaintThemeColor());
          holder.location.setText(locationVenue);
          holder.location.setTextColor(ThemeColors.getThemeColor());
        }
        holder.container.setBackgroundColor(ThemeColors.getFaintThemeColor());
        String coverUrl = activity.getImageUrl(venue.getJSONArray("image"));
        holder.container.setTag(coverUrl);
        activity.rightPanel.loadImage(coverUrl, holder.container);

        String backgroundUrl = activity.getImageUrl(event.getJSONArray("image"));
        holder.rowBackground.setTag(backgroundUrl);
        activity.leftPanel.loadImage(backgroundUrl, holder.rowBackground);
      } catch (Exception e) {
      }
    } else {
      // In the placeholder row, the title and location are cleared, the background image view is
      // hidden and the message goes in the artists line.
      holder.title.setText(null);
      holder.artists.setText("No Events found in Your Area");
      holder.location.setText(null);
      holder.rowBackground.setVisibility(View.GONE);
      // A resource id of 0 removes the container's background.
      holder.container.setBackgroundResource(0);
    }

    return convertView;
  }

  /**
   * Returns null if the position is out of range, if events was never parsed, or if the entry has
   * no id.
   */
  public String getEventId(int pos) {
    String eventId = null;
    try {
      JSONObject event = events.getJSONObject(pos);
      eventId = event.getString("id");
    } catch (Exception e) {
    }
    return eventId;
  }

  /**
   * Returns null in the same cases as getEventId, here when the entry has no title.
   */
  public String getEventTitle(int pos) {
    String title = null;
    try {
      JSONObject event = events.getJSONObject(pos);
      title = event.getString("title");
    } catch (Exception e) {
    }
    return title;
  }

}
