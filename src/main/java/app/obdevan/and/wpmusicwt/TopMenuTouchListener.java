package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

/**
 * The on-screen overflow button stands in for the menu key that newer devices lack: releasing it
 * hands the screen a menu key press, which each screen handles in onKeyDown.
 */
final class TopMenuTouchListener implements View.OnTouchListener {

	final TopMenuButton button;

	TopMenuTouchListener(TopMenuButton button) {
		this.button = button;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			button.setAlpha(0.5f);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			button.setAlpha(1.0f);
			if (event.getAction() == MotionEvent.ACTION_UP && button.getContext() instanceof Activity)
				((Activity) button.getContext()).onKeyDown(KeyEvent.KEYCODE_MENU,
						new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		}
		return true;
	}
}
