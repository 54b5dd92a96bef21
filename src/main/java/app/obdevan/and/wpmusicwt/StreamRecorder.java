package app.obdevan.and.wpmusicwt;

import android.util.Log;

import java.io.File;

/**
 * The Class StreamRecorder.
 * used to record a network stream using asynctask 
 */
public final class StreamRecorder {

	/** The output path. */
	String outputPath;
	
	/** The source url. */
	String sourceUrl;
	
	/** The bytes. */
	int bytes = 0;
	
	/** The storagetotalbytes. */
	@SuppressWarnings("unused")
	private int storagetotalbytes = 0;
	
	/** The storagefreebytes. */
	@SuppressWarnings("unused")
	private int storagefreebytes = 0;
	
	/** The recording. */
	boolean recording;
	
	/** The recorder. */
	private RecordTask recorder;
	
	/** The listener. */
	RecordListener listener;
	
	/** The tag. */
	private String TAG = "RadioRecorder";
	
	/**
	 * Instantiates a new stream recorder.
	 *
	 * @param sourceUrl the source url
	 * @param destFile the dest file
	 */
	public StreamRecorder(String sourceUrl, String destFile) {
		 recording = false;
		 this.outputPath = destFile;	
		 this.sourceUrl = sourceUrl;
		 // destFile must include a parent directory; for a bare file name getParentFile returns
		 // null.
		 File f = new File(destFile).getParentFile();
		 // These byte counts are only logged below.
		 storagetotalbytes = (int)f.getTotalSpace();
		 storagefreebytes = (int)f.getFreeSpace();
		 
		 Log.d(TAG, "storagetotalbytes: "+f.getTotalSpace());
		 Log.d(TAG, "storagefreebytes: "+f.getFreeSpace());
	}
	
	/**
	 * Sets the listener.
	 *
	 * @param listener the new listener
	 */
	public final void setListener(RecordListener listener) {
		this.listener = listener;
		// The listener is told the current state at once, so a listener set during a recording
		// sees true.
		if (this.listener != null)
			this.listener.onRecordingStarted(this.recording);
	}
	
	/**
	 * Start.
	 */
	public final void start() {
		// The previous task is asked to stop before a new one writes to the same outputPath.
		if (recorder != null)
			recorder.cancel(true);
		// An AsyncTask can be executed only once, so every start needs a new task.
		recorder = new RecordTask(this);
		recorder.execute();
	}
	
	/**
	 * Gets the bytes written.
	 *
	 * @return the bytes written
	 */
	public final int getBytesWritten() {
		return this.bytes;
	}
	
	/**
	 * Checks if is recording.
	 *
	 * @return true, if is recording
	 */
	public final boolean isRecording() {
		return this.recording;
	}
	
	/**
	 * Stop and get path.
	 *
	 * @return the string
	 */
	public final String stopAndGetPath() {
		// The path is returned right away; the task may still be writing until its next
		// cancellation check.
		if (recorder != null)
			recorder.cancel(true);
		
		return this.outputPath;
	}
}
