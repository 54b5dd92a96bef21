/*
 * Saves the submit-likes checkbox state under the preference key submit_likes on every change,
 * committing it synchronously before returning.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.CompoundButton;

final class SubmitLikesCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LastfmSignInClickListener owner;
    SubmitLikesCheckListener(LastfmSignInClickListener owner) {
        this.owner = owner;
     }
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        this.owner.activity.preferences.edit().putBoolean("submit_likes", isChecked).commit();
    }
}
