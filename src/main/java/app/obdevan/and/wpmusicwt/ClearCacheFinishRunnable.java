/*
 * Performs the deletion that the Clear button scheduled. It empties the DiskCache, closes the
 * dialog and shows a toast built from the count that clearCache returns.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Environment;
import android.widget.Toast;

import com.taltelio.android.wp7ui.app.WPMessageBox;
import com.taltelio.android.wp7ui.widget.WPToast;

final class ClearCacheFinishRunnable implements Runnable {
    final ImageCacheClickListener owner;
    private final WPMessageBox dialog;

    ClearCacheFinishRunnable(ImageCacheClickListener owner, WPMessageBox dialog) {
        this.owner= owner;
        this.dialog= dialog;
    }

    @Override
    public void run() {
        // Without mounted external storage nothing happens and the dialog stays open. An exception
        // closes it.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                int number= new DiskCache(owner.activity.getApplicationContext()).clearCache();                            
                dialog.dismiss();
                // For example, a return value of 12 produces the toast "12 Files Whacked!". The
                // application context is used because the dialog has just been dismissed.
                WPToast.makeText(owner.activity.getApplicationContext(), 
                        new StringBuilder(String.valueOf(number)).append(" Files Whacked!").toString(), Toast.LENGTH_SHORT).show(); 
            } catch (Exception e) {
                dialog.dismiss();
            }            
        }
    }
}
