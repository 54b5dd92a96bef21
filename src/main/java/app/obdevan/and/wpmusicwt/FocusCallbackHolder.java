package app.obdevan.and.wpmusicwt;

/**
 * The camera callbacks of one capture: the shutter and the picture handler.
 */
final class FocusCallbackHolder {
	final AlbumArtPreview preview;
	final CameraCapture capture;
	final ShutterListener shutter;

	FocusCallbackHolder(AlbumArtPreview preview) {
		this.preview = preview;
		capture = new CameraCapture(preview);
		shutter = new ShutterListener(capture);
	}
}
