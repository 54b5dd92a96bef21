/*
 * Opens a dialog with a single-line field for the home screen name. The field is prefilled from
 * the devicename preference, or from a string resource when none is saved. The save and cancel
 * listeners both get the same field, so they can read it and hide its keyboard.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.EditText;

final class HomeScreenNameClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    HomeScreenNameClickListener(SettingsActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        AlertDialog.Builder builder;
        // The two-argument Builder constructor that takes a theme only exists from API 11, so
        // older devices get the default dialog look.
        if(Build.VERSION.SDK_INT < 11) {
            builder = new AlertDialog.Builder(this.activity);
        } else {
            builder = new AlertDialog.Builder(this.activity, android.R.style.Theme_Holo_Light_Panel);
        }

       builder.setTitle(this.activity.getString(R.string.home_screen_name));
       builder.setCancelable(true);
       final EditText text = new EditText(this.activity.getApplicationContext());
       builder.setView(text);
       // Colors are ARGB ints: -1 is opaque white, -16777216 is opaque black and, below, -7829368
       // is 0xFF888888 gray. They are set here independently of the dialog theme.
       text.setBackgroundColor(-1);
       text.setTextColor(-16777216);
       text.setSingleLine(true);
       // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 14 dp.
       text.setTextSize(1, 14.0F);
       text.setText(this.activity.preferences.getString("devicename", this.activity.getString(R.string.click_clac)));
       text.setHintTextColor(-7829368);
       text.setHint(this.activity.getString(R.string.click_clac));
       builder.setNegativeButton(R.string.cancel, new NameDialogCancelListener(this, text));
       builder.setPositiveButton(R.string.save, new NameDialogSaveListener(this, text));
       builder.show();
    }
}
