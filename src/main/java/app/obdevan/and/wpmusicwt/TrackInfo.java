/*
 * Plain holder for one track from ItunesApi.lookupTracks; previewUrl may be null.
 */
package app.obdevan.and.wpmusicwt;

final class TrackInfo {
	final ItunesApi api;
	String title;
	String artist;
	String previewUrl;
	TrackInfo(ItunesApi a) {
		super();
		api=a;
	}
	
}
