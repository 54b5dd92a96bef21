/*
 * Starts a Last.fm login with what the user typed when the box's sign-in button is pressed.
 */
package app.obdevan.and.wpmusicwt;

import android.content.DialogInterface;

final class LastfmSignInDialogListener implements DialogInterface.OnClickListener {
    final LastfmSignInClickListener owner;

    LastfmSignInDialogListener(LastfmSignInClickListener owner) {
       this.owner = owner;
    }

    public final void onClick(DialogInterface dialog, int which) {
       SettingsActivity activity = this.owner.activity;
       activity.musicDir = activity.musicInput.getText().toString();
       activity.videoDir = activity.videoInput.getText().toString();
       // The user name needs at least two characters and the password at least one. For example,
       // "ab" with "x" proceeds, but "a" with "x" only hides the spinner.
       if(activity.musicDir.length() > 1 && activity.videoDir.length() > 0) {
          // Only the user name is trimmed, and only after the length check; the password is sent
          // exactly as typed.
          activity.musicDir = activity.musicDir.trim();
          activity.musicInput.setEnabled(false);
          activity.videoInput.setEnabled(false);
          // Input and buttons stay locked until the login task's onPostExecute enables them again.
          activity.wp7Helper.disableButtons();
          activity.wp7Helper.setCanceledOnTouchOutside(false);
          activity.progressView.show();
          new LastfmLoginTask(activity, (byte)0).execute(new String[]{activity.musicDir, activity.videoDir});
       } else {
          if(activity.progressView != null) {
             activity.progressView.hide();
          }

       }
    }
 }
