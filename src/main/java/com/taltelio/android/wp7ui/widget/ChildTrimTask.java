package com.taltelio.android.wp7ui.widget;

/**
 * Removes the last child of a {@link ChildTrimmer}'s container.
 */
final class ChildTrimTask implements Runnable {
	
	final ChildTrimmer owner;
	
	ChildTrimTask(final ChildTrimmer owner) {
		this.owner = owner;
	}

	/**
	 * Removes at most one child per run. It sets cancelled even when nothing is removed, so posts
	 * queued before it do nothing when they run.
	 */
	@Override
	public final void run() { 

		final android.view.ViewGroup container = owner.container;
		// Get the number of children in a container.
		final int children = container.getChildCount();
		final int minChildCount = owner.minChildCount;

		// If the child view hierarchy is greater than the minimum child 
		// view hierarchy, trim the last child in the container.
		// Only do this if there's no cancel signal that has been assigned.
		if (!owner.cancelled && children > minChildCount) { 
			// Clear any animation that might be applied to the last child.
			container.getChildAt(children - 1).clearAnimation();
			// And remove it.
			container.removeViewAt(children - 1);
		} 

		// Any further calls to <code>run</code> should be ignored.
		owner.cancelled = true;

	}

}
