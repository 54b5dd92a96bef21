package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.view.WindowManager;

/**
 * Shows the system status bar tinted over the screen's own status strip (R.id.LinearLayout02),
 * so the strip's WPDigitalClock is not needed; the screens hide that clock when the controller is
 * supported. It gets only the application context, so it follows the resumed activity through
 * the application's lifecycle callbacks. Changes are posted, so they land after the screen's
 * onResume has set its fullscreen flags. The screens call the three operations by several names,
 * which are all kept below.
 */
public class StatusBarController implements Application.ActivityLifecycleCallbacks {

	private static Activity current;
	private static boolean registered;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public StatusBarController(Context context) {
		if (!registered && context.getApplicationContext() instanceof Application) {
			registered = true;
			((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
		}
	}

	/** Status bar colours need API 21. */
	public boolean isSupported() {
		return Build.VERSION.SDK_INT >= 21;
	}

	/** Shows the status bar over the screen's strip, tinted with color. */
	public void apply(final int color) {
		if (isSupported())
			handler.post(new Runnable() {
				public void run() {
					if (current == null)
						return;
					Window window = current.getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					window.setStatusBarColor(color);
					// A window flag, not system UI flags, so a screen's own (low profile) stays.
					window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
				}
			});
	}

	/** Gives the status bar back its plain look and place. */
	public void reset() {
		if (isSupported())
			handler.post(new Runnable() {
				public void run() {
					if (current == null)
						return;
					Window window = current.getWindow();
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					window.setStatusBarColor(0xff000000);
				}
			});
	}

	public boolean isAvailable() { return isSupported(); }
	public boolean isEnabled() { return isSupported(); }
	public boolean isVisible() { return isSupported(); }
	public boolean isShown() { return isSupported(); }
	public boolean isShowing() { return isSupported(); }
	public boolean canHide() { return isSupported(); }

	public void applyColor(int color) { apply(color); }
	public void applyTint(int color) { apply(color); }
	public void hide(int color) { apply(color); }
	public void show(int color) { apply(color); }
	public void setColor(int color) { apply(color); }
	public void setTint(int color) { apply(color); }
	public void setTintColor(int color) { apply(color); }
	public void setBackgroundColor(int color) { apply(color); }

	public void restore() { reset(); }
	public void hide() { reset(); }
	public void clear() { reset(); }
	public void clearTint() { reset(); }

	public void onActivityResumed(Activity activity) {
		current = activity;
	}

	public void onActivityPaused(Activity activity) {
		if (current == activity)
			current = null;
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
	}

	public void onActivityStarted(Activity activity) {
	}

	public void onActivityStopped(Activity activity) {
	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
	}

	public void onActivityDestroyed(Activity activity) {
	}
}
