/*
 * On a long press, builds and shows a dialog listing the five font files the app can use, the
 * folder they are expected in, and whether each file exists there. The folder is a fixed path
 * under external storage when storage is mounted, otherwise the activity's cache directory, and it
 * is created if absent. The message is assembled as HTML with grey font tags and line breaks, then
 * converted with Html.fromHtml. The dialog's Close button dismisses it through
 * DismissClickListener.
 */
package app.obdevan.and.wpmusicwt;

import android.os.Environment;
import android.text.Html;
import android.view.View;

import com.taltelio.android.wp7ui.app.WPMessageBox;

import java.io.File;

// Okno z informacjami o czcionkach i lokalizacji ich folderu
final class FontsLongClickListener implements View.OnLongClickListener {
    final SettingsActivity activity;
	
	FontsLongClickListener(SettingsActivity activity) {
		this.activity= activity;
	}

	@Override
	public boolean onLongClick(View v) {
		final WPMessageBox dialog = new WPMessageBox(activity);
		dialog.setTitle(activity.getString(R.string.custom_fonts).toUpperCase());
        final File localDir;

        // The directory line added further down is a fixed string. Only the per-font paths built
        // from localDir reflect this choice between external storage and the cache folder.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            localDir = new File(Environment.getExternalStorageDirectory(), 
                "/data/zplayer/fonts");
        } else {
            localDir= activity.getCacheDir();
        }
        
        // mkdirs also creates missing parent folders. Its result is not checked, so if creation
        // fails every font simply reports "Not Found".
        if (!localDir.exists()) {
            localDir.mkdirs();
        }

        final StringBuilder display = new StringBuilder();
        // HTML breaks are used because Html.fromHtml collapses plain newlines into spaces.
        final String lineBreak = "<br />";
        display.append("ZPlayer uses 5 Font Typefaces throughout the application:");
        // Each entry is a bullet, the file name and a grey role label, for example "•LP.ttf -
        // Light (main-text)".
        display.append(new StringBuilder(lineBreak).append(lineBreak).append("\u2022" + "BBP.ttf")
        .append("<font color=\"grey\">").append(" - Bold(er) (header 2)").append("</font>")
        .append(lineBreak).append("\u2022" + "BP.ttf").append("<font color=\"grey\">").append(" - Bold (headers)")
        .append("</font>").append(lineBreak).append("\u2022" + "RP.ttf").append("<font color=\"grey\">")
        .append(" - Regular (sub-text)").append("</font>").append(lineBreak).append("\u2022" + "LP.ttf")
        .append("<font color=\"grey\">").append(" - Light (main-text)").append("</font>").append(lineBreak)
        .append("\u2022" + "HP.ttf").append("<font color=\"grey\">").append(" - Hairline").append("</font>").toString());
        display.append(lineBreak);
        display.append(new StringBuilder(lineBreak).append("<font color=\"grey\">").append("Fonts Directory:").append("</font>")
                .append("/data/zplayer/fonts").toString()).append(lineBreak);
        // Each check joins the folder with one file name. If localDir is /sdcard/f, this gives
        // /sdcard/f/HP.ttf, shown on one line with the result on the next.
        StringBuilder currentPath = new StringBuilder(localDir.toString()).append("/HP.ttf");
        display.append(new StringBuilder(lineBreak).append("<font color=\"grey\">").append("HP: ").append("</font>").toString())
            .append(currentPath).append(lineBreak);
        // File.exists returns false for a missing file, so this catch only covers errors such as a
        // refused security check. Only this first check writes the exception message into the
        // dialog and prints the stack trace.
        try {
            if (new File(currentPath.toString()).exists()) {
                display.append("Font Found");
            } else {
            	display.append("Not Found - Please place HP.ttf in the font directory");
            }
        } catch (Exception e) {
            display.append(e.getMessage());
            e.printStackTrace();
        }
        // The same pattern repeats for LP, RP, BP and BBP, reusing currentPath for each new file
        // name. Their catch blocks discard any exception.
        currentPath = new StringBuilder(localDir.toString()).append("/LP.ttf");
        display.append(new StringBuilder(lineBreak).append("<font color=\"grey\">").append("LP: ").append("</font>").toString())
            .append(currentPath).append(lineBreak);
        try {
            if (new File(currentPath.toString()).exists()) {
            	display.append("Font Found");
            } else {
            	display.append("Not Found - Please place LP.ttf in the font directory");
            }
        } catch (Exception e) {
        }
        currentPath = new StringBuilder(localDir.toString()).append("/RP.ttf");
        display.append(new StringBuilder(lineBreak).append("<font color=\"grey\">").append("RP: ").append("</font>").toString())
            .append(currentPath).append(lineBreak);
        try {
            if (new File(currentPath.toString()).exists()) {
            	display.append("Font Found");
            } else {
            	display.append("Not Found - Please place RP.ttf in the font directory");
            }
        } catch (Exception e) {
        }
        currentPath = new StringBuilder(localDir.toString()).append("/BP.ttf");
        display.append(new StringBuilder(lineBreak).append("<font color=\"grey\">").append("BP: ").append("</font>").toString())
            .append(currentPath).append(lineBreak);
        try {
            if (new File(currentPath.toString()).exists()) {
            	display.append("Font Found");
            } else {
            	display.append("Not Found - Please place BP.ttf in the font directory");
            }
        } catch (Exception e) {
        }
        currentPath = new StringBuilder(localDir.toString()).append("/BBP.ttf");
        display.append(new StringBuilder(lineBreak).append("<font color=\"grey\">").append("BBP: ").append("</font>").toString())
            .append(currentPath).append(lineBreak);
        try {
            if (new File(currentPath.toString()).exists()) {
            	display.append("Font Found");
            } else {
            	display.append("Not Found - Please place BBP.ttf in the font directory");
            }
        } catch (Exception e) {
        }
        // Two breaks and an opening grey tag start the closing note, and the closing tag appended
        // after the note ends it.
        display.append(new StringBuilder(lineBreak).append(lineBreak).append("<font color=\"grey\">").toString());
        display.append("Note that not all fonts contain the full range of glyphs. " +
        		"Characters which do not have an associated glyph, will be drawn using the system default font.");
        display.append("</font>");

        // The grey colour and line breaks only take effect through this single conversion of the
        // whole text into styled spans.
        dialog.setMessage(Html.fromHtml(display.toString()));
        activity.getString(R.string.font_location);
        // Tapping outside the dialog closes it, as the Close button does.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setPrimaryButton(R.string.close, new DismissClickListener(this, dialog));
        dialog.show();
		// Returning true consumes the long press, so no ordinary click is delivered for the same
		// press.
		return true;
	}
}
