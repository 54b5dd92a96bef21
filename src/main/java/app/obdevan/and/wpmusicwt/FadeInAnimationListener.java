/*
 * When a fade animation ends, hides both equalizer views, dims the equalizer button, starts the
 * stored animation on the album art and shows the art again, and re-enables the seek bar.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

final class FadeInAnimationListener implements Animation.AnimationListener {
	private final AlphaAnimation animation;
	final PlayerActivity activity;
	FadeInAnimationListener(final PlayerActivity activity, final AlphaAnimation animation) {
		this.activity = activity;
		this.animation = animation;
	}
	
	public final void onAnimationEnd(final Animation animation) {
		this.activity.equalizerAnchor.setVisibility(View.GONE);
		this.activity.equalizerAnchor1.setVisibility(View.GONE);
		// 80 is the dimmed value, set against the 210 used while the equalizer is shown.
		this.activity.eqButton.setAlpha(80);
		this.activity.albumArtSwitcher.startAnimation(this.animation);
		this.activity.albumArtSwitcher.setVisibility(View.VISIBLE);
		this.activity.seekBar.setEnabled(true);
	}

	public final void onAnimationRepeat(final Animation animation) {}

	public final void onAnimationStart(final Animation animation) {}
}
