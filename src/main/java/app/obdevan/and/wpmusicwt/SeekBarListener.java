/*
 * Connects the intent player's seek bar to playback. While the user drags, activity.active is
 * false and the position label follows the thumb. On release the service seeks to the chosen
 * position and active is set back to true.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.SeekBar;

final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    private final PlayerActivityIntent activity;

    SeekBarListener(PlayerActivityIntent activity) {
        this.activity = activity;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress,
            boolean isTouched) {
        if (isTouched) {
            activity.currentPosText.setText(MusicLibraryUtils.formatTime(progress));
        } else {
            // Progress changes not made by the user set active to true.
            activity.active = true;
        }
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
        activity.active = false;
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
        try {
            activity.playbackService.seekTo(seekBar.getProgress());
            activity.active = true;
        } catch (Exception e) {

        }
    }

}
