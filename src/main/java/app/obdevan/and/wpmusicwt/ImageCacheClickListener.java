/*
 * Opens the image-cache dialog on a click. It builds a vertical layout with a hidden thin progress
 * bar above an explanation text, then wires the Clear and Close buttons. The confirm listener, the
 * finish runnable and the size runnable all share this dialog, text view and progress bar, so the
 * confirm step can rewrite the text and show progress, and the finish step can dismiss the same
 * dialog.
 */
package app.obdevan.and.wpmusicwt;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltelio.android.wp7ui.app.WPMessageBox;

final class ImageCacheClickListener implements View.OnClickListener {
    final SettingsActivity activity;

    ImageCacheClickListener(SettingsActivity activity) {
        this.activity= activity;
    }
    @Override
    public void onClick(View v) {
        final WPMessageBox dialog= new WPMessageBox(activity);
        dialog.setTitle(activity.getString(R.string.image_cache).toUpperCase());
        final LinearLayout contentlayout= new LinearLayout(activity.getApplicationContext());
        contentlayout.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentlayout.setOrientation(LinearLayout.VERTICAL);
        final ProgL deleteProgress= new ProgL(
                activity.getApplicationContext());
        // Converts 4 dp to pixels for the bar height. On a display with density 1.5 this gives
        // 6.0, which is cast to 6 px.
        int height= (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, 
                activity.getResources().getDisplayMetrics());
        deleteProgress.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height));
        contentlayout.addView(deleteProgress);
        // The bar starts hidden; ClearCacheConfirmListener shows it when deletion begins.
        deleteProgress.hide();
        
        final TextView textView= new TextView(activity.getApplicationContext());
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        textView.setTypeface(FontManager.lightFont);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        textView.setText(R.string.clearcacheexpl);
        textView.setPadding(0, 5, 0, 0);
        contentlayout.addView(textView);
        
        dialog.setView(contentlayout);
        final Runnable finishTask= new ClearCacheFinishRunnable(this, dialog);
        final Runnable updateTask= new CacheSizeUpdateRunnable(this, textView);
        dialog.setPrimaryButton(R.string.clear, new ClearCacheConfirmListener(this, dialog, textView, deleteProgress, finishTask));
        dialog.setSecondaryButton(R.string.close, new CancelClickListener(this, dialog));
        dialog.show();
        // Posting the statistics update 20 ms after show() lets the dialog appear before the disk
        // cache is scanned.
        activity.handler.postDelayed(updateTask, 20);
    }
}
