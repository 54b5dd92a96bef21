/*
 * Copies a network stream into the recorder's output file on a background thread, one byte at a
 * time, while keeping the recorder's recording flag and byte count current and reporting state
 * changes to its listener. Copying ends at end of stream, on cancellation or on an error; the
 * streams are closed on both the normal and the error path, and the listener is told when
 * recording begins and when it ends.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import org.apache.commons.io.IOUtils;

/**
 * The Class RecordTask.
 * the record task
 */
final class RecordTask extends AsyncTask<Void, Void, Void> {
	
	final StreamRecorder recorder;
	
	/**
	 * Instantiates a new record task.
	 *
	 * @param recorder the recorder
	 */
	RecordTask(StreamRecorder recorder) {
		this.recorder = recorder;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onCancelled()
	 */
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		if(recorder.listener!=null)
			recorder.listener.onRecordingStopped(recorder.recording);
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
	@Override
	protected final void onPostExecute(Void result) {
		super.onPostExecute(result);
		recorder.recording = false;
		if(recorder.listener!=null)
			recorder.listener.onRecordingStopped(recorder.recording);
	}

	/*
	 * (non-Javadoc)
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
	@Override
	protected final Void doInBackground(Void... params) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Only the first byte written flips recording to true and notifies the listener; later
			// bytes skip this.
			boolean started = true;
	        URL url = new URL(recorder.sourceUrl);
	        in = url.openStream();
			out = new FileOutputStream(recorder.outputPath);

			while (true) {
				int b = in.read();
				if (b == -1)
					break;
				out.write(b);
				if (started) {
					recorder.recording = true;
					if(recorder.listener!=null)
						recorder.listener.onRecordingStopped(recorder.recording);
					started = false;
				}
				// Checked after each written byte, so cancel(true) from the recorder stops the
				// copy within one byte once data is flowing.
				if (this.isCancelled()) {
					recorder.recording = false;
					break;
				}
				recorder.bytes++;
			}
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
			recorder.recording = false;
			if(recorder.listener!=null)
				recorder.listener.onRecordingStopped(recorder.recording);
			
		} catch (Exception ex) {
			recorder.recording = false;
			IOUtils.closeQuietly(out);
			IOUtils.closeQuietly(in);
			ex.printStackTrace();
			if(recorder.listener!=null)
				recorder.listener.onRecordingStopped(recorder.recording);
		}
		return null;
	}
}
