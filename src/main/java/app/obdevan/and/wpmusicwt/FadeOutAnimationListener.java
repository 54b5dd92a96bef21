/*
 * When a fade animation ends, swaps the album art for the equalizer. It hides the art, disables
 * the seek bar, builds the equalizer, shows both equalizer views and starts the stored animation.
 * If building throws an exception or runs out of memory, the seek bar and album art are restored
 * and the equalizer button is hidden.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeOutAnimationListener implements Animation.AnimationListener {
	private final AlphaAnimation animation;
	final PlayerActivity activity;
	FadeOutAnimationListener(final PlayerActivity activity, final AlphaAnimation animation) {
		this.activity = activity;
		this.animation = animation;
	}
	
	public final void onAnimationEnd(final Animation animation) {
		this.activity.albumArtSwitcher.setVisibility(View.INVISIBLE);
		// The seek bar stays disabled while the equalizer is shown; FadeInAnimationListener
		// enables it again.
		this.activity.seekBar.setEnabled(false);
		try {
			PlayerActivity.buildEqualizer(this.activity);
			this.activity.equalizerAnchor1.setVisibility(View.VISIBLE);
			this.activity.equalizerAnchor.setVisibility(View.VISIBLE);
			this.activity.eqButton.setAlpha(210);
			// Only equalizerAnchor gets the animation; equalizerAnchor1 is simply made visible.
			this.activity.equalizerAnchor.startAnimation(this.animation);
		} catch (final Exception e) {
			this.activity.seekBar.setEnabled(true);
			this.activity.eqButton.setVisibility(View.INVISIBLE);
			this.activity.albumArtSwitcher.setVisibility(View.VISIBLE);
		} catch (final OutOfMemoryError oom) {
			this.activity.seekBar.setEnabled(true);
			this.activity.eqButton.setVisibility(View.INVISIBLE);
			this.activity.albumArtSwitcher.setVisibility(View.VISIBLE);
		}
	}

	public final void onAnimationRepeat(final Animation animation) {}

	public final void onAnimationStart(final Animation animation) {}
}
