// The start: runs the app in Robolectric as Android would, acts out -Dsteps and shows each screen.
package app.obdevan.and.wpmusicwt;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.location.Location;
import android.location.LocationManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/**
 * mvn test -Dtest=Start -Dsteps="tap albums; long Harbour Lights; back; type rock; key menu; wait 5"
 * [-Dmusic=/a/folder]. Registers the media stand-in over a copy (target/start/music) of the
 * music folder (stubs/host/music by default), creates the playback service once and hands its binder to every bindService, starts
 * the manifest's launcher activity and opens every activity that is started, handing results
 * back through onActivityResult; a request for a picture (ACTION_PICK image/*) is answered as the
 * host's gallery would, and shown SurfaceViews get their surface as a device's window gives it
 * (the shadows of the host's other parts are listed in robolectric.properties). After the start and after each step it prints the texts on
 * screen (the open dialog and the latest toast too) and writes target/start/NN-step.png.
 * Steps: tap TEXT|ID|CLASS|ID#N|CLASS#N, long (the same; a list row or a view off screen is scrolled to;
 * ID#N, CLASS#N: the Nth on screen with that id or class name, ImageView#2 say), back, type [TEXT] (replaces the field's text), key NAME (volume_up,
 * volume_down, menu, enter, ... as in KeyEvent.KEYCODE_NAME), wait SECONDS, relaunch (closes every
 * screen and starts the launcher again; the app's data, files and services stay). The posted
 * notifications are printed (title: text) when new or changed.
 * The stand-ins of the remote sites (HostSites) answer, unless -Doffline=true.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	private static final String SERVICE = "app.obdevan.and.wpmusicwt.PlaybackService";
	private static final File OUT = new File("target/start");

	/** An open activity and the request code it was started with (-1: no result wanted). */
	private static final class Task {
		final ActivityController<? extends Activity> controller;
		final int requestCode;

		Task(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}
	}

	private final List<Task> stack = new ArrayList<Task>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<String, ServiceController<? extends Service>>();
	/** The services that answer bindService. */
	private final List<ServiceController<? extends Service>> bindable = new ArrayList<ServiceController<? extends Service>>();
	private android.app.Application app;
	private Toast shownToast;
	/** The notifications printed with the last screen: one is printed again when posted anew or changed. */
	private List<String> shownNotifications = new ArrayList<String>();
	private int shots;
	private int startId;
	private int bindsSeen;
	private int steps;
	/** The SurfaceViews that have their surface, with its size. */
	private final Map<SurfaceView, Rect> surfaces = new HashMap<SurfaceView, Rect>();
	/** Leaves the remote sites' stand-ins stopped, so the app finds them out of reach. */
	boolean offline = Boolean.getBoolean("offline");
	/** The texts of the last screen shown, one line each. */
	final List<String> screen = new ArrayList<String>();

	@Test
	public void run() throws Exception {
		launch();
		steps(System.getProperty("steps", ""));
	}

	/** Acts out steps separated by ";"; while the app is closed, only relaunch. */
	void steps(String steps) throws Exception {
		for (String step : steps.split(";")) {
			step = step.trim();
			if (step.isEmpty()) continue;
			if (stack.isEmpty() && !step.equalsIgnoreCase("relaunch")) {
				System.out.println("(the app is closed; \"" + step + "\" is left out)");
				continue;
			}
			step(step);
		}
	}

	/** Starts the app from its launcher activity over the music folder, and shows the screen. */
	void launch() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// As on Android, unbinding does not call onServiceDisconnected.
		shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
		// A device has its storage mounted and the music volume at half.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Its public folders (Podcasts, Download, ...) are on that storage, as on a device.
		ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
		((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 7, 0);
		// It is on Wi-Fi (Robolectric's is on mobile data), so Wi-Fi-only downloads go; a test may switch.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo
				.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		// The network has placed it by Bristol's harbour, as Android's location service would.
		Location here = new Location(LocationManager.NETWORK_PROVIDER);
		here.setLatitude(51.4490);
		here.setLongitude(-2.5980);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, here);
		String music = System.getProperty("music", "");
		// The app deletes and retags files, so the library it sees is a copy.
		FileUtils.deleteDirectory(OUT);
		// A launch is a new process: the app's database handle of an earlier one is gone, the
		// status bar controller registers with this application and nothing has played yet.
		DbHelper.close();
		ReflectionHelpers.setStaticField(StatusBarController.class, "registered", false);
		ReflectionHelpers.setStaticField(PlaybackService.class, "playbackType", 0);
		FileUtils.copyDirectory(new File(music.isEmpty() ? "stubs/host/music" : music), new File(OUT, "music"));
		HostMediaProvider.musicFolder = new File(OUT, "music").getAbsoluteFile();
		ProviderInfo info = new ProviderInfo();
		info.authority = "media";
		Robolectric.buildContentProvider(HostMediaProvider.class).create(info);
		ShadowMediaPlayer.setMediaInfoProvider(new HostMediaInfo(app));
		if (offline) HostSites.stop(); else HostSites.start();
		service(new ComponentName(app.getPackageName(), SERVICE));
		// The scrobbler is bound at once after it is started, from a background thread: it is made
		// here, so that its binder is there for that bind.
		service(new ComponentName(app, ScrobblingService.class));

		openLauncher();
		settle();
		show("start");
	}

	private void openLauncher() throws Exception {
		Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
		List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
		if (launchers.isEmpty()) throw new AssertionError("the manifest names no MAIN/LAUNCHER activity");
		open(new Intent(main).setClassName(app.getPackageName(), launchers.get(0).activityInfo.name)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), -1);
	}

	/** Acts out one step (tap, long, back, type, key, wait, relaunch: see above) and shows the screen. */
	void step(String step) throws Exception {
		System.out.println("\n==== step " + ++steps + ": " + step);
		String[] words = step.split("\\s+", 2);
		String arg = words.length > 1 ? words[1].trim() : "";
		act(words[0].toLowerCase(Locale.ROOT), arg);
		show(step);
	}

	/** Lets time pass, a second a step, until a line on screen holds the text (the sites answer in real time). */
	void until(String text) throws Exception {
		for (int i = 0; i < 100 && !screen.toString().contains(text); i++) step("wait 1");
		if (!screen.toString().contains(text)) throw new AssertionError("no \"" + text + "\" on screen: " + screen);
	}

	// ---- steps

	private void act(String command, String arg) throws Exception {
		if (command.equals("tap") || command.equals("long")) {
			tap(arg, command.equals("long"));
		} else if (command.equals("back")) {
			key(KeyEvent.KEYCODE_BACK);
		} else if (command.equals("key")) {
			int code = KeyEvent.keyCodeFromString("KEYCODE_" + arg.toUpperCase(Locale.ROOT));
			if (code == KeyEvent.KEYCODE_UNKNOWN) {
				System.out.println("(no key named " + arg + ")");
				return;
			}
			key(code);
		} else if (command.equals("type")) {
			type(arg);
		} else if (command.equals("relaunch")) {
			// Every screen closes, the app's data, files and services staying, and the launcher starts again.
			for (boolean top = true; !stack.isEmpty(); top = false) close(stack.remove(stack.size() - 1), top);
			openLauncher();
		} else if (command.equals("wait")) {
			for (int i = 0; i < Math.round(Double.parseDouble(arg) * 10); i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				transitions();
				surfaces();
			}
			return;
		} else {
			System.out.println("(unknown step: " + command + "; steps are tap, long, back, type, key, wait, relaunch)");
			return;
		}
		settle();
	}

	private void tap(String what, boolean longPress) throws Exception {
		Dialog dialog = dialog();
		View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
		View view = find(root, what);
		if (!what.matches("\\S+#\\d+")) view = reach(root, what, view);
		if (view == null) {
			System.out.println("(nothing on screen reads or is named \"" + what + "\")");
			return;
		}
		Rect r = new Rect();
		if (view.getGlobalVisibleRect(r) && !r.isEmpty()) {
			long down = SystemClock.uptimeMillis();
			touch(dialog, MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(longPress ? ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout() + 100 : 50));
			touch(dialog, MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
			return;
		}
		// Laid out off screen (a far panorama section, say): click it the way its parent would.
		System.out.println("(\"" + what + "\" is off screen: clicked directly)");
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			ViewParent p = v.getParent();
			if (p instanceof AdapterView) {
				AdapterView<?> list = (AdapterView<?>) p;
				int pos = list.getPositionForView(v);
				if (longPress) {
					AdapterView.OnItemLongClickListener l = list.getOnItemLongClickListener();
					if (l != null) l.onItemLongClick(list, v, pos, list.getItemIdAtPosition(pos));
				} else {
					list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
				}
				return;
			}
			if (longPress ? v.isLongClickable() : v.isClickable()) {
				if (longPress) v.performLongClick(); else v.performClick();
				return;
			}
		}
	}

	private void touch(Dialog dialog, MotionEvent event) {
		event.setSource(InputDevice.SOURCE_TOUCHSCREEN);
		if (dialog != null) dialog.dispatchTouchEvent(event); else top().dispatchTouchEvent(event);
		event.recycle();
	}

	private void key(int code) {
		Dialog dialog = dialog();
		long now = SystemClock.uptimeMillis();
		for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
			KeyEvent event = new KeyEvent(now, SystemClock.uptimeMillis(), action, code, 0);
			if (dialog != null) dialog.dispatchKeyEvent(event); else top().dispatchKeyEvent(event);
		}
	}

	private void type(String text) {
		Dialog dialog = dialog();
		View root = dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
		View focus = root.findFocus();
		EditText edit = focus instanceof EditText ? (EditText) focus : firstEditText(root);
		if (edit == null) {
			System.out.println("(no text field on screen)");
			return;
		}
		edit.requestFocus();
		edit.setText(text);
		edit.setSelection(edit.length());
	}

	private static EditText firstEditText(View v) {
		if (!v.isShown()) return null;
		if (v instanceof EditText) return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText e = firstEditText(((ViewGroup) v).getChildAt(i));
				if (e != null) return e;
			}
		return null;
	}

	/**
	 * The shown view whose id name, text or class name is the wanted one (on screen first), else
	 * whose text holds it; ID#N: the Nth on screen with that id or class name.
	 */
	private View find(View root, String what) {
		java.util.regex.Matcher nth = java.util.regex.Pattern.compile("(\\S+)#(\\d+)").matcher(what);
		if (nth.matches()) {
			List<View> exact = new ArrayList<View>(), onScreen = new ArrayList<View>();
			collect(root, nth.group(1).toLowerCase(Locale.ROOT), exact, new ArrayList<View>());
			for (View v : exact)
				if ((nth.group(1).equalsIgnoreCase(idName(v)) || nth.group(1).equalsIgnoreCase(v.getClass().getSimpleName()))
						&& v.getGlobalVisibleRect(new Rect())) onScreen.add(v);
			int n = Integer.parseInt(nth.group(2));
			return n >= 1 && n <= onScreen.size() ? onScreen.get(n - 1) : null;
		}
		List<View> exact = new ArrayList<View>(), partial = new ArrayList<View>();
		collect(root, what.toLowerCase(Locale.ROOT), exact, partial);
		for (List<View> found : java.util.Arrays.asList(exact, partial)) {
			for (View v : found) if (v.getGlobalVisibleRect(new Rect())) return v;
			if (!found.isEmpty()) return found.get(0);
		}
		return null;
	}

	/**
	 * Brings what is wanted on screen as a user would: scrolls the scroll view around it, or the
	 * list that holds it (each list on screen, when no row reads it yet), down and then back up.
	 */
	private View reach(View root, String what, View view) {
		if (view != null && view.getGlobalVisibleRect(new Rect())) return view;
		List<AbsListView> lists = new ArrayList<AbsListView>();
		if (view == null) lists(root, lists);
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v instanceof AbsListView) {
				// A row of a list laid out off screen is there already: it is clicked directly.
				if (!v.getGlobalVisibleRect(new Rect())) return view;
				lists.add((AbsListView) v);
				break;
			}
			if (v.getParent() instanceof ScrollView) {
				ScrollView scroll = (ScrollView) v.getParent();
				Rect at = new Rect(0, 0, view.getWidth(), view.getHeight());
				scroll.offsetDescendantRectToMyCoords(view, at);
				scroll.scrollTo(0, at.centerY() - scroll.getHeight() / 2);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
				return view;
			}
		}
		for (AbsListView list : lists) {
			// A list laid out off screen (a far panorama section) is scrolled too; its row is then clicked directly.
			boolean onScreen = list.getGlobalVisibleRect(new Rect());
			for (int direction : new int[] {1, -1})
				while (list.canScrollList(direction)) {
					list.scrollListBy(direction * list.getHeight() / 2);
					shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
					View found = find(root, what);
					if (found != null && (!onScreen || found.getGlobalVisibleRect(new Rect()) || !list.canScrollList(direction))) return found;
				}
		}
		// Scrolling may have recycled the view found first for another row.
		return find(root, what);
	}

	private static void lists(View v, List<AbsListView> lists) {
		if (!v.isShown()) return;
		if (v instanceof AbsListView) lists.add((AbsListView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) lists(((ViewGroup) v).getChildAt(i), lists);
	}

	private void collect(View v, String what, List<View> exact, List<View> partial) {
		if (!v.isShown()) return;
		String text = v instanceof TextView ? ((TextView) v).getText().toString().trim().toLowerCase(Locale.ROOT) : "";
		CharSequence desc = v.getContentDescription();
		if (what.equalsIgnoreCase(String.valueOf(idName(v))) || what.equals(text) || (desc != null && what.equalsIgnoreCase(desc.toString()))
				|| what.equalsIgnoreCase(v.getClass().getSimpleName()))
			exact.add(v);
		else if (!what.isEmpty() && text.contains(what))
			partial.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), what, exact, partial);
	}

	private String idName(View v) {
		// Ids set in code (positions) name no resource.
		if (v.getId() == View.NO_ID || (v.getId() >>> 24) == 0) return null;
		try {
			return v.getResources().getResourceEntryName(v.getId());
		} catch (Exception e) {
			return null;
		}
	}

	// ---- activities and services, as Android runs them

	Activity top() {
		return stack.get(stack.size() - 1).activity();
	}

	/** The dialog shown over the top activity, if any. */
	private Dialog dialog() {
		List<Dialog> shown = ShadowDialog.getShownDialogs();
		for (int i = shown.size() - 1; i >= 0 && !stack.isEmpty(); i--) {
			Dialog d = shown.get(i);
			if (d.isShowing() && (d.getOwnerActivity() == null || d.getOwnerActivity() == top())) return d;
		}
		return null;
	}

	/** Runs the main looper for a second of its time, letting background work run meanwhile. */
	private void settle() throws Exception {
		for (int round = 0; round < 10; round++) {
			for (int i = 0; i < 10; i++) {
				Thread.sleep(20);
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			}
			boolean changed = transitions();
			if (!surfaces() && !changed) return;
		}
	}

	/**
	 * As a device's window does: each shown SurfaceView of the top activity gets its surface
	 * (created, then changed to the view's size); one no longer shown there loses it.
	 */
	private boolean surfaces() {
		List<SurfaceView> shown = new ArrayList<SurfaceView>();
		if (!stack.isEmpty()) surfaceViews(top().getWindow().getDecorView(), shown);
		boolean changed = false;
		for (SurfaceView v : new ArrayList<SurfaceView>(surfaces.keySet())) {
			if (shown.contains(v)) continue;
			surfaces.remove(v);
			for (SurfaceHolder.Callback c : callbacks(v)) c.surfaceDestroyed(v.getHolder());
			changed = true;
		}
		for (SurfaceView v : shown) {
			Rect size = new Rect(0, 0, v.getWidth(), v.getHeight());
			Rect had = surfaces.put(v, size);
			if (had == null)
				for (SurfaceHolder.Callback c : callbacks(v)) c.surfaceCreated(v.getHolder());
			if (!size.equals(had))
				for (SurfaceHolder.Callback c : callbacks(v)) c.surfaceChanged(v.getHolder(), PixelFormat.RGBX_8888, size.width(), size.height());
			changed |= !size.equals(had);
		}
		return changed;
	}

	private static List<SurfaceHolder.Callback> callbacks(SurfaceView v) {
		return new ArrayList<SurfaceHolder.Callback>(((ShadowSurfaceView) Shadow.extract(v)).getFakeSurfaceHolder().getCallbacks());
	}

	private static void surfaceViews(View v, List<SurfaceView> shown) {
		if (!v.isShown()) return;
		if (v instanceof SurfaceView && v.getWidth() > 0 && v.getHeight() > 0) shown.add((SurfaceView) v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) surfaceViews(((ViewGroup) v).getChildAt(i), shown);
	}

	/** Opens started activities, closes finished ones, starts started services. */
	private boolean transitions() throws Exception {
		boolean changed = false;
		ShadowActivity.IntentForResult started;
		while (!stack.isEmpty() && (started = shadowOf(top()).getNextStartedActivityForResult()) != null) {
			open(started.intent, started.requestCode);
			changed = true;
		}
		boolean topResumed = true;
		for (int i = stack.size() - 1; i >= 0; i--) {
			Task t = stack.get(i);
			if (!t.activity().isFinishing()) continue;
			boolean wasTop = i == stack.size() - 1;
			close(stack.remove(i), wasTop && topResumed);
			changed = true;
			// One that is finishing too is closed next, without coming back to the front.
			topResumed = stack.isEmpty() || !stack.get(stack.size() - 1).activity().isFinishing();
			if (wasTop && topResumed && !stack.isEmpty()) {
				Task back = stack.get(stack.size() - 1);
				back.controller.restart();
				if (t.requestCode >= 0)
					shadowOf(back.activity()).callOnActivityResult(t.requestCode,
							shadowOf(t.activity()).getResultCode(), shadowOf(t.activity()).getResultIntent());
				back.controller.resume().postResume().topActivityResumed(true);
			}
		}
		// Robolectric lists each bindService intent with the started ones: as many as there were
		// new binds are dropped, the later of a started and bound twin first, else those without
		// an action first.
		List<Intent> starts = new ArrayList<Intent>();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) starts.add(i);
		int binds = shadowOf(app).getBoundServiceConnections().size() + shadowOf(app).getUnboundServiceConnections().size();
		for (int newBinds = binds - bindsSeen; newBinds > 0 && !starts.isEmpty(); newBinds--) {
			int drop = starts.size() - 1;
			while (drop > 0 && !twin(starts, drop)) drop--;
			if (drop == 0) while (drop < starts.size() - 1 && starts.get(drop).getAction() != null) drop++;
			starts.remove(drop);
		}
		bindsSeen = binds;
		for (Intent service : starts) {
			ComponentName cn = service.getComponent();
			if (cn == null) {
				ResolveInfo ri = app.getPackageManager().resolveService(service, 0);
				if (ri != null) cn = new ComponentName(ri.serviceInfo.packageName, ri.serviceInfo.name);
			}
			if (cn == null || !cn.getPackageName().equals(app.getPackageName())) continue;
			service(cn).withIntent(service).startCommand(0, ++startId);
			changed = true;
		}
		while (shadowOf(app).getNextStoppedService() != null) {
			// The services stay: each is created once for the whole run.
		}
		// ... except one that nothing can bind and that stopped itself: as on Android, it is
		// destroyed, and the next start creates it anew.
		for (java.util.Iterator<ServiceController<? extends Service>> i = services.values().iterator(); i.hasNext(); ) {
			ServiceController<? extends Service> c = i.next();
			if (shadowOf(c.get()).isStoppedBySelf() && !bindable.contains(c)) {
				c.destroy();
				i.remove();
			}
		}
		return changed;
	}

	/** Whether an earlier intent in the list is the same as the one at i. */
	private static boolean twin(List<Intent> intents, int i) {
		for (int j = 0; j < i; j++) if (intents.get(j).filterEquals(intents.get(i))) return true;
		return false;
	}

	/** The service's one instance; its binder answers every bindService for it. */
	@SuppressWarnings("unchecked")
	private ServiceController<? extends Service> service(ComponentName cn) throws Exception {
		ServiceController<? extends Service> c = services.get(cn.getClassName());
		if (c == null) {
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
			Intent intent = new Intent().setComponent(cn);
			c = Robolectric.buildService(cls, intent).create();
			services.put(cn.getClassName(), c);
			IBinder binder;
			try {
				binder = c.get().onBind(intent);
			} catch (UnsupportedOperationException e) {
				// Only a bindService would ask, and none does.
				binder = null;
			}
			if (binder != null) {
				// The playback service's binder answers every bind; another service's, the binds of its own intent.
				if (cn.getClassName().equals(SERVICE)) shadowOf(app).setComponentNameAndServiceForBindService(cn, binder);
				else shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent, cn, binder);
				bindable.add(c);
			}
		}
		return c;
	}

	@SuppressWarnings("unchecked")
	private void open(Intent intent, int requestCode) throws Exception {
		ComponentName cn = intent.getComponent();
		PackageManager pm = app.getPackageManager();
		if (cn == null) {
			ResolveInfo ri = pm.resolveActivity(intent, 0);
			if (ri != null) cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		if (cn == null || !cn.getPackageName().equals(app.getPackageName())) {
			if (Intent.ACTION_PICK.equals(intent.getAction()) && String.valueOf(intent.getType()).startsWith("image/") && requestCode >= 0) {
				gallery(requestCode);
				return;
			}
			System.out.println("(opens outside the app: " + intent + ")");
			return;
		}
		int launchMode;
		try {
			launchMode = pm.getActivityInfo(cn, 0).launchMode;
		} catch (PackageManager.NameNotFoundException e) {
			System.out.println("(not in the manifest, so Android throws ActivityNotFoundException: " + cn.getClassName() + ")");
			return;
		}
		boolean clearTop = (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				|| launchMode == ActivityInfo.LAUNCH_SINGLE_TASK || launchMode == ActivityInfo.LAUNCH_SINGLE_INSTANCE;
		boolean reuse = (intent.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0 || launchMode != ActivityInfo.LAUNCH_MULTIPLE;
		int found = -1;
		for (int i = 0; i < stack.size(); i++)
			if (stack.get(i).activity().getClass().getName().equals(cn.getClassName())) found = i;
		Task top = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (found >= 0 && (clearTop || (reuse && found == stack.size() - 1))) {
			// The instance below is brought back: the ones above it close.
			while (stack.size() > found + 1) {
				Task above = stack.remove(stack.size() - 1);
				close(above, above == top);
			}
			Task t = stack.get(found);
			if (reuse) {
				if (t != top) t.controller.restart(); else t.controller.pause();
				t.controller.newIntent(intent).resume().postResume().topActivityResumed(true);
				return;
			}
			close(stack.remove(found), t == top);
			top = null;
		}
		if (top != null) top.controller.pause();
		Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(cn.getClassName());
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, new Intent(intent).setComponent(cn)).create();
		if (c.get().isFinishing()) {
			// Finished in its onCreate: Android destroys it unseen and opens what it started instead.
			c.destroy();
			if (top != null) top.controller.resume().postResume().topActivityResumed(true);
			ShadowActivity.IntentForResult next = shadowOf(c.get()).getNextStartedActivityForResult();
			if (next != null) open(next.intent, next.requestCode);
			return;
		}
		c.start().postCreate(null).resume().postResume().visible().topActivityResumed(true);
		if (top != null) top.controller.stop();
		stack.add(new Task(c, requestCode));
	}

	/** The host's gallery, asked for a picture: the user picks the newest of the media stand-in's (or, with none, backs out). */
	private void gallery(int requestCode) {
		Intent picked = null;
		Cursor c = app.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID},
				null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (c != null) {
			if (c.moveToFirst()) picked = new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(0)));
			c.close();
		}
		System.out.println("(the gallery answers " + (picked != null ? picked.getData() : "nothing: no pictures") + ")");
		Task t = stack.get(stack.size() - 1);
		t.controller.pause().stop().restart();
		shadowOf(t.activity()).callOnActivityResult(requestCode, picked != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, picked);
		t.controller.resume().postResume().topActivityResumed(true);
	}

	private static void close(Task t, boolean resumed) {
		if (resumed) t.controller.pause().stop();
		t.controller.destroy();
	}

	// ---- what is on screen

	private void show(String step) throws Exception {
		screen.clear();
		if (stack.isEmpty()) {
			System.out.println("---- (no activity left: the app is closed)");
			return;
		}
		Activity a = top();
		Dialog dialog = dialog();
		System.out.println("---- screen: " + a.getClass().getSimpleName());
		texts(a.getWindow().getDecorView(), "  ");
		if (dialog != null) {
			System.out.println("  [dialog]");
			texts(dialog.getWindow().getDecorView(), "    ");
		}
		Toast toast = ShadowToast.getLatestToast();
		if (toast != null && toast != shownToast) {
			shownToast = toast;
			String text = ShadowToast.getTextOfLatestToast();
			System.out.println("  [toast] " + (text != null ? text.replace('\n', ' ') : ""));
			if (text == null && toast.getView() != null) texts(toast.getView(), "    ");
		}
		List<String> posted = new ArrayList<String>();
		for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
			String line = "  [notification] " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
			posted.add(line);
			if (!shownNotifications.contains(line)) System.out.println(line);
		}
		shownNotifications = posted;
		picture(a, dialog, step);
	}

	private void line(String line) {
		screen.add(line.trim());
		System.out.println(line);
	}

	private void texts(View v, String indent) {
		if (!v.isShown()) return;
		String id = idName(v);
		if (v instanceof TextView) {
			TextView tv = (TextView) v;
			String text = tv.getText().toString().trim();
			if (text.isEmpty() && v instanceof EditText && tv.getHint() != null) text = "(" + tv.getHint() + ")";
			if (!text.isEmpty())
				line(indent + (v instanceof CompoundButton ? (((CompoundButton) v).isChecked() ? "[x] " : "[ ] ") : "")
						+ (v instanceof EditText ? "[edit] " : "") + text.replace('\n', ' ') + (id != null ? "  #" + id : ""));
		} else if (id != null && v.isClickable() && !(v instanceof ViewGroup && ((ViewGroup) v).getChildCount() > 0)) {
			line(indent + "#" + id);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), indent);
	}

	/**
	 * Draws the window as a device's frames would show it once its animations have run (a grid's
	 * cells fading in): a first frame now starts them, the one drawn is a few seconds on.
	 */
	private static void frame(View window, Canvas canvas) {
		Object attachInfo = ReflectionHelpers.getField(window, "mAttachInfo");
		ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis());
		window.draw(new Canvas(Bitmap.createBitmap(Math.max(1, window.getWidth()), Math.max(1, window.getHeight()), Bitmap.Config.ARGB_8888)));
		ReflectionHelpers.setField(attachInfo, "mDrawingTime", SystemClock.uptimeMillis() + 5000);
		window.draw(canvas);
	}

	private void picture(Activity a, Dialog dialog, String step) throws Exception {
		View decor = a.getWindow().getDecorView();
		if (decor.getWidth() <= 0 || decor.getHeight() <= 0) return;
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		frame(decor, canvas);
		if (dialog != null) {
			View d = dialog.getWindow().getDecorView();
			canvas.drawColor(0x99000000);
			canvas.translate((decor.getWidth() - d.getWidth()) / 2f, (decor.getHeight() - d.getHeight()) / 2f);
			frame(d, canvas);
		}
		File png = new File(OUT, String.format(Locale.ROOT, "%02d-%s.png", shots++, step.replaceAll("[^A-Za-z0-9]+", "_")));
		FileOutputStream out = new FileOutputStream(png);
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("  (picture: " + png.getPath() + ")");
	}
}
