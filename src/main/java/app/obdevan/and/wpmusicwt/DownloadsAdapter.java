/*
 * Feeds the downloads list from the activity's DownloadManager cursor, one row per cursor row.
 * getCount also shows or hides the activity's scroll bar. When the cursor is empty, getCount
 * reports one row, so getView can draw a "No downloads in progress." placeholder. getView recycles
 * row views through DownloadRowHolder tags and moves the shared cursor to the requested position.
 * It then fills the title, description, status text and progress bar from the download's status.
 * DownloadsRefreshTimer replaces the cursor from outside, so every call reads whatever cursor the
 * activity holds at that moment.
 */
package app.obdevan.and.wpmusicwt;

import android.app.DownloadManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

final class DownloadsAdapter extends BaseAdapter {
    DownloadsAdapter(MyDownloadsXtra activity){
        super();
        this.activity = activity;
    }
    
    @Override
    public final int getCount() {
        int count;
        
        // The list calls this on each layout, so barScroll's visibility stays in step with whether
        // any downloads exist. downloadCursor must be set before the adapter is attached.
        if (this.activity.downloadCursor.getCount() > 0){
            this.activity.barScroll.setVisibility(View.VISIBLE);
            count = this.activity.downloadCursor.getCount();
        }else{
            this.activity.barScroll.setVisibility(View.GONE);
            // One placeholder row for the empty case; the last branch of getView fills it.
            count = 1;
        }
        
        return count;
    }

    @Override
    public final Object getItem(int id) {
        // Rows read their data straight from the cursor in getView, so no item object or stable id
        // is provided.
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0l;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        // A new row is inflated and styled only when the list has no view to recycle; fonts,
        // colours and the active progress bar are set once here.
        if(view == null){
            view = this.activity.getLayoutInflater().inflate(R.layout.row_artists_search, null);
            // This field only points at the row being bound in the current call; each row keeps
            // its own holder in its tag.
            this.holder = new DownloadRowHolder(this);
            this.holder.title = (TextView) view.findViewById(R.id.row1);
            this.holder.title.setTypeface(FontManager.lightFont);
            this.holder.description = (TextView) view.findViewById(R.id.row2);
            this.holder.description.setTypeface(FontManager.regularFont);
            this.holder.description.setTextColor(ThemeColors.dimBlack);
            this.holder.loadingBarHolder = (LinearLayout) view.findViewById(R.id.loadingbar_holder);
            this.holder.loadingBarHolder.setVisibility(View.VISIBLE);
            this.holder.statusText = (TextView) view.findViewById(R.id.loadingtext);
            this.holder.statusText.setTypeface(FontManager.regularFont);
            this.holder.progressBar = (CustomSeekbar) view.findViewById(R.id.loadingbar_row);
            this.holder.progressBar.setForegroundColor(ThemeColors.getThemeColor());
            this.holder.progressBar.setActive(true);
            view.setTag(this.holder);
        }else{
            this.holder = (DownloadRowHolder) view.getTag();
        }
        
        // While the activity is reloading, every row only gets the loading title; the other views
        // keep whatever the recycled row last showed.
        if (this.activity.reloading){
            this.holder.title.setText(R.string.loading);
        } else if (this.activity.downloadCursor.getCount() > 0){

            // The cursor is shared by all rows, so it must be moved to this position before any
            // column is read.
            this.activity.downloadCursor.moveToPosition(position);
            this.holder.title.setText(this.activity.downloadCursor.getString
                    (this.activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_TITLE)));
            this.holder.description.setText(this.activity.downloadCursor.getString
                    (this.activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_DESCRIPTION)));
            
            
            // The status picks the display. Failed hides the bar. Pending shows it active. Running
            // shows percent and bytes. Successful shows the total size with the bar invisible.
            // Anything else shows "Waiting...".
            switch(this.activity.downloadCursor.getInt(
                    this.activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_STATUS))){
                case DownloadManager.STATUS_FAILED:
                    this.holder.statusText.setText("Failed");
                    this.holder.progressBar.setVisibility(View.GONE);
                break;
                
                case DownloadManager.STATUS_PENDING:
                    this.holder.statusText.setText("Pending");
                    this.holder.progressBar.setActive(true);
                    this.holder.progressBar.setVisibility(View.VISIBLE);
                break;
                
                case DownloadManager.STATUS_RUNNING:
                    int percent;
                    float completed, total;
                    String text;
                    
                    this.holder.progressBar.setVisibility(View.VISIBLE);
                    
                    completed = this.activity.downloadCursor.getFloat(
                            this.activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
                    total = this.activity.downloadCursor.getFloat(
                            this.activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    // The byte text is built from the raw downloaded count before completed is
                    // overwritten with the ratio below.
                    text = MusicLibraryUtils.formatFileSize((long) completed,true);
                    completed = MyDownloadsXtra.ratio(completed,total);
                    // The cast truncates: a ratio of 0.256 becomes 25.6 and shows as "25%".
                    percent = (int) (completed * 100);
                    this.holder.statusText.setText(percent + "% " + text);
                    
                    // The bar takes the ratio itself, not the percent.
                    this.holder.progressBar.setProgress(completed);
                break;
                
                case DownloadManager.STATUS_SUCCESSFUL:
                    float total2;
                    String text2;
                    
                    total2 = this.activity.downloadCursor.getFloat(
                            this.activity.downloadCursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
                    text2 = MusicLibraryUtils.formatFileSize((long) total2,true);
                    this.holder.statusText.setText(text2);
                    // INVISIBLE rather than GONE keeps the bar's space in the row layout.
                    this.holder.progressBar.setVisibility(View.INVISIBLE);
                break;
                
                default:
                    this.holder.statusText.setText("Waiting...");
                    this.holder.progressBar.setVisibility(View.GONE);
                break;
                
            }
            
            
        } else {
            // Empty-cursor placeholder: the title and status are cleared, and the message goes in
            // the description.
            this.holder.title.setText("");
            this.holder.description.setText("No downloads in progress.");
            this.holder.description.setTextColor(ThemeColors.dimBlack);
            this.holder.statusText.setText("");
            this.holder.progressBar.setVisibility(View.GONE);
        }
        
        return view;
    }
    
    DownloadRowHolder holder;
    final MyDownloadsXtra activity;

}
