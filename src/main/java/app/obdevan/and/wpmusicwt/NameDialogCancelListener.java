/*
 * Hides the soft keyboard of the home screen name field when the dialog's cancel button is
 * pressed. The saved name is left unchanged.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

final class NameDialogCancelListener implements DialogInterface.OnClickListener {
    final HomeScreenNameClickListener owner;
    private final EditText text;
    
    NameDialogCancelListener(HomeScreenNameClickListener owner, EditText text) {
       this.owner = owner;
       this.text = text;
    }

    /**
     * The field's window token tells the input manager which window's keyboard to close; flag 0
     * adds no extra conditions.
     */
    public final void onClick(DialogInterface dialog, int which) {
       ((InputMethodManager)this.owner.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(this.text.getWindowToken(), 0);
    }
 }
