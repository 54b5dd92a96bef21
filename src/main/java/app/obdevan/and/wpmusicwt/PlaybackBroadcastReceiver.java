/*
 * Turns broadcasts into PlaybackService calls. Matching runs top to bottom and stops at the first
 * hit. First comes the headset plug event, only while the headset_check preference is on. Next are
 * the widget refresh commands carried in the widgetsays extra. Last are the app's own action
 * strings for transport, repeat, shuffle, love, queue position and removal. pausedByHeadset
 * remembers that this receiver paused playback on an unplug or noisy event, so the next plug event
 * can resume it unless a call is active.
 */
package app.obdevan.and.wpmusicwt;

import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class PlaybackBroadcastReceiver extends BroadcastReceiver {

    PlaybackBroadcastReceiver(PlaybackService service){
        super();
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        final String cmd = intent.getStringExtra("widgetsays");

        // With headset_check off, plug events fall through to the checks below and are ignored
        // unless they carry a widgetsays extra.
        if (android.content.Intent.ACTION_HEADSET_PLUG.equals(action)
                && this.service.preferences.getBoolean("headset_check", false)) {
            final Bundle bundle = intent.getExtras();

            // A state of 0 means unplugged; any other value is treated as plugged in.
            final int notif = bundle.getInt("state");

            if (notif == 0) {

                // The flag is set only when something was actually playing, so a later plug never
                // starts music that was already stopped.
                if (this.service.isPlaying()) {
                    this.service.pause();
                    this.pausedByHeadset = true;
                }

            } else if (this.pausedByHeadset && !this.service.callActive) {
                // During a call the resume is skipped and pausedByHeadset stays true, so a later
                // plug event can still resume playback.
                this.service.play();
                this.pausedByHeadset = false;
            }

        } else if ("Widget4b4ext".equals(cmd)) {
            // Each widget branch compares cmd, not the action, and passes the intent's widget ids
            // to that widget's updateViews.
            final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4b4Ext.updateViews(this.service, appWidgetIds);
        } else if ("Widget4b4".equals(cmd)) {
            final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4b4.updateViews(this.service, appWidgetIds);
        } else if ("Widget2b1".equals(cmd)) {
            final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget2b1.updateViews(this.service, appWidgetIds);

        } else if ("Widget2b2".equals(cmd)) {
            final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget2b2.updateViews(this.service, appWidgetIds);

        } else if ("Widget4b2".equals(cmd)) {
            final int[] appWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);
            this.service.widget4b2.updateViews(this.service, appWidgetIds);

        } else if ("app.obdevan.and.wpmusicwt.noisy".equals(action)) {

            // Same pause-and-remember path as an unplug; only a plug event clears the flag again.
            if (this.service.isPlaying()) {
                this.service.pause();
                this.pausedByHeadset = true;
            }

        } else if ("app.obdevan.and.wpmusicwt.cyclerepeat".equals(action)) {
            this.service.cycleRepeat();
        } else if ("app.obdevan.and.wpmusicwt.toggleshuffle".equals(action)) {
            this.service.toggleShuffle();
        } else if ("app.obdevan.and.wpmusicwt.togglelove".equals(action)) {
            this.service.toggleLove();
        } else if ("app.obdevan.and.wpmusicwt.previous".equals(action)) {
            this.service.previous();

        } else if ("app.obdevan.and.wpmusicwt.next".equals(action)) {
            this.service.next(false);

        } else if ("app.obdevan.and.wpmusicwt.stop".equals(action)) {
            this.service.stop();

        } else if ("app.obdevan.and.wpmusicwt.play".equals(action)) {
            this.service.play();

        } else if ("app.obdevan.and.wpmusicwt.playposition".equals(action)) {

            // The index defaults to -1 when the extra is missing.
            int index = intent.getIntExtra("pos", -1);

            // Choosing the track already at the current position does not restart it.
            if (this.service.getQueuePosition() != index) {
                this.service.playAt(index);
            }

        } else if ("app.obdevan.and.wpmusicwt.pause".equals(action)) {
            this.service.pause();

        } else if ("app.obdevan.and.wpmusicwt.remove".equals(action)) {
            this.service.removeCurrent();

        } else if (intent.getAction().equals("app.obdevan.and.wpmusicwt.togglepause")) {
            // Toggles according to the state at the moment the broadcast arrives.
            if (this.service.isPlaying()) {
                this.service.pause();
            } else {
                this.service.play();
            }
        }
    }

    /**
     * Belongs to this receiver instance and starts false for each new instance.
     */
    private boolean pausedByHeadset = false;
    final PlaybackService service;
}
