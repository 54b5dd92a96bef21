/*
 * Reloads the distinct artist list from the albums table whenever the media store reports a
 * change. The adapter's cursor is swapped for the fresh one, and the list is told to redraw.
 */
package app.obdevan.and.wpmusicwt;

import android.database.ContentObserver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.MediaStore;

final class ArtistsObserver extends ContentObserver {



	  final ArtistsAdapter parent;
	  public ArtistsObserver(ArtistsAdapter parent, final Handler handler) {
	    super(handler);
	    this.parent = parent;
	  }
	  
	  
	  

	  @Override
	  public final boolean deliverSelfNotifications() {
	    return true;
	  }

	  @Override
	  public final void onChange(boolean selfChange) {
	    super.onChange(selfChange);
	    try {

			// Locks on the adapter's activity, so the close-and-replace of the cursor cannot
			// interleave with other code that synchronizes on that same object.
			synchronized (parent.activity) {

				final Cursor fresh = parent.resolver.query(
						MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI,
						new String[] { "DISTINCT artist" }, null, null,
						MediaStore.Audio.Artists.ARTIST_KEY);
				// A null query result keeps the old cursor open and in place, so the list keeps
				// showing the previous artists.
				if (fresh == null) {
					return;
				}

				parent.cursor.close();
				parent.cursor = fresh;

				// hasData follows the new row count; an empty result sets it false.
				parent.hasData = parent.cursor.getCount() > 0;

				parent.notifyDataSetChanged();

			}
		} catch (Exception e) {

		}
	  }
	}
