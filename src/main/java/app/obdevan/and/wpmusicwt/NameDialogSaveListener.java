/*
 * Saves the home screen name from the dialog's field under devicename and shows it on the settings
 * screen, then hides the keyboard.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class NameDialogSaveListener implements DialogInterface.OnClickListener {
    final HomeScreenNameClickListener owner;
    private final EditText text;
    
    NameDialogSaveListener(HomeScreenNameClickListener owner, EditText text) {
       this.owner = owner;
       this.text = text;
    }

    public final void onClick(DialogInterface dialog, int which) {
       String name = this.text.getText().toString().trim();
       // Input that trims to nothing, such as "   ", keeps the previous name, but the keyboard is
       // still hidden.
       if(name.length() > 0) {
          this.owner.activity.preferences.edit().putString("devicename", name).commit();
          this.owner.activity.homeNameView.setText(name);
       }

       ((InputMethodManager)this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.text.getWindowToken(), 0);
    }
 }
