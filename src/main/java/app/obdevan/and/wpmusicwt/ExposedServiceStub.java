/*
 * Implements the PlaybackControl binder interface by passing each call to ExposedService's current
 * playbackService. While no playback service is bound, commands do nothing and queries return
 * default values. This way a missing service yields a default instead of a null-reference failure
 * at the call.
 */
package app.obdevan.and.wpmusicwt;

final class ExposedServiceStub extends PlaybackControl.Stub {

  final ExposedService service;

  ExposedServiceStub(ExposedService service) {
    this.service = service;
  }

  @Override
  public void play() {
    // Every method here checks service.playbackService first. It is null before the connection
    // is made and after a disconnect.
    if (service.playbackService != null) service.playbackService.play();
  }

  @Override
  public void pause() {
    if (service.playbackService != null) service.playbackService.pause();
  }

  @Override
  public void next() {
    // Always passes false to the service's next method. What that flag does is decided by the
    // playback service.
    if (service.playbackService != null) service.playbackService.next(false);
  }

  @Override
  public void stop() {
    if (service.playbackService != null) service.playbackService.stop();
  }

  @Override
  public void previous() {
    if (service.playbackService != null) service.playbackService.previous();
  }

  @Override
  public boolean isPlaying() {
    if (service.playbackService == null) return false;
    return service.playbackService.isPlaying();
  }

  @Override
  public long[] getQueue() {
    // Returns an empty array rather than null while unbound, so callers can read its length
    // directly.
    if (service.playbackService == null) return new long[0];
    return service.playbackService.getQueue();
  }

  @Override
  public int getQueuePosition() {
    // Returns 0 while unbound. That is the first position, even though the queue then reads as
    // empty.
    if (service.playbackService == null) return 0;
    return service.playbackService.getQueuePosition();
  }

  @Override
  public String getArtist() {
    // The artist, album and track names are all null while unbound, so callers must check for
    // null.
    if (service.playbackService == null) return null;
    return service.playbackService.getArtistName();
  }

  @Override
  public String getAlbum() {
    if (service.playbackService == null) return null;
    return service.playbackService.getAlbumName();
  }

  @Override
  public String getTrack() {
    if (service.playbackService == null) return null;
    return service.playbackService.getTrackName();
  }

  @Override
  public long getPosition() {
    // Returns position 0 while unbound.
    if (service.playbackService == null) return 0;
    return service.playbackService.getPosition();
  }

}
