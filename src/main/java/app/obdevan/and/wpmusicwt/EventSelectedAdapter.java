/*
 * Shows a single-row list with the details of one Last.fm event, taken from the "event" object of
 * the response EventSelected receives. getView builds or reuses the row's views through an
 * EventSelectedViewHolder. It then fills them from the JSON using the activity's formatting
 * helpers, and starts image loads through the activity's two panels. The venue line stores a map
 * query as its tag and sends clicks to the activity's listener.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Date;

import org.json.JSONObject;

final class EventSelectedAdapter extends BaseAdapter {

  final EventSelected activity;
  EventSelectedViewHolder holder;
  JSONObject event;

  /**
   * If root has no "event" object, the exception is swallowed and event stays null. getView then
   * fails inside its try, prints the stack trace and returns the row with only its fixed styling.
   */
  public EventSelectedAdapter(EventSelected activity, JSONObject root) {
    this.activity = activity;
    try {
      event = root.getJSONObject("event");
    } catch (Exception e) {
    }
  }

  @Override
  public int getCount() {
    // Always one row, because the screen shows a single event.
    return 1;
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
    // Views are inflated and styled only on first use. A recycled view brings its holder back
    // through its tag, so the styling below is not repeated.
    if (convertView == null) {
      convertView = activity.getLayoutInflater().inflate(R.layout.event_selected_row, null);
      holder = new EventSelectedViewHolder(this);
      holder.title = (TextView) convertView.findViewById(R.id.row0);
      holder.title.setTypeface(FontManager.regularFont);
      holder.title.setTextColor(Color.WHITE);
      holder.featured = (TextView) convertView.findViewById(R.id.row1);
      holder.featured.setTypeface(FontManager.regularFont);
      holder.featured.setTextColor(ThemeColors.getThemeColor());
      holder.artists = (TextView) convertView.findViewById(R.id.row2);
      holder.artists.setTypeface(FontManager.regularFont);
      holder.artists.setTextColor(Color.WHITE);
      holder.tags = (TextView) convertView.findViewById(R.id.row3);
      holder.tags.setTypeface(FontManager.regularFont);
      holder.tags.setTextColor(ThemeColors.getThemeColor());
      // The tag label and tag values start hidden. The bind below still sets their text.
      holder.tags.setVisibility(View.GONE);
      holder.tagValues = (TextView) convertView.findViewById(R.id.row4);
      holder.tagValues.setTypeface(FontManager.regularFont);
      holder.tagValues.setTextColor(Color.WHITE);
      holder.tagValues.setVisibility(View.GONE);
      holder.whereLabel = (TextView) convertView.findViewById(R.id.row5);
      holder.whereLabel.setTypeface(FontManager.regularFont);
      holder.whereLabel.setTextColor(ThemeColors.getThemeColor());
      holder.venue = (TextView) convertView.findViewById(R.id.row6);
      holder.venue.setTypeface(FontManager.regularFont);
      holder.venue.setTextColor(Color.WHITE);
      // Clicks on the venue go to the activity's listener, and the map query for the venue is
      // stored as this view's tag during binding.
      holder.venue.setOnClickListener(activity.clickListener);
      holder.sideText = (TextView) convertView.findViewById(R.id.sidetext);
      holder.sideText.setTypeface(FontManager.boldFont);
      holder.sideText.setTextColor(Color.WHITE);
      holder.rowBackground = (View) convertView.findViewById(R.id.rowbackimg);
      holder.rowBackground.setBackgroundColor(ThemeColors.getFaintThemeColor());
      holder.container = (View) convertView.findViewById(R.id.container);
      holder.container.setBackgroundColor(ThemeColors.getFaintThemeColor());
      convertView.setTag(holder);
    } else {
      holder = (EventSelectedViewHolder) convertView.getTag();
    }
    try {
      // The start date is parsed with activity.dateFormat and shown with activity.timeFormat. A
      // parse failure skips every step after it in this try.
      Date startDate = activity.dateFormat.parse(event.getString("startDate"));
      String dateString = activity.timeFormat.format(startDate);
      int cancelled = event.getInt("cancelled");
      // A cancelled value of 1 puts "(Cancelled)" directly before the date, with no space between
      // them. Any other value shows the date alone.
      if (cancelled == 1) {
        holder.title.setText("(Cancelled)" + dateString);
      } else {
        holder.title.setText(dateString);
      }
      JSONObject venue = event.getJSONObject("venue");

      holder.featured.setText("FEATURING");
      holder.artists.setText(activity.getArtistNames(event.getJSONObject("artists")));
      holder.tags.setText("TAGS");
      holder.tagValues.setText(activity.getTags(event));
      holder.whereLabel.setText("WHERE");
      holder.venue.setText(activity.getLocationText(venue));
      holder.venue.setTag(activity.getMapQuery(venue));
      holder.sideText.setText(venue.getString("name"));

      // Each image URL is stored as its view's tag and then passed, together with that view, to a
      // panel's loadImage. The venue image goes to rightPanel and the event image to leftPanel.
      String coverUrl = activity.getImageUrl(venue.getJSONArray("image"));
      holder.container.setTag(coverUrl);
      activity.rightPanel.loadImage(coverUrl, holder.container);

      String backgroundUrl = activity.getImageUrl(event.getJSONArray("image"));
      holder.rowBackground.setTag(backgroundUrl);
      activity.leftPanel.loadImage(backgroundUrl, holder.rowBackground);

    } catch (Exception e) {
      // A missing key or a bad date stops binding at that point. Fields set earlier keep their new
      // values, and later fields keep whatever they held before.
      e.printStackTrace();
    }

    return convertView;
  }

}
