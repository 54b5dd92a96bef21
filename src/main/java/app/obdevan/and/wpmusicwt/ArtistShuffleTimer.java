/*
 * Counts down 60 seconds with a 5-second tick that does nothing. On finish it picks a random
 * artist and loads it into the owner, then calls start on the owner's loadTask. The
 * distinct-artist cursor is queried on first use and kept in the owner for later rounds.
 */
package app.obdevan.and.wpmusicwt;

import android.os.CountDownTimer;
import android.provider.MediaStore;

final class ArtistShuffleTimer extends CountDownTimer
{
	final WidgetArtistData owner;

	ArtistShuffleTimer(final WidgetArtistData artistData) {
		super(60000L, 5000L);
		this.owner = artistData;
	}

	@Override
	public final void onFinish() {
		if(owner.artistCursor == null)
			owner.artistCursor = owner.appContext.getContentResolver().query(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						 new String[] { "DISTINCT " + MediaStore.Audio.AlbumColumns.ARTIST },
						 null, null, "artist_key");

		// Nothing to pick when the cursor has no rows.
		if(owner.artistCursor.getCount() == 0)
			return;
		// nextInt(count) yields 0 to count-1, so with 5 artists any of rows 0 to 4 can be chosen.
		owner.artistCursor.moveToPosition( owner.random.nextInt(owner.artistCursor.getCount()) );

		owner.loadArtist( owner.artistCursor.getString( 0 ) );

		owner.loadTask.start();
	}

	@Override
	public final void onTick(final long value)
	{
	
	}

}
