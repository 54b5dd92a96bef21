package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.database.Cursor;

import java.util.Random;

/**
 * The artist a widget shows: ArtistShuffleTimer picks a random one from the library every minute.
 */
final class WidgetArtistData {

	final Context appContext;
	final Random random = new Random();
	Cursor artistCursor;
	final ArtistShuffleTimer loadTask = new ArtistShuffleTimer(this);
	String artist;

	WidgetArtistData(final Context context) {
		this.appContext = context.getApplicationContext();
	}

	void loadArtist(final String artist) {
		this.artist = artist;
	}
}
