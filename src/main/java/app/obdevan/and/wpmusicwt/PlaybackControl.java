/*
 * Binder dispatch for a twelve-method playback interface. A client writes the DESCRIPTOR token and
 * transacts FIRST_CALL_TRANSACTION plus the method's index, 0 to 11, in declaration order. It then
 * reads the exception header followed by the return value, if there is one.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Remote control of playback that ExposedService hands to other apps. Stub is the binder: a
 * client transacts with the codes below (interface token DESCRIPTOR) and reads the reply.
 */
interface PlaybackControl {

	/**
	 * Declaration order fixes the codes: play is offset 0 and getPosition is offset 11. Reordering
	 * these methods changes the wire protocol.
	 */
	void play();
	void pause();
	void next();
	void stop();
	void previous();
	boolean isPlaying();
	long[] getQueue();
	int getQueuePosition();
	String getArtist();
	String getAlbum();
	String getTrack();
	long getPosition();

	abstract class Stub extends Binder implements PlaybackControl {

		static final String DESCRIPTOR = "app.obdevan.and.wpmusicwt.PlaybackControl";

		Stub() {
			attachInterface(null, DESCRIPTOR);
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			// Other codes go to Binder's default handling, which covers system codes such as
			// INTERFACE_TRANSACTION.
			if (code < FIRST_CALL_TRANSACTION || code > FIRST_CALL_TRANSACTION + 11)
				return super.onTransact(code, data, reply, flags);
			// A mismatched token makes enforceInterface throw SecurityException before any method
			// runs.
			data.enforceInterface(DESCRIPTOR);
			// The header is written first for every code, so a client calls readException before
			// reading the value.
			reply.writeNoException();
			switch (code - FIRST_CALL_TRANSACTION) {
			case 0: play(); break;
			case 1: pause(); break;
			case 2: next(); break;
			case 3: stop(); break;
			case 4: previous(); break;
			// The boolean travels as an int, 1 or 0.
			case 5: reply.writeInt(isPlaying() ? 1 : 0); break;
			case 6: reply.writeLongArray(getQueue()); break;
			case 7: reply.writeInt(getQueuePosition()); break;
			case 8: reply.writeString(getArtist()); break;
			case 9: reply.writeString(getAlbum()); break;
			case 10: reply.writeString(getTrack()); break;
			case 11: reply.writeLong(getPosition()); break;
			}
			return true;
		}
	}
}
