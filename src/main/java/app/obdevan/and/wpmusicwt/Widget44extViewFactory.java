/*
 * Supplies the rows of a widget list from the song ids in the static Widget44extService.playlist,
 * which the constructor takes from the intent's playlist extra. queryPlaylist loads those songs
 * with one IN query and runs again on every data-set change. Each row shows title, artist and
 * formatted duration, and carries its position in a fill-in intent. onDestroy closes the cursor
 * and clears the shared playlist.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.MediaStore.Audio.AudioColumns;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

final class Widget44extViewFactory implements RemoteViewsService.RemoteViewsFactory {
	
	private Cursor cursor;

	/**
	 * Read by index elsewhere: 0 title, 1 artist, 2 id, 3 duration in milliseconds.
	 */
	final String[] projection = new String[]{
			AudioColumns.TITLE,
			AudioColumns.ARTIST,
			BaseColumns._ID,
			AudioColumns.DURATION
		};

	final Widget44extService service;
	private final String logTag = "Widget44extViewFactory";
	/**
	 * Black at alpha 30 of 255, used for the duration text.
	 */
	private final int shadeColor = Color.argb(30, 0, 0, 0);
	private final String zeroValue = "0";
	private final String separator = ":";
	private Context context = null;

	public Widget44extViewFactory (final Widget44extService widget44extService, final Context pContext, Intent pIntent)
	{
		this.service = widget44extService;
		context = pContext;
		// This static field is shared, so clearing it in onDestroy affects every reader of
		// Widget44extService.playlist.
		Widget44extService.playlist = pIntent.getExtras().getLongArray("playlist");
		if(Widget44extService.playlist != null)
			queryPlaylist();
	}

	private void queryPlaylist() {

		Log.d(logTag,"44extFactory query 44EXT"+(Widget44extService.playlist != null ? Widget44extService.playlist.length : 0));


		// Closes the previous cursor before replacing it; with no playlist the cursor stays null
		// and getCount returns 0.
		if(cursor != null)
			cursor.close();
		cursor = null;

		if(Widget44extService.playlist != null)
		{
			int len = Widget44extService.playlist.length;
			StringBuilder sb = new StringBuilder();
			// Joins the ids with commas; for example, ids 5, 9 and 12 give _id IN (5,9,12).
			sb.append(BaseColumns._ID + " IN (");
			
			for(int index = 0; index < len; index++)
			{
				sb.append(Widget44extService.playlist[index]);
				if(index<len-1)
					sb.append(',');
			}
			
			sb.append(')');
			
			// No sort order is given, so rows need not follow playlist order. An IN query also
			// returns a repeated id only once, so rows can number fewer than playlist entries.
			cursor = context.getContentResolver().query(Media.EXTERNAL_CONTENT_URI, projection, sb.toString(), null, null);
		}
	}

	@Override
	public void onCreate () {
		
	}

	@Override
	public void onDestroy (){
		if(cursor != null) cursor.close();
		cursor = null;
		context = null;
		Widget44extService.playlist = null;
	}

	@Override
	public int getCount () {
		return cursor != null ? cursor.getCount() : 0;
	}

	// Finds the cursor row holding the song at the given playlist position
	private int findSongPosition(final int position)
	{
		// Scans every row for the id at this playlist index and returns that row. An id with no
		// row falls back to row 0. position must be within the playlist array.
		final long  id = Widget44extService.playlist[position];

		for(int end = 0; end < cursor.getCount(); end++ )
		{
			cursor.moveToPosition(end);
			if(id == cursor.getLong(2)) return end;
		}
		
		return 0;
	}

	@Override
	public RemoteViews getViewAt (final int position){
		final RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.rowwidget44ext);
		long duration;
		String timeStr;
		int hour,min,sec;

		// This first move only checks that position is a valid row; the cursor then moves to the
		// row holding that playlist entry's song.
		if(cursor.moveToPosition(position)){

			cursor.moveToPosition(findSongPosition(position));

			rv.setTextViewText(android.R.id.text1, cursor.getString(0));
			rv.setTextViewText(android.R.id.text2, cursor.getString(1));
			rv.setTextColor(android.R.id.text2, ThemeColors.dimBlack);

			// Splits milliseconds into h:mm:ss, or m:ss under an hour, zero-padding minutes and
			// seconds below 10: 3,725,000 ms gives 1:02:05 and 185,000 ms gives 3:05.
			duration = cursor.getInt(3);
			hour = (int) duration/3600000;
			min  = (int) duration/60000%60;
			sec  = (int) (duration/1000)%60;

			timeStr	= hour > 0 ?
					new StringBuilder(String.valueOf(hour)).append(separator)
					.append( min < 10 ? zeroValue + min: min).append(separator)
					.append( sec < 10 ? zeroValue + sec : sec).toString()

					: new StringBuilder(String.valueOf(min)).append(separator)
					.append( sec < 10 ? zeroValue + sec : sec).toString();

			rv.setTextViewText(R.id.text3, timeStr);

			rv.setTextColor(R.id.text3, shadeColor);

			// Carries only the playlist position under Widget44ext.EXTRA_POSITION; it is merged
			// into the widget's click template for the backk view.
			Intent fillInIntent = new Intent();
			Bundle b = new Bundle();
			b.putInt(Widget44ext.EXTRA_POSITION, position);
			fillInIntent.putExtras(b);
			rv.setOnClickFillInIntent(R.id.backk,fillInIntent);
			
		}
		else
		{
			// A position with no row yields blank text rather than whatever a reused view held.
			rv.setTextViewText(android.R.id.text1, null);
			rv.setTextViewText(android.R.id.text2, null);
			rv.setTextViewText(R.id.text3, null);
		}
			
		return rv;
	}

	@Override
	public RemoteViews getLoadingView () {
		return null;
	}

	@Override
	public int getViewTypeCount () {
		return 1;
	}

	@Override
	public long getItemId (int index) {
		// Ids are positions, and hasStableIds reports them as stable.
		return index;
	}

	@Override
	public boolean hasStableIds () {
		return true;
	}

	@Override
	public void onDataSetChanged () {
		// Re-reads the static playlist and rebuilds the cursor so rows reflect its current ids.
		queryPlaylist();	
	}
	


}
