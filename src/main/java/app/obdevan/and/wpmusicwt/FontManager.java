/*
 * Loads five shared typefaces into static fields that views read directly. The "fonts_check"
 * default preference chooses the source: .ttf files in a fonts folder on storage, or .otf files
 * bundled as assets. The private loaded flag records where the fields last came from: true after a
 * file load, false after an asset-only load. Each loader reloads a font only if its field is null
 * or the flag shows it came from the other source, so repeated calls with the same setting keep
 * the existing fields.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Typeface;
import android.os.Environment;
import android.preference.PreferenceManager;

import java.io.File;

public final class FontManager {
    public static Typeface headerFont;
    public static Typeface lightFont;
    public static Typeface regularFont;
    public static Typeface boldFont;
    public static Typeface displayFont;
    private static boolean loaded =false;
    public static void loadFonts(Context context)
    {
		if(PreferenceManager.getDefaultSharedPreferences(context).getBoolean("fonts_check", false))
		{
    	File sd;
	    // Uses external storage only when it is mounted; otherwise it falls back to the app cache
	    // directory.
	    if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			sd = new File(Environment.getExternalStorageDirectory(), "/data/zplayer/fonts");
		else
			sd = context.getCacheDir();
	    if(sd.exists() == false)
	    	sd.mkdirs();
	    final String mediumpath = sd+"/HP.ttf";
	    final String lightpath = sd+"/LP.ttf";
	    final String regularpath = sd+"/RP.ttf";
	    final String boldpath = sd+"/BP.ttf";
	    final String blackpath = sd+"/BBP.ttf";
	    try
	    {
	    	if(lightFont==null || loaded==false)
	    lightFont = Typeface.createFromFile(lightpath);
	    if(regularFont==null || loaded==false)
	    regularFont = Typeface.createFromFile(regularpath);
	    if(boldFont==null || loaded==false)
	    boldFont = Typeface.createFromFile(boldpath);
	    if(headerFont==null ||  loaded==false)
	    headerFont = Typeface.createFromFile(blackpath);
	    if(displayFont==null || loaded==false)
	    displayFont = Typeface.createFromFile(mediumpath);

	    }
		 catch(Exception e)
		{
		// If any file cannot be made into a typeface, assets fill the rest. On a first load,
		// loaded is still false, so loadAssetFonts replaces only null fields and fonts already
		// read from files are kept.
		e.printStackTrace();
		loadAssetFonts(context.getAssets());}
		// Set even after the fallback, so the next call with files enabled skips every non-null
		// field.
		loaded=true;
		}
		else
		loadAssetFonts(context.getAssets());
    }
     private static void loadAssetFonts(AssetManager assetManager)
    {
    	if (lightFont==null || loaded==true)
    	lightFont = Typeface.createFromAsset(assetManager, "fonts/LP.otf");
		if (boldFont==null || loaded==true)
		boldFont = Typeface.createFromAsset(assetManager, "fonts/BP.otf");
		if (headerFont==null || loaded==true)
		headerFont = Typeface.createFromAsset(assetManager, "fonts/BBP.otf");
		if (regularFont==null || loaded==true)
		regularFont = Typeface.createFromAsset(assetManager, "fonts/RP.otf");
		if (displayFont==null || loaded==true)
		displayFont = Typeface.createFromAsset(assetManager, "fonts/HP.otf");
		// Marks the fields as coming from assets, so a later call with files enabled reloads all
		// of them.
		loaded=false;
    }
}
