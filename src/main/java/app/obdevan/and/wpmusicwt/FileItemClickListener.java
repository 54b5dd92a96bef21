/*
 * Handles taps in the file list. A directory is pushed onto the navigation stacks and listed, and
 * a file is opened by whatever app handles its MIME type. pathStack and scrollStack run in
 * parallel with one entry per directory level, and the last entry is the directory on screen.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;

import java.io.File;

final class FileItemClickListener implements AdapterView.OnItemClickListener {

	final FileBrowser browser;

	FileItemClickListener(final FileBrowser f){
		browser = f;
	}
	@Override
	public final void onItemClick(final AdapterView<?> arg0, final View arg1, final int arg2,
			final long arg3) {
		  // isfile comes from fileInfos and the path from entries, and both are indexed by the
		  // tapped position.
		  if (!((Boolean) browser.fileInfos.get(arg2).get("isfile"))) {
	           // remember the scroll position, then push the chosen directory
	           browser.scrollStack[browser.scrollStack.length-1] = browser.fileList
	           .getFirstVisiblePosition();
	           // Both stacks grow by one. The earlier entries are copied and the new level gets
	           // the chosen path and scroll 0, so [root, music] becomes [root, music, chosen].
	           final String[] newStack = new String[browser.pathStack.length+1];
	           final int[] newScrollStack = new int[browser.pathStack.length+1];
	           for (int i=0; i < newStack.length; i++){
	             if (i < newStack.length-1){
	               newStack[i] = browser.pathStack[i];
	               newScrollStack[i] = browser.scrollStack[i];
	             } else {
	               newStack[i] = browser.entries.get(arg2).get("path");
	               newScrollStack[i] = 0;
	             }
	           }
	           browser.pathStack = newStack;
	           browser.scrollStack = newScrollStack;
	           browser.listDirectory(browser.pathStack[browser.pathStack.length-1], browser.scrollStack[browser.scrollStack.length-1]);
	         } else {
	         	try {
	         		Intent myIntent = new Intent();
	         		myIntent.setAction(android.content.Intent.ACTION_VIEW);
	         		File file = new File(browser.entries.get(arg2).get("path"));
	         		// The type is looked up from the lowercased text after the last dot. A name
	         		// without a dot uses the whole name, because lastIndexOf returns -1.
	         		String mimetype = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(file.getName().lastIndexOf(".") +1).toLowerCase());
	         		myIntent.setDataAndType(Uri.fromFile(file), mimetype);
	         		browser.startActivity(myIntent);
				} catch (Exception e){
					// Any failure, including the case where no app can handle the intent, shows a
					// toast instead.
					com.taltelio.android.wp7ui.widget.WPToast.makeText(browser.getApplicationContext(), R.string.no_viewer_for_this_file).show(); 
				}
	         }				
	}
}
