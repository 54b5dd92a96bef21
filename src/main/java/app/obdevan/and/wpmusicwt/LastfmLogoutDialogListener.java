/*
 * Logs out of Last.fm when its dialog button is pressed. It empties the session key, drops the
 * saved user name and password, and turns off scrobbling and now-playing. It then closes the
 * sign-in box if it is still showing.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class LastfmLogoutDialogListener implements DialogInterface.OnClickListener {
    final LastfmLoginTask owner;
    LastfmLogoutDialogListener(LastfmLoginTask owner) {
       this.owner = owner;
    }
    public final void onClick(DialogInterface dialog, int which) {
       SettingsActivity activity = this.owner.activity;
       activity.preferences.edit().putString("session_key", "").commit();
       // Putting null removes the key, so a later getString with default null returns null; this
       // stops the sign-in page from logging in automatically.
       activity.preferences.edit().putString("LASTFM_USER_PASS", (String)null).commit();
       activity.preferences.edit().putString("LASTFM_USER_KEY", (String)null).commit();
       activity.preferences.edit().putBoolean("scrobble_check", false).commit();
       activity.preferences.edit().putBoolean("nowplaying_check", false).commit();
       if(activity.wp7Helper != null && activity.wp7Helper.isShowing()) {
          activity.wp7Helper.cancel();
       }

    }
 }
