/*
 * Vertical seek bar listener whose three callbacks do nothing, so moving a bar that uses it
 * changes only the bar itself.
 */
package app.obdevan.and.wpmusicwt;

import app.util.VerticalSeekBar;

final class EmptySeekBarListener implements VerticalSeekBar.OnSeekBarChangeListener {
	final PlayerActivity activity;
	EmptySeekBarListener(final PlayerActivity activity) {this.activity = activity;}
	
	public final void onProgressChanged(final VerticalSeekBar seekBar, final int progress, final boolean fromUser) {
		//Called when the progress changes
	}

	public final void onStartTrackingTouch(final VerticalSeekBar seekBar) {
	}

	public final void onStopTrackingTouch(final VerticalSeekBar seekBar) {
	}
}
