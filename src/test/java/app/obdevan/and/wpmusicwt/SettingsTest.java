/*
 * Checks each option on the settings screen by changing it through the UI and then looking where
 * it takes effect: the hub title, the video folder, the accent, the image cache, full screen,
 * letter tiles, menu colours, fonts, offline mode, the player layout, the hidden hub, panorama
 * motion, keep-screen-on and the podcast download folder. `@Before` launches the app and opens
 * settings, so every test starts on that screen. `play()` leaves settings and opens Kite Engine
 * from the song list, so options that affect the player or the lists can be seen there.
 */
package app.obdevan.and.wpmusicwt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.BatteryManager;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.taltelio.android.wp7ui.AccentColors;
import com.taltelio.android.wp7ui.widget.WPPanorama;

import java.io.File;
import java.lang.reflect.Field;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The settings screen, its dialogs and pickers, and what each setting changes elsewhere. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SettingsTest {

	private final Start app = new Start();

	/**
	 * Runs before every test, so each one starts on the settings screen of a fresh launch.
	 */
	@Before
	public void launch() throws Exception {
		app.launch();
		app.step("tap settings");
	}

	@Test
	public void homeScreenNameTitlesTheHub() throws Exception {
		app.step("tap EditText_home");
		app.step("type Studio");
		app.step("tap save");
		assertTrue(app.screen.contains("Studio  #EditText_home"));
		app.step("back");
		// The hub's title is read through reflection from `WPPanorama`'s `title` field;
		// `setAccessible` lets the test read it directly.
		Field title = WPPanorama.class.getDeclaredField("title");
		title.setAccessible(true);
		assertEquals("Studio", title.get(((MainHome) app.top()).panorama));
	}

	@Test
	public void locationSelectorPicksTheMusicVideosFolder() throws Exception {
		// The folder is created before the picker opens, so the picker can list it.
		File clips = new File(Environment.getExternalStorageDirectory(), "Clips");
		clips.mkdirs();
		app.step("tap editmusic");
		app.step("tap Clips");
		// Inside a folder, the picker's header shows a '|' followed by the folder name in lower
		// case.
		assertTrue(app.screen.contains("|clips  #TextView_large_header"));
		app.step("tap use this location");
		assertTrue(app.screen.toString(), app.screen.contains(clips.getPath() + "  #editmusic"));
		app.step("back");
		app.step("tap videos");
		// Clips holds no videos, so the video browser's music tab names the chosen folder in its
		// empty message.
		app.step("tap music");
		assertTrue(app.screen.contains("no videos found at directory: " + clips.getPath() + "  #TextView_rowartist"));
	}

	@Test
	public void accentSelectorSetsTheAccent() throws Exception {
		app.step("tap accents");
		// "#2" picks the second matching view, counting from 1, so the expected accent is
		// `COLORS[1]` counting from 0.
		app.step("tap TextView_firstbar#2");
		// Picking an accent returns to settings and stores the colour in three places:
		// `ThemeColors`, the "themecolor" preference and the swatch's background.
		assertTrue(app.top() instanceof SettingsActivity);
		assertEquals(AccentColors.COLORS[1], ThemeColors.getThemeColor());
		assertEquals(AccentColors.COLORS[1], PreferenceManager.getDefaultSharedPreferences(app.top()).getInt("themecolor", 0));
		ImageView swatch = (ImageView) app.top().findViewById(R.id.imageView1);
		assertEquals(AccentColors.COLORS[1], ((ColorDrawable) swatch.getBackground()).getColor());
	}

	@Test
	public void clearingTheImageCacheEmptiesIt() throws Exception {
		// The cache file is found by hashing the URL, and "picture" is 7 bytes, so the option's
		// summary reads "1 Files, 7 B".
		File cached = new DiskCache(app.top()).getHashedFile("http://example.org/cover.jpg");
		FileUtils.writeStringToFile(cached, "picture", "UTF-8");
		app.step("tap clearcache");
		assertTrue(app.screen.toString(), app.screen.contains("Clears the images kept for albums, artists and podcasts.  1 Files, 7 B"));
		app.step("tap clear");
		// The two-second wait lets the clearing finish before the file and the toast are checked.
		app.step("wait 2");
		assertFalse(cached.exists());
		assertEquals("1 Files Whacked!", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Back leaves settings for the hub, then music, songs and Kite Engine open the player on that
	 * song.
	 */
	private void play() throws Exception {
		app.step("back");
		app.step("tap music");
		app.step("tap songs");
		app.step("tap Kite Engine");
	}

	@Test
	public void fullScreenOffShowsTheStatusBar() throws Exception {
		app.step("tap checkBox1");
		app.step("back");
		int flags = app.top().getWindow().getAttributes().flags;
		// With full screen off, the next window drops `FLAG_FULLSCREEN` and sets
		// `FLAG_FORCE_NOT_FULLSCREEN`.
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN) != 0);
	}

	@Test
	public void letterTilesCanBeLeftOutOfLists() throws Exception {
		app.step("tap CheckBox0x");
		play();
		// Back from the player returns to the song list, where the "k" letter tile must be missing
		// while the song row stays.
		app.step("back");
		assertTrue(app.screen.contains("Kite Engine  #TextView_rowtracks"));
		assertFalse(app.screen.contains("k  #TextView_firstbar"));
	}

	@Test
	public void accentColouredMenusColourTheMiniLauncher() throws Exception {
		app.step("tap colorify");
		play();
		// `homejumper` opens the mini launcher, whose `fore` view should take the accent as its
		// background.
		app.step("tap homejumper");
		View menu = app.top().findViewById(R.id.fore);
		assertEquals(ThemeColors.getThemeColor(), ((ColorDrawable) menu.getBackground()).getColor());
	}

	@Test
	public void customFontsLoadFromTheFontsFolder() throws Exception {
		File fonts = new File(Environment.getExternalStorageDirectory(), "data/zplayer/fonts");
		// The same bold font is copied under all five names, so whichever file the light face
		// loads reports weight 700; before the option is on, the light face's weight is under 400.
		for (String name : new String[] { "LP", "RP", "BP", "BBP", "HP" })
			FileUtils.copyInputStreamToFile(app.top().getAssets().open("fonts/BP.otf"), new File(fonts, name + ".ttf"));
		assertTrue(FontManager.lightFont.getWeight() < 400);
		app.step("tap fonts_check");
		assertEquals(700, FontManager.lightFont.getWeight());
	}

	@Test
	public void offlineLeavesOutTheArtistPicturesButton() throws Exception {
		play();
		assertTrue(app.screen.contains("#imageButton_dot"));
		// The menu key opens the player's options, where `CheckBox04` switches offline mode on.
		app.step("key menu");
		app.step("tap CheckBox04");
		app.step("back");
		assertFalse(app.screen.contains("#imageButton_dot"));
	}

	@Test
	public void newPlayerLayoutPutsTheSongFirst() throws Exception {
		app.step("tap CheckNewPL");
		play();
		// Entries keep screen order, so a lower index means the song name is drawn before the
		// artist name.
		assertTrue(app.screen.indexOf("Kite Engine  #TextView_songname") < app.screen.indexOf("The Paper Boats  #TextView_artistname"));
	}

	@Test
	public void hiddenHomeScreenStartsInTheLibrary() throws Exception {
		app.step("tap checkhome");
		// The next start finishes the hub in its onCreate and opens the library instead.
		Start again = new Start();
		again.launch();
		assertTrue(again.top() instanceof Main);
	}

	@Test
	public void homePanoramaMovesWithPlayback() throws Exception {
		app.step("tap anim_pano");
		play();
		app.step("back");
		// Two backs from the player return to the hub, whose panorama must have scrolled away from
		// 0.
		app.step("back");
		assertTrue(((MainHome) app.top()).panorama.getScrollX() > 0);
	}

	@Test
	public void screenStaysOnWhileChargingWhenSet() throws Exception {
		app.step("tap CheckBox02");
		play();
		// The broadcast reports the battery as plugged into AC, and the short wait lets it be
		// delivered before the window flags are read.
		app.top().sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("plugged", BatteryManager.BATTERY_PLUGGED_AC));
		app.step("wait 0.1");
		assertTrue((app.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
	}

	@Test
	public void podcastDownloadLocationIsChosen() throws Exception {
		app.step("tap dlocation");
		app.step("tap Music");
		assertTrue(app.screen.contains("Music  #dlocation"));
		// Choosing "Music" shows it on the option and stores 1 under "pod_down_loc".
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app.top()).getInt("pod_down_loc", 0));
	}
}
