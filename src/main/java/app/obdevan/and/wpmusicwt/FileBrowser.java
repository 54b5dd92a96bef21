/*
 * Browses the device file system starting at the root, shown as one list. It keeps a stack of
 * visited directories with a saved scroll position for each, so going back restores where the user
 * was. listDirectory fills two parallel lists from one directory, display strings per entry and an
 * is-file flag per entry, then refreshes the adapter, the disk usage bar along the bottom and the
 * title. navigateUp pops the stack and lists the new top; the back key calls it until only the
 * root remains. deleteRecursive and describeFile are package-visible helpers, and onStart adjusts
 * the status bar and clock from the fullscreen preference.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.format.Formatter;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;

public class FileBrowser extends MediaActivity {
    
    /**
     * Created lazily in onStart and reused on later starts.
     */
    private StatusBarHelper statusBarController;
    
    /**
     * Scratch maps replaced for every listed entry; each new map is appended to entries or
     * fileInfos.
     */
    private HashMap entryMap;
    private HashMap fileMap;

    /**
     * Keys of each entry map (name, absolute path, formatted modified time); isFileKey keys the
     * separate Boolean map.
     */
    private final String nameKey = "fname";
    private final String pathKey = "path";
    private final String modifiedKey = "lastm";
    private final String isFileKey = "isfile";
    
    /**
     * Day, month and year without padding, then 12-hour time with AM/PM; used both for list rows
     * and in describeFile.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("d/M/yyyy h:mm a");

    ListView fileList;
    /**
     * entries and fileInfos stay parallel, so index i in each describes the same file.
     */
    ArrayList<HashMap<String, String>> entries;
    ArrayList<HashMap<String, Boolean>> fileInfos;
    
    
    private TextView titleText;
    private TextView headerText;
    private LinearLayout scrollbarContainer;
    
    // Visited directories and their list positions, root first
    String[] pathStack;
    /**
     * Always the same length as pathStack; scrollStack[i] is the list row to restore when
     * pathStack[i] is shown again.
     */
    int[] scrollStack;

    private FileBrowserAdapter fileAdapter;
    private CustomSeekbar diskUsageBar;
    
    /**
     * Pixel sizes from 3dp and 50dp, package-visible for code that is given this activity.
     */
    int gap;
    int itemHeight;
    private int textColor = ThemeColors.getThemeColor();
    
    @Override
    protected void onStart() {
        super.onStart();
        
        if(statusBarController == null)
            statusBarController = new StatusBarHelper(getApplicationContext());
        // There are three outcomes. If the bar is showing with fullscreen on, it is tinted dim
        // black and the clock is made invisible but keeps its space. If it is showing with
        // fullscreen off, the bar is hidden. If it is not showing, the clock is shown. Any
        // exception is swallowed.
        try{
            if (statusBarController.isShowing()){
                if(preferences.getBoolean("fullscreen_check", true)){
                    statusBarController.setColor(ThemeColors.dimBlack);
                    WPDigitalClock sbar = (WPDigitalClock) findViewById(R.id.statusbar);
                    sbar.setVisibility(View.INVISIBLE);
                }else
                    statusBarController.hide();
            }else{
                WPDigitalClock sbar = (WPDigitalClock) findViewById(R.id.statusbar);
                sbar.setVisibility(View.VISIBLE);
            }
        }catch (Exception e){}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baseview);
        
        scrollbarContainer = (LinearLayout) findViewById(R.id.bottom_scrollbar);
        scrollbarContainer.setVisibility(View.VISIBLE);
        
        topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
        topControlBar.setVisibility(View.GONE);
        
        playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);
        skipForwardButton = (ImageButton) findViewById(R.id.topbar_skipf);
        skipBackButton = (ImageButton) findViewById(R.id.topbar_skipb);
        trackProgressText = (TextView) findViewById(R.id.topbar_trackprog);
        trackProgressText.setEllipsize(null);
        trackTitleText = (TextView) findViewById(R.id.topbar_tracktitle);
        trackTitleText.setTypeface(FontManager.lightFont);
        volumeText = (TextView) findViewById(R.id.topbar_volumetext);
        volumeText.setTypeface(FontManager.regularFont);
        volumeText.setTextColor(ThemeColors.getThemeColor());
        
        
        headerText = (TextView) findViewById(R.id.TextView_small_header);
        headerText.setTypeface(FontManager.boldFont);
        headerText.setText(getString(R.string.file_browser).toUpperCase());
        
        // The disk bar is 5dp tall, for example 10 px at density 2.0.
        int barHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5f, getResources().getDisplayMetrics());
        gap = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        itemHeight = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50f, getResources().getDisplayMetrics());
        
        diskUsageBar = new CustomSeekbar(getApplicationContext());
        diskUsageBar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, barHeight));
        diskUsageBar.setActive(false);
        diskUsageBar.setForegroundColor(ThemeColors.getDimmedThemeColor());


        // Disk usage bar goes into the bottom strip
        scrollbarContainer.addView(diskUsageBar);

        titleText = (TextView) findViewById(R.id.TextView_large_header);
        titleText.setTypeface(FontManager.lightFont);
        // Tapping the large title goes up one directory.
        titleText.setOnClickListener(new UpDirectoryClickListener(this));
        
        super.initTopBar();
        
        fileList = (ListView)findViewById(R.id.ListView01);
        fileList.setSelector(R.drawable.nothumb);
        fileList.setFadingEdgeLength(0);
        fileList.setDividerHeight(0);
        if(Build.VERSION.SDK_INT >= 14){
            fileList.setOverScrollMode(View.OVER_SCROLL_NEVER);
            fileList.setFriction(0.0025f);
        }
        entries = new ArrayList();
        fileInfos = new ArrayList();
        
        
        fileAdapter = new FileBrowserAdapter(this, (byte) 0);
        fileList.setAdapter(fileAdapter);
        
        // Both stacks start with one entry, the root "/" at row 0, and that entry is listed first.
        pathStack = new String[1];
        scrollStack = new int[1];
        pathStack[0] = "/";
        scrollStack[0] = 0;
        
        listDirectory(pathStack[0], scrollStack[0]);
        fileList.setOnItemClickListener(new FileItemClickListener(this));
        fileList.setOnItemLongClickListener(new FileItemLongClickListener(this));
    }
    
    /**
     * Children are deleted before their directory because File.delete does not remove a non-empty
     * directory; if listFiles returns null the directory itself is still tried. The results of
     * delete are ignored.
     */
    final void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()){
            File[] children = fileOrDirectory.listFiles();
            if (children != null)
                for (File child : children)
                    deleteRecursive(child);
            fileOrDirectory.delete();
        }else
            fileOrDirectory.delete();
    }

    /**
     * Returns HTML for Html.fromHtml with grey labels for modified time, parent path, name and
     * size, separated by <br />; any exception replaces the whole text with the error_reading_tags
     * string.
     */
    final String describeFile(File selected) {
        String str = "";
        try {
            String mod = dateFormat.format(new Date(selected.lastModified()));
            str = new StringBuilder(String.valueOf(str)).append("<font color=\"grey\">")
                    .append("MODIFIED: ").append("</font>").append(mod).toString();
            str = new StringBuilder(String.valueOf(str)).append("<br />")
                .append("<font color=\"grey\">").append("PATH: ").append("</font>")
                    .append(selected.getPath().substring(0, selected.getPath().length() - selected.getName().length())).toString();
            str = new StringBuilder(String.valueOf(str)).append("<br />")
                .append("<font color=\"grey\">").append("NAME: ").append("</font>")
                    .append(selected.getName()).toString();
            String sizeString = Formatter.formatShortFileSize(getApplicationContext(), selected.length());
            str = new StringBuilder(String.valueOf(str)).append("<br />")
                .append("<font color=\"grey\">").append("SIZE: ").append("</font>")
                .append(sizeString).toString();
        } catch (Exception e) {
            str = getString(R.string.error_reading_tags);
        }
        return str;
    }

    /**
     * Replaces the list contents with the entries of dir and scrolls to position. If listFiles
     * returns null because the directory is missing or unreadable, the sort throws and the catch
     * finishes the activity.
     */
    final void listDirectory(String dir, int position){
        try{
            File currentDir = new File(dir);
            File[] files = currentDir.listFiles();
            // File ordering compares path names, so on Unix-like systems entries sort by name with
            // case significant.
            Arrays.sort(files);
            entries.clear();
            fileInfos.clear();
            
            // Only readable, writable, non-hidden entries are listed
            for (int i = 0; i < files.length; i++) {
                if (!files[i].canRead())
                    continue;
                if (files[i].isHidden() || !files[i].canWrite())
                    continue;
                entryMap = new HashMap();
                entryMap.put(nameKey, files[i].getName());
                entryMap.put(pathKey, files[i].getAbsolutePath());
                entryMap.put(modifiedKey, dateFormat.format(new Date(files[i].lastModified())));
                entries.add(entryMap);
                
                fileMap = new HashMap();
                fileMap.put(isFileKey, files[i].isFile());
                fileInfos.add(fileMap);
            }
            
            // getTotalSpace and getUsableSpace need API 9. The bar shows the used fraction, for
            // example 32 GB total with 8 GB usable gives (32 - 8) / 32 = 0.75.
            if(android.os.Build.VERSION.SDK_INT >= 9){
                diskUsageBar.setProgress((float) (currentDir.getTotalSpace() - currentDir.getUsableSpace())
                        / currentDir.getTotalSpace());
            }
            fileAdapter.notifyDataSetChanged();
            // The selection is set after notifyDataSetChanged so the position refers to the new
            // rows.
            fileList.setSelection(position);
            
            // Below the root, the title is a grey "|" followed by the folder name in lower case;
            // at the root it is grey "my device". String.format("#%06X", 0x444444) yields
            // "#444444".
            if(pathStack.length > 1){
                String parentDir = currentDir.getName();
                titleText.setText(
                    Html.fromHtml(new StringBuilder("<font color=\"" + String.format("#%06X", 0x444444) + "\">").append("|")
                    .append("</font>").append(parentDir.toLowerCase()).toString()));
            }else{
                titleText.setText(
                        Html.fromHtml(new StringBuilder("<font color=\"" + String.format("#%06X", 0x444444) + "\">").append("my device")
                        .append("</font>").toString()));
        }
            
        }catch (Exception e){finish();}
    }


    @Override
    public void onResume() {
        super.onResume();
        
        Intent intent = new Intent(this, PlaybackService.class);
        serviceConnection = new FileBrowserServiceConnection(FileBrowser.this);

        startService(intent);
        bindService(intent, serviceConnection, 0);

        // The LinearLayout02 strip is shown only in fullscreen; "fullscreen_check" defaults to
        // true.
        if (preferences.getBoolean("fullscreen_check", true)) {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.VISIBLE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            ((LinearLayout) findViewById(R.id.LinearLayout02)).setVisibility(View.GONE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        
        // Repaints the volume text only if the theme colour changed while the screen was away.
        if(textColor != ThemeColors.getThemeColor()){
            textColor = ThemeColors.getThemeColor();
            volumeText.setTextColor(textColor);   
        }
    }
    
    /**
     * Copies all but the last element of both stacks into shorter arrays, then lists the new top
     * at its saved row. For example, ["/", "/sdcard"] with [0, 12] becomes ["/"] with [0], and the
     * root is listed at row 0. Exceptions are swallowed.
     */
    final void navigateUp(){
        try{
            String[] paths = new String[pathStack.length -1];
            int[] positions = new int[pathStack.length -1];
            
            for(int i = 0; i < paths.length; i++){
                paths[i] = pathStack[i];
                positions[i] = scrollStack[i];
            }
            pathStack = paths;
            scrollStack = positions;
            
            listDirectory(pathStack[pathStack.length-1], scrollStack[pathStack.length-1]);
        }catch (Exception e){}
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent k){
        boolean result = true;
        // At the root (one stack entry) back falls through to the default behaviour; deeper, it
        // goes up one level and returns true so the key is consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            try{
                if(pathStack.length == 1)
                    return super.onKeyDown(keyCode, k);
                
                navigateUp();
            }catch (Exception e){}
        }else
            result = super.onKeyDown(keyCode, k);
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            // unbindService throws if the connection is not bound, so the call is wrapped.
            unbindService(serviceConnection);
        } catch (Exception e) {}
    }
    
    @Override
    public void onDestroy() {
        // The adapter is detached before the background view is released and the superclass tears
        // down.
        fileList.setAdapter(null);
        
        MusicLibraryUtils.releaseView(findViewById(R.id.background));
        
        super.onDestroy();
    }
}
