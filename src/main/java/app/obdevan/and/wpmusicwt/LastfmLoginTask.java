/*
 * Signs in to Last.fm off the main thread with a user name and password, then applies the result
 * to the settings screen. doInBackground asks for a mobile session using the app's API key and
 * secret, and returns null on any failure. onPostExecute runs on the UI thread. It hides the
 * spinner and stores the session. On success it saves the credentials, locks the fields and turns
 * the box into a logout box; on failure it re-enables input for another try.
 */
package app.obdevan.and.wpmusicwt;

import android.os.AsyncTask;
import android.util.Log;

import de.umass.lastfm.Authenticator;
import de.umass.lastfm.Session;

final class LastfmLoginTask extends AsyncTask<String, Void, Session> {
    final SettingsActivity activity;
    
    private LastfmLoginTask(SettingsActivity activity) {
       this.activity = activity;
    }

    /**
     * The byte argument is ignored and only forwards to the private constructor.
     */
    LastfmLoginTask(SettingsActivity activity, byte unused) {
       this(activity);
    }

    // params: user name, password
    protected final Session doInBackground(String... params) {
        Session session = null;
        try {
            // params[0] is the user name and params[1] the password. Passing fewer than two makes
            // the index throw, which is caught and logged, and the result is then null.
            session = Authenticator.getMobileSession(params[0], params[1], ScrobblingService.apiKey, ScrobblingService.apiSecret);
        } catch (Exception e) {
            Log.e("LastfmLoginTask", "Last.fm login request failed", e);
        }

        return session;
     }

    protected final void onPostExecute(Session session) {
       if(this.activity.progressView != null) {
          this.activity.progressView.hide();
       }

       this.activity.lastfmSession = session;
       if(this.activity.lastfmSession != null) {
          SettingsActivity activity = this.activity;
          String key = activity.lastfmSession.getKey();
          activity.preferences.edit().putString("session_key", key).commit();
          // The password (held in videoDir) and user name (held in musicDir) are stored, so the
          // sign-in page logs in again automatically the next time it opens.
          activity.preferences.edit().putString("LASTFM_USER_PASS", activity.videoDir).commit();
          activity.preferences.edit().putString("LASTFM_USER_KEY", activity.musicDir).commit();
          activity.musicInput.setEnabled(false);
          activity.videoInput.setEnabled(false);
          activity.musicInput.setText(activity.lastfmSession.getUsername());
          activity.videoInput.setText(activity.lastfmSession.getUsername());
          activity.wp7Helper.hidePrimaryButton();
          // After a successful login, the box's clear button runs the logout listener.
          activity.wp7Helper.setClearButton(new LastfmLogoutDialogListener(this));
          activity.wp7Helper.enableButtons();
          activity.wp7Helper.setCanceledOnTouchOutside(true);
       } else {
          this.activity.musicInput.setEnabled(true);
          this.activity.videoInput.setEnabled(true);
          // Only the failure path checks wp7Helper for null.
          if(this.activity.wp7Helper != null) {
             this.activity.wp7Helper.enableButtons();
          }
       }

    }

 }
