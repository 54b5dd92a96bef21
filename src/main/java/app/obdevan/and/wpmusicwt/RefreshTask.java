/*
 * Holds the player activity, through which StatusReceiver reaches lyricsTask.
 */
package app.obdevan.and.wpmusicwt;

final class RefreshTask {
    final PlayerActivity activity;

    RefreshTask(PlayerActivity activity) {
        this.activity = activity;
    }
}
