/*
 * Plain holder for one album's fields, filled by ItunesApi.lookupAlbums.
 */
package app.obdevan.and.wpmusicwt;

final class AlbumInfo {
	String title;
	String artist;
	String artworkUrl;
	String details;
	final ItunesApi api;
	
	AlbumInfo(ItunesApi a) {
		super();
		api=a;
	}
}
