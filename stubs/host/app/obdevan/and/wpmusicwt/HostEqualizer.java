// The host's equalizer (a stand-in): Robolectric's has no band levels, level range or band frequencies.
package app.obdevan.and.wpmusicwt;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/** A five-band equalizer of -15 to +15 dB, every band flat until the app sets it. */
@Implements(Equalizer.class)
public class HostEqualizer extends ShadowEqualizer {

	private static final int[] CENTER_MILLIHERTZ = { 60000, 230000, 910000, 3600000, 14000000 };

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
		int param = key.duplicate().order(ByteOrder.nativeOrder()).getInt(0);
		switch (param) {
			case Equalizer.PARAM_LEVEL_RANGE:
				return Optional.of(ByteBuffer.wrap(concat(AudioEffect.shortToByteArray((short) -1500),
						AudioEffect.shortToByteArray((short) 1500))));
			case Equalizer.PARAM_BAND_LEVEL:
				return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
			case Equalizer.PARAM_CENTER_FREQ:
				int band = key.duplicate().order(ByteOrder.nativeOrder()).getInt(4);
				return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(CENTER_MILLIHERTZ[band])));
			default:
				return super.getDefaultParameter(key);
		}
	}

	private static byte[] concat(byte[] a, byte[] b) {
		byte[] both = new byte[a.length + b.length];
		System.arraycopy(a, 0, both, 0, a.length);
		System.arraycopy(b, 0, both, a.length, b.length);
		return both;
	}
}
