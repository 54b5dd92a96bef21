/*
 * Fetches album artwork through ItunesApi.getArtwork in the background. On the UI thread it
 * appends the result to the gallery's adapter, or passes it to AlbumImageGallery.showImages when
 * no adapter exists yet. It marks flags slot 0 done and hides the loading bar only once
 * AlbumArtworkTask has set slot 1.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

final class AlbumImageTask extends AsyncTask<Void, Void, String>
{
	final AlbumImageGallery gallery;

	AlbumImageTask(final AlbumImageGallery imageGallery){
		super();
		this.gallery = imageGallery;
	}

	@Override
	protected final String doInBackground( final Void... params )
	{
		ItunesApi itunes = new ItunesApi();
		return ItunesApi.getArtwork(gallery.artistName, gallery.albumName);
		
	}

	@Override
	protected final void onPostExecute( final String result )
	{

		gallery.flags[0] = true;
		
		if ( result != null ) {
			if ( gallery.imageAdapter != null )
				gallery.imageAdapter.addImage( result );
			else
				AlbumImageGallery.showImages( gallery, result );
		}
		if ( gallery.flags[1] )
			gallery.loadingBar.setVisibility( View.GONE );

		if ( gallery.imageAdapter != null )
			gallery.imageAdapter.notifyDataSetChanged();

	}

}
