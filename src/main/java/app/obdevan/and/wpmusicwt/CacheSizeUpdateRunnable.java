/*
 * Fills the image-cache dialog's text view with the explanation string, followed by the cache's
 * file count and formatted total size read from a DiskCache built on the application context. It
 * is posted on the activity handler after the dialog opens, and does nothing when external storage
 * is not mounted.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Environment;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Locale;

final class CacheSizeUpdateRunnable implements Runnable {
    final ImageCacheClickListener owner;
    private final TextView textView;

    CacheSizeUpdateRunnable(ImageCacheClickListener owner,TextView textView) {
        this.owner= owner;
        this.textView= textView;
    }
    @Override
    public void run() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            try {
                DiskCache cache= new DiskCache(owner.activity.getApplicationContext());
                long size= cache.getCacheSize();  
                int count= cache.getFileCount();
                DecimalFormat formatter = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());                            
                String sizeString= MusicLibraryUtils.formatFileSize(size, false);
                String text= owner.activity.getString(R.string.clearcacheexpl);
                String string1= "\n\n";
                // Example: with 1234 files in a locale that groups thousands with commas, the text
                // gains "1,234 Files, " after a blank line, and the size string follows.
                text= new StringBuilder(String.valueOf(text)).append(string1).append(formatter.format(count)).append(" Files, ").toString();
                text= new StringBuilder(String.valueOf(text)).append(sizeString).toString();            
                textView.setText(text);
            } catch (Exception e) {}            
        }
    }
}
