/*
 * Looks up a cover art URL for the gallery's artist and album off the UI thread, then adds it to
 * the gallery's adapter, creating and attaching one if none exists. It shares the gallery's flags
 * array with AlbumImageTask and hides the loading bar only after both tasks finish.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.view.View;

final class AlbumArtworkTask extends AsyncTask<Void, Void, String>
{

	final AlbumImageGallery gallery;

	AlbumArtworkTask(final AlbumImageGallery imageGallery){
		super();
		this.gallery = imageGallery;
	}

	@Override
	protected final String doInBackground( final Void... params )
	{
		String msg = null;
		try
		{
			msg = MusicLibraryUtils.findCoverArtUrl( gallery.artistName, gallery.albumName );
		} catch ( Exception e )
		{
			// Any failure in the lookup becomes null, which onPostExecute treats as "no image".
			msg = null;
		}
		
		return msg;
		
	}

	@Override
	protected final void onPostExecute( final String result )
	{

		gallery.flags[1] = true;
		if ( gallery.flags[0] )
			gallery.loadingBar.setVisibility( View.GONE );

		if ( result != null ){

			if ( gallery.imageAdapter != null )
				gallery.imageAdapter.addImage( result );
			else{
				gallery.imageAdapter = new AlbumImageAdapter(gallery,result);

				gallery.imageGrid.setAdapter( gallery.imageAdapter );
			}
		}

		if ( gallery.imageAdapter != null )
			gallery.imageAdapter.notifyDataSetChanged();

	}

}
