/*
 * Animation listener that tears down a jump view. When the animation starts it resumes jumpView.
 * When it ends, it resumes jumpView again, clears its suppression, removes it from the window
 * manager and dismisses the other view's dialog if one is set.
 */
package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.view.WindowManager;
import android.view.animation.Animation;

final class ViewRemover implements Animation.AnimationListener {

	private final WPJumpView jumpView;
	private final WindowManager windowManager;
	private boolean dismissed;
	final WPJumpView view;
	
	private ViewRemover(final WPJumpView view,
			final Context context, final WPJumpView jumpView) { 
		
		this.view = view;
		dismissed = false;
		this.jumpView = jumpView;
		this.windowManager = ((WindowManager)context.getSystemService(Context.WINDOW_SERVICE));
		
	}
	
	ViewRemover(final WPJumpView view, final Context context, 
			final WPJumpView jumpView, final byte subclass) { 
		this(view, context, jumpView);
	}

	@Override
	public void onAnimationEnd(Animation animation) { 
		
		jumpView.resume();
		jumpView.clearSuppressed();
		
		removeView();

		if (view.dialog != null) {
			view.dialog.dismiss();
		}
		
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public void onAnimationStart(Animation animation) {
		jumpView.resume();
	}

	public void removeView() { 

		final WindowManager wm = windowManager;

		// Exceptions from WindowManager.removeView are swallowed, so a repeated removal ends
		// silently.
		try { 
			wm.removeView(jumpView);
		} 

		catch (Exception e) { } 

	}
	
}
