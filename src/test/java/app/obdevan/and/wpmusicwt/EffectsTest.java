/*
 * Opens screens from home and reads the playback service's Equalizer, BassBoost and Virtualizer
 * objects directly, to check that taps on presets, switches and seek bars reach the audio effects.
 * Each effect object is fetched while its screen is on top and read again after the screen has
 * closed or moved on, so the test sees the same object the service keeps using.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The equalizer's presets, the genre equalizer, bass boost and virtualizer, through the app. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EffectsTest {

	private final Start app = new Start();

	@Before
	public void launch() throws Exception {
		app.launch();
	}

	/**
	 * Collects every band's level in band order so whole settings compare with assertArrayEquals;
	 * the expected arrays below have five entries, one per band.
	 */
	private static short[] bands(Equalizer eq) {
		short[] levels = new short[eq.getNumberOfBands()];
		for (short b = 0; b < levels.length; b++) levels[b] = eq.getBandLevel(b);
		return levels;
	}

	@Test
	public void tappingAStockPresetSetsItsBandsAndCloses() throws Exception {
		app.step("tap equalizer presets");
		assertTrue(app.screen.toString(), app.screen.contains("create new preset  #row1"));
		assertTrue(app.screen.contains("Classical  #row1"));
		Equalizer eq = ((EqPresetManager) app.top()).playbackService.equalizer;
		// Tapping a stock preset closes the preset screen back to home and sets all bands at once.
		app.step("tap Jazz");
		assertTrue(app.top() instanceof MainHome);
		assertArrayEquals(new short[] { 400, 200, -200, 200, 500 }, bands(eq));
	}

	@Test
	public void genreEqualizerUsesThePresetNamedLikeTheTracksGenre() throws Exception {
		app.step("tap settings");
		Equalizer eq = ((SettingsActivity) app.top()).playbackService.equalizer;
		app.step("tap equalizer preset by genre");
		assertTrue(app.screen.contains("[x] equalizer  #eq_check"));
		assertTrue(eq.getEnabled());
		// Playing a track after genre mode is switched on applies the preset whose name matches
		// the track's genre, which also turns the equalizer on.
		for (String step : new String[] { "back", "tap music", "tap songs", "tap Kite Engine" }) app.step(step);
		assertArrayEquals(new short[] { 500, 300, -100, 300, 500 }, bands(eq)); // Rock
	}

	@Test
	public void bassBoostAndVirtualizerSwitchesEnableTheirStrengthBars() throws Exception {
		app.step("tap settings");
		PlaybackService service = ((SettingsActivity) app.top()).playbackService;
		assertTrue(app.screen.contains("[ ] bass boost  #CheckBox06"));
		// Tapping the strength bar while bass boost is off leaves the strength at 0; once the
		// switch is on the same tap sets it, expected near 500 within 100 either side.
		app.step("tap SeekBar02");
		assertEquals(0, service.getBassBoost().getRoundedStrength());
		app.step("tap bass boost");
		app.step("tap SeekBar02");
		assertTrue(service.getBassBoost().getEnabled());
		assertTrue(Math.abs(service.getBassBoost().getRoundedStrength() - 500) < 100);
		app.step("tap virtualizer");
		app.step("tap SeekBar01");
		assertTrue(service.getVirtualizer().getEnabled());
		assertTrue(Math.abs(service.getVirtualizer().getRoundedStrength() - 500) < 100);
		// Switching the virtualizer off again disables both the effect and its strength bar.
		app.step("tap virtualizer");
		assertFalse(service.getVirtualizer().getEnabled());
		assertFalse(app.top().findViewById(R.id.SeekBar01).isEnabled());
	}
}
