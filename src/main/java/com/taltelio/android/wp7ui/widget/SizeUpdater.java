/*
 * Refreshes the panorama's cached view width and total width. It then scales the background
 * drawable to the measured height, but only when the two widths have a nonzero product and the
 * background isn't already scaled.
 */
package com.taltelio.android.wp7ui.widget;

final class SizeUpdater implements Runnable {

	final WPPanorama panorama;
	
	SizeUpdater(WPPanorama panorama) { 
		this.panorama = panorama;
	}
	
	@Override
	public final void run() { 

		panorama.viewWidth = panorama.getWidth();
		panorama.totalWidth = panorama.getTotalWidth();

		// Scale the background once both widths are known.
		if (panorama.backgroundDrawable != null && (panorama.viewWidth * panorama.totalWidth) != 0 && 
				!panorama.backgroundDrawable.isScaled()) { 
			panorama.backgroundDrawable.scaleTo(panorama.getMeasuredHeight());
		}

	}

}
