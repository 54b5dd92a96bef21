/*
 * Bound service that sends Last.fm now-playing, love, unlove and scrobble requests through
 * background tasks. It keeps a list of unscrobbled tracks that survives restarts through the file
 * sCache.fil in the cache directory: onCreate deserializes that file, and onDestroy writes the
 * list back when it is non-empty or deletes the file otherwise. createSession builds a session
 * from a stored key and, when that yields null, falls back to mobile authentication with the
 * stored user name and password hash, saving the new key. The service stops itself when its client
 * unbinds.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import de.umass.lastfm.Authenticator;
import de.umass.lastfm.Session;
import de.umass.lastfm.scrobble.ScrobbleData;
import de.umass.util.StringUtilities;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.util.List;

public class ScrobblingService extends Service
{
	static public String apiKey = "YOUR_LASTFM_API_KEY";
	static public String apiSecret = "YOUR_LASTFM_API_SECRET";
	
	Session session = null;
	SharedPreferences preferences;
	List<ScrobbleData> unscrobbledTracks;
	
	private final String logTag = "ScrobblingService";
	
	/**
	 * Default of 25; onCreate replaces it with the "scrobbleCacheSize" preference when that
	 * preference exists.
	 */
	int scrobbleCacheSize = 25;
	
	
	@Override
	public void onCreate() 
	{
		preferences = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		scrobbleCacheSize = preferences.getInt("scrobbleCacheSize", scrobbleCacheSize);
		
		// Null when the file is missing or unreadable or holds an empty list, so later code must
		// check for null before using it.
		unscrobbledTracks = (List) loadUnscrobbledTracks(this);
		if (unscrobbledTracks != null && unscrobbledTracks.size()>0) Log.e(logTag, "loaded unscrobbled tracks: "+unscrobbledTracks.size());

	}
	
	@Override
    public void onDestroy() {
		// Only a non-empty list is written; otherwise any earlier file is removed.
		if (unscrobbledTracks!= null && unscrobbledTracks.size()>0)
		{
			Log.e(logTag, "saving unscrobbled tracks");
	        ObjectOutput out;
	        FileOutputStream fileOut = null;
			try {
				fileOut = new FileOutputStream(new File(getCacheDir(), "sCache.fil"));
				out = new ObjectOutputStream(fileOut);
		        // The list is written while holding the service's lock; code elsewhere that
		        // changes the list must take the same lock so the two cannot interleave.
		        synchronized (this) { out.writeObject(unscrobbledTracks); }

		        out.close();

			} catch (Exception e) {
				Log.e("serializeObject", "error", e);
			} finally {
				// The stream is closed in the finally block, even when creating the object stream
				// or writing fails.
				if (fileOut != null) try { fileOut.close(); } catch (Exception e) {}
			}
		}
		else new File(getCacheDir(), "sCache.fil").delete();
		super.onDestroy();

    }
	
	private static List loadUnscrobbledTracks(Context context)
	{
		FileInputStream fileIn = null;
		try
		{
			fileIn = new FileInputStream(new File(context.getCacheDir(), "sCache.fil"));
			ObjectInputStream in = new ObjectInputStream(fileIn);
			// The cast is unchecked: the file's content is trusted to be the list that onDestroy
			// wrote.
			List list = (List) in.readObject();

			in.close();
			// An empty list is reported as null, the same result a missing file gives.
			if (list.size()>0)
			{
				return list;	

			}
			else return null;
			
		}

		catch (ClassNotFoundException e) {
	        Log.e("deserializeObject", "class not found error", e);
	        return null;
	    }

	    catch (Exception e) {
	        // Any other failure, including a missing file on first run, returns null without
	        // logging.
	        return null;
	    }

	    finally {
	        if (fileIn != null) try { fileIn.close(); } catch (Exception e) {}
	    }

	}

	public final void sendNowPlaying(String artistName, String trackName)
	{
		// The task receives the track name first and the artist second, the reverse of this
		// method's parameter order; the methods below pass them in the same order.
		new NowPlayingTask(this, (byte) 0).execute(trackName, artistName);
	}
	
	
	public final void sendLove(String artistName, String trackName)
	{
			new LoveTask(this, (byte) 0).execute(trackName, artistName);
	}
	
	public final void sendScrobble(String artistName, String trackName)
	{
		// When either name is null, nothing is sent and no error is raised.
		if (trackName!=null && artistName!=null)
			new ScrobbleTask(this, (byte) 0).execute(trackName, artistName);
	}
	
	public final void sendUnlove(String artistName, String trackName)
	{
		if (trackName!=null && artistName!=null)
			new UnloveTask(this, (byte) 0).execute(trackName, artistName);
	}
	
	public final void createSession()
	{
	    // Create a session
		String sessionKey = preferences.getString("session_key", null);
		
		// Without a stored key, the session field is left unchanged.
		if (sessionKey != null) 
		{
			session = Session.createSession(apiKey, apiSecret, sessionKey);
		    if (session == null)
		    {
		    	// The password is MD5-hashed before it is sent; a null result means authentication
		    	// failed, and in that case nothing is stored.
		    	session = Authenticator.getMobileSession(preferences.getString("LASTFM_USER_KEY", null), StringUtilities.md5(preferences.getString("LASTFM_USER_PASS", null)), 
			  		apiKey, apiSecret);
		    	if (session!=null)
		    	{
			    	sessionKey = session.getKey();
			    	// commit writes the new key synchronously, so a later createSession call finds
			    	// it.
			    	preferences.edit()
			    	.putString("session_key", sessionKey)
			    	.commit();
		    	}
		    }
			
		}
	}

    @Override
    public IBinder onBind(final Intent intent) {
        // Every bind gets a new binder wrapping this service.
        return new ScrobblingBinder(this);
    }

    @Override
    public boolean onUnbind(final Intent intent) {
        // The service stops itself when its client unbinds, and returning false means onRebind is
        // never called.
        stopSelf();
        return false;
    }

}
