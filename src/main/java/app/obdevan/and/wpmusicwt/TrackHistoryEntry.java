/*
 * Holds one track id and album id, along with the service, for TrackHistoryTask to write into
 * listening history.
 */
package app.obdevan.and.wpmusicwt;

final class TrackHistoryEntry  {
	
	public TrackHistoryEntry(PlaybackService service, long trackId, long albumId){
		this.service = service;
		this.trackId = trackId;
		this.albumId = albumId;
	}
	
	long trackId;
	long albumId;
	final PlaybackService service;
}
