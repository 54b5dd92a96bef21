package app.obdevan.and.wpmusicwt;

/**
 * PlaybackControl that forwards every call to the playback service held by ExposedService.
 */
final class ExposedServiceStub extends PlaybackControl.Stub {

  final ExposedService service;

  ExposedServiceStub(ExposedService service) {
    this.service = service;
  }

  @Override
  public void play() {
    // Every method here needs service.playbackService to be set. It is null before the connection
    // is made and after a disconnect.
    service.playbackService.play();
  }

  @Override
  public void pause() {
    service.playbackService.pause();
  }

  @Override
  public void next() {
    service.playbackService.next(false);
  }

  @Override
  public void stop() {
    service.playbackService.stop();
  }

  @Override
  public void previous() {
    service.playbackService.previous();
  }

  @Override
  public boolean isPlaying() {
    return service.playbackService.isPlaying();
  }

  @Override
  public long[] getQueue() {
    return service.playbackService.getQueue();
  }

  @Override
  public int getQueuePosition() {
    return service.playbackService.getQueuePosition();
  }

  @Override
  public String getArtist() {
    // The returned value is converted with toString, so a null artist, album or track throws here.
    return service.playbackService.getArtistName().toString();
  }

  @Override
  public String getAlbum() {
    return service.playbackService.getAlbumName().toString();
  }

  @Override
  public String getTrack() {
    return service.playbackService.getTrackName().toString();
  }

  @Override
  public long getPosition() {
    return service.playbackService.getPosition();
  }

}
