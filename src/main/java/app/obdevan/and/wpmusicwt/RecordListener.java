package app.obdevan.and.wpmusicwt;

/**
 * The listener interface for receiving record events.
 * It is registered with a StreamRecorder through its setListener method.
 */
public interface RecordListener {
	
	/**
	 * Called with the current recording state when the listener is set.
	 *
	 * @param success the current recording state
	 */
	public void onRecordingStarted(Boolean success);
	
	/**
	 * Called whenever the recording state changes.
	 *
	 * @param success the current recording state
	 */
	public void onRecordingStopped(Boolean success);
}
