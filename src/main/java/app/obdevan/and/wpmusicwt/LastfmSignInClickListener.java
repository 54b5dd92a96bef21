/*
 * Builds and shows the Last.fm sign-in box on click. It inflates the sign-in page and stores its
 * spinner, its user name and password fields, and three checkboxes on the settings activity, where
 * the login task and dialog listeners read them. Each checkbox is bound to its preference. If a
 * user name and password are saved, a login starts at once while input stays locked; otherwise
 * input is unlocked and the spinner hidden. The primary button then sends whatever was typed to
 * LastfmSignInDialogListener.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

final class LastfmSignInClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    LastfmSignInClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        // A new box is created on every click and replaces the activity's reference, which the
        // login task and logout listener later use.
        this.activity.wp7Helper = new com.taltelio.android.wp7ui.app.WPMessageBox(this.activity);
        this.activity.wp7Helper.setTitle(this.activity.getString(R.string.lastfm_user_settings).toUpperCase());
        View page = this.activity.getLayoutInflater().inflate(R.layout.lastfm_signin_page, (ViewGroup)this.activity.findViewById(R.id.LinearLayout_singin));
        page.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        // The spinner is stored on the activity so the login task and the sign-in button can show
        // and hide it.
        this.activity.progressView = (ProgL)page.findViewById(R.id.frameloading);
        TextView label = (TextView)page.findViewById(R.id.lastfm1);
        label.setTypeface(FontManager.boldFont);
        label.setText(this.activity.getString(R.string.username).toUpperCase());
        label = (TextView)page.findViewById(R.id.lastfm2);
        label.setTypeface(FontManager.boldFont);
        label.setText(this.activity.getString(R.string.password).toUpperCase());
        label = (TextView)page.findViewById(R.id.lastfm3);
        label.setTypeface(FontManager.regularFont);
        label.setTextSize(1, 10.0F);
        // musicInput holds the user name and videoInput the password, despite their names.
        this.activity.musicInput = (EditText)page.findViewById(R.id.lastfm_un);
        this.activity.musicInput.setTypeface(FontManager.regularFont);
        this.activity.videoInput = (EditText)page.findViewById(R.id.lastfm_pw);
        this.activity.videoInput.setTypeface(FontManager.regularFont);
        // TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD
        this.activity.videoInput.setInputType(129);
        this.activity.submitLikesCheckBox = (CheckBox)page.findViewById(R.id.submit_likes);
        this.activity.submitLikesCheckBox.setTypeface(FontManager.regularFont);
        this.activity.submitLikesCheckBox.setChecked(this.activity.preferences.getBoolean("submit_likes", false));
        this.activity.submitLikesCheckBox.setOnCheckedChangeListener(new SubmitLikesCheckListener(this));
        this.activity.scrobbleCheckBox = (CheckBox)page.findViewById(R.id.submit_scrobble);
        this.activity.scrobbleCheckBox.setTypeface(FontManager.regularFont);
        this.activity.scrobbleCheckBox.setChecked(this.activity.preferences.getBoolean("scrobble_check", false));
        this.activity.scrobbleCheckBox.setOnCheckedChangeListener(new ScrobbleCheckListener(this));
        this.activity.nowPlayingCheckBox = (CheckBox)page.findViewById(R.id.submit_nowplaying);
        this.activity.nowPlayingCheckBox.setTypeface(FontManager.regularFont);
        this.activity.nowPlayingCheckBox.setChecked(this.activity.preferences.getBoolean("nowplaying_check", false));
        this.activity.nowPlayingCheckBox.setOnCheckedChangeListener(new NowPlayingCheckListener(this));
        // Fields and buttons start locked until it is known whether a saved login will run.
        this.activity.musicInput.setEnabled(false);
        this.activity.videoInput.setEnabled(false);
        this.activity.wp7Helper.disableButtons();
        this.activity.wp7Helper.setCanceledOnTouchOutside(false);
        // These two fields carry the saved password and user name. A missing key gives null, which
        // sends control to the manual branch below.
        this.activity.videoDir = this.activity.preferences.getString("LASTFM_USER_PASS", (String)null);
        this.activity.musicDir = this.activity.preferences.getString("LASTFM_USER_KEY", (String)null);
        // Stored credentials: sign in again right away
        if(this.activity.musicDir != null && this.activity.videoDir != null) {
            new LastfmLoginTask(this.activity, (byte)0).execute(new String[]{this.activity.musicDir, this.activity.videoDir});
        } else {
            this.activity.wp7Helper.enableButtons();
            this.activity.musicInput.setEnabled(true);
            this.activity.videoInput.setEnabled(true);
            if(this.activity.progressView != null) {
                this.activity.progressView.hide();
            }
        }
        // This runs before the login task's onPostExecute, which is posted to this same thread
        // later. So on success, its hidePrimaryButton still removes the sign-in button set here.
        this.activity.wp7Helper.setPrimaryButton(R.string.sign_in, new LastfmSignInDialogListener(this));
        this.activity.wp7Helper.setCancelable(true);
        this.activity.wp7Helper.setView(page);
        // This follows the earlier setCanceledOnTouchOutside(false), so the box ends up closable
        // by an outside touch in both branches.
        this.activity.wp7Helper.setCanceledOnTouchOutside(true);
        this.activity.wp7Helper.show();
    }
}
