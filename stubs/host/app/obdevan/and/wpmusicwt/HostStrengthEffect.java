// The host's bass boost and virtualizer (stand-ins): Robolectric has neither, so its effects report no strength support.
package app.obdevan.and.wpmusicwt;

import android.media.audiofx.AudioEffect;
import android.media.audiofx.BassBoost;
import android.media.audiofx.Virtualizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioEffect;

/** An effect whose strength (0..1000) can be set; it starts at 0 and keeps what the app sets. */
public class HostStrengthEffect extends ShadowAudioEffect {

	@Override
	protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer key) {
		// BassBoost and Virtualizer number these two parameters alike.
		switch (key.duplicate().order(ByteOrder.nativeOrder()).getInt(0)) {
			case BassBoost.PARAM_STRENGTH_SUPPORTED:
				return Optional.of(ByteBuffer.wrap(AudioEffect.intToByteArray(1)));
			case BassBoost.PARAM_STRENGTH:
				return Optional.of(ByteBuffer.wrap(AudioEffect.shortToByteArray((short) 0)));
			default:
				return super.getDefaultParameter(key);
		}
	}

	/** The bass boost. */
	@Implements(BassBoost.class)
	public static class Bass extends HostStrengthEffect {
	}

	/** The virtualizer. */
	@Implements(Virtualizer.class)
	public static class Virtual extends HostStrengthEffect {
	}
}
