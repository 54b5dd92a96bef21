package com.taltelio.android.wp7ui.widget;

import android.view.animation.Animation;

/**
 * Removes one surplus child after an animation ends. Once the task has run, the trimmer is spent
 * and later schedule calls do nothing.
 */
public final class ChildTrimmer implements Animation.AnimationListener {

	/**
	 * The container that stores the child view hierarchy.
	 */
	android.view.ViewGroup container;

	/**
	 * The minimum number of children allowed in {@link ChildTrimmer#container}.
	 */
	int minChildCount;
	/**
	 * A simple readable exit condition that indicates whether the 
	 * current trim operation was previously cancelled.
	 */
	boolean cancelled;
	
	
	public ChildTrimmer(final android.view.ViewGroup container,
			final int minChildCount) { 
		this.cancelled = false;
		this.container = container;
		this.minChildCount = minChildCount;
	}

	/**
	 * This single task instance is reused for every post.
	 */
	private final Runnable trimTask = new ChildTrimTask(this);

	public final void scheduleTrim() { 
		if (!cancelled) { 
			container.post(trimTask);
		} 
	}

	@Override
	public final void onAnimationEnd(Animation anim) { 
		scheduleTrim();
	}

	@Override
	public final void onAnimationRepeat(Animation anim) { 
	}

	@Override
	public final void onAnimationStart(Animation anim) { 
	}

}
