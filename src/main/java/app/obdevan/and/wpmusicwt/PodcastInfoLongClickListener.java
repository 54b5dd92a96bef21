/*
 * On long press of a subscribed podcast row, builds a message box describing that podcast, with
 * unsubscribe and cancel buttons. Name, owner and image URL are taken from the pressed row's views
 * and copied into a freshly inflated row layout. Genre and description are looked up in the
 * podcast group table and added below when found, and a "Podcasts By" line leads to the owner's
 * podcast list. Position 0, or a list without subscriptions, is not handled, so the press falls
 * through.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Vibrator;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.net.URLDecoder;
import java.net.URLEncoder;

final class PodcastInfoLongClickListener implements android.widget.AdapterView.OnItemLongClickListener {
	final PodastsList podcasts;
	
	PodcastInfoLongClickListener(PodastsList podcastslist) {
		podcasts = podcastslist;
	}

	@Override
	public final boolean onItemLongClick(AdapterView adapterview, final View v, int i, long l) {
		if(podcasts.hasSubscriptions && i != 0)
		{
			com.taltelio.android.wp7ui.app.WPMessageBox dialog = new com.taltelio.android.wp7ui.app.WPMessageBox(podcasts);
			final String podname = ((TextView)v.findViewById(R.id.TextView_rowsong)).getText().toString();
			String podowner = ((TextView)v.findViewById(R.id.TextView_rowartist)).getText().toString();
			// The image URL travels as the tag of the row's image view.
			String podimageurl = (String)v.findViewById(R.id.ImageView_album).getTag();

			
			dialog.setTitle(podname.toUpperCase());
			dialog.setPrimaryButton(R.string.unsubscribe, new UnsubscribeClickListener(this, podname));
			dialog.setSecondaryButton(R.string.cancel, new PodcastInfoCancelClickListener(this));
			
			View view = View.inflate(podcasts.getApplicationContext(),R.layout.podcast_row, null);
			TextView owner = (TextView)view.findViewById(R.id.TextView_rowartist);
			TextView name = (TextView)view.findViewById(R.id.TextView_rowsong);
			
			name.setTypeface(FontManager.lightFont);
			name.setTextColor(Color.WHITE);
			
			owner.setTypeface(FontManager.regularFont);
			owner.setTextColor(ThemeColors.dimBlack);
			
			name.setText(podname);
			owner.setText(podowner);
			
			try
			{
				ImageView imageView1 = (ImageView)view.findViewById(R.id.ImageView_album);
				imageView1.setTag(podimageurl);
				// Image loading failures are ignored, leaving the row without artwork.
				podcasts.rowImageLoader.loadImage(podimageurl, imageView1, podcasts.columnWidth, 1);
			}
			catch(Exception e)
			{}

			StringBuilder stringbuilder = new StringBuilder();
			try
			{
				String text = "";
				
				// Owner and name are stored URL-encoded, so they are encoded for the lookup and
				// the results are decoded for display.
				Cursor cursor = DbHelper.query((new StringBuilder(
						"SELECT GENRE, DESC FROM PODCASTGRP WHERE OWNER='"))
						.append(URLEncoder.encode(podowner, "UTF-8"))
						.append("' and NAME ='")
						.append(URLEncoder.encode(podname, "UTF-8"))
						.append("'").toString(), null);
				// Only the first matching row is used; without a match the builder stays empty and
				// no description view is added.
				if(cursor.moveToFirst())
				{
					if(cursor.getString(0) != null && cursor.getString(0).length() > 0)
						stringbuilder.append((new StringBuilder(
								"<font color=\"grey\">")).append("GENRE: ")
								.append("</font>")
								.append(URLDecoder.decode(cursor.getString(0),"UTF-8")
										).toString());
					
					// These breaks are added whenever a row exists, so a row with empty genre and
					// description still adds a view holding only blank lines. For example, genre
					// "News" and description "Daily" give a grey "GENRE: " label with "News", a
					// blank line, then "Daily".
					stringbuilder.append("<br /><br />");
					
					if(cursor.getString(1) != null && cursor.getString(1).length() > 0)
						stringbuilder.append((new StringBuilder(text)).append(
								URLDecoder.decode(cursor.getString(1),"UTF-8")).toString());
				}
				cursor.close();
			} catch (Exception e) {
			}

			if (stringbuilder.length() > 0) {
				TextView textView2 = new TextView(
						podcasts.getApplicationContext());
				textView2.setPadding(0, 25, 0, 10);
				textView2.setTypeface(FontManager.lightFont);
				textView2.setSingleLine(false);
				textView2.setTextColor(Color.WHITE);
				textView2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				textView2.setText(Html.fromHtml(stringbuilder
						.toString()));
				((LinearLayout) view).addView(textView2);
			}

			TextView textView1 = new TextView(
					podcasts.getApplicationContext());
			textView1.setPadding(0, 25, 0, 10);
			textView1.setTypeface(FontManager.lightFont);
			textView1
					.setText((new StringBuilder("Podcasts"))
							.append(" By ").append(podowner).toString());
			textView1.setSingleLine(false);
			textView1.setTextColor(ThemeColors.getThemeColor());
			textView1.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 19);
			// Tapping this line cancels the box and opens the owner's podcast list.
			textView1.setOnClickListener(new PodcastOwnerClickListener(this, dialog, podowner));
			
			((LinearLayout)view).addView(textView1);

			dialog.setView(view);
			// A 25 ms vibration confirms the long press.
			Vibrator vibrator = (Vibrator) podcasts
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(25);
			try {
				dialog.show();
			} catch (Exception e) {
			}
			// True consumes the press; the false below lets the list handle it normally.
			return true;
		}
		else
		{
			return false;
		}
	}

}
