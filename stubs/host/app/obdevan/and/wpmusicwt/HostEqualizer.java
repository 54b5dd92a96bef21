// The host's equalizer (a stand-in): Robolectric's has no band levels, level range, band frequencies or stock presets.
package app.obdevan.and.wpmusicwt;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/** A five-band equalizer of -15 to +15 dB, every band flat until the app sets it or uses a preset. */
@Implements(Equalizer.class)
public class HostEqualizer extends ShadowEqualizer {

	private static final int[] CENTER_MILLIHERTZ = { 60000, 230000, 910000, 3600000, 14000000 };
	/** The stock presets: a name and each band's level in millibels. */
	private static final String[] PRESET_NAMES = { "Normal", "Classical", "Dance", "Flat", "Folk", "Heavy Metal",
			"Hip Hop", "Jazz", "Pop", "Rock" };
	private static final short[][] PRESET_LEVELS = { { 300, 0, 0, 0, 300 }, { 500, 300, -200, 400, 400 },
			{ 600, 0, 200, 400, 100 }, { 0, 0, 0, 0, 0 }, { 300, 0, 0, 200, -100 }, { 400, 100, 900, 300, 0 },
			{ 500, 300, 0, 100, 300 }, { 400, 200, -200, 200, 500 }, { -100, 200, 500, 100, -200 },
			{ 500, 300, -100, 300, 500 } };

	/** Using a preset sets every band to the preset's level. */
	@Implementation
	@Override
	protected int native_setParameter(int psize, byte[] param, int vsize, byte[] value) {
		int status = super.native_setParameter(psize, param, vsize, value);
		if (status == 0 && ByteBuffer.wrap(param).order(ByteOrder.nativeOrder()).getInt(0) == Equalizer.PARAM_CURRENT_PRESET) {
			short[] levels = PRESET_LEVELS[ByteBuffer.wrap(value).order(ByteOrder.nativeOrder()).getShort(0)];
			for (int band = 0; band < levels.length; band++)
				super.native_setParameter(8, concat(AudioEffect.intToByteArray(Equalizer.PARAM_BAND_LEVEL),
						AudioEffect.intToByteArray(band)), 2, AudioEffect.shortToByteArray(levels[band]));
		}
		return status;
	}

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
			case Equalizer.PARAM_GET_NUM_OF_PRESETS:
				return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) PRESET_NAMES.length)));
			case Equalizer.PARAM_GET_PRESET_NAME:
				// A NUL-terminated name, as the host's effect writes it.
				String name = PRESET_NAMES[key.duplicate().order(ByteOrder.nativeOrder()).getInt(4)];
				return Optional.of(ByteBuffer.wrap(concat(name.getBytes(StandardCharsets.ISO_8859_1), new byte[1])));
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
