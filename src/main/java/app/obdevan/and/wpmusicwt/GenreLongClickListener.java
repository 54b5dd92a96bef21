/*
 * Handles a long press on a genre title. It stores that genre's id and display name on the shared
 * GenresAdapter, then shows a three-item menu. The adapter's menuListener handles the menu and
 * reads those two fields back.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Build;
import android.view.View;
import android.widget.TextView;

final class GenreLongClickListener implements View.OnLongClickListener {

	final GenresAdapter outer;
	private final Activity activity;
	
	GenreLongClickListener(final GenresAdapter parent, final Activity context){
		outer = parent;
		activity = context;
	}
	
	@Override
	public final boolean onLongClick(final View view) 

	{
		// The tag is the _id string set in GenresAdapter.getView. Both fields must be set before
		// the menu shows, since GenreMenuListener reads them on click.
		outer.selectedGenreId = Integer.valueOf((String) view.getTag());
		outer.selectedGenreName =  ((TextView)view).getText().toString();
		
			final AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT < 11) {
				builder = new AlertDialog.Builder(activity);
			} else
				builder = new AlertDialog.Builder(activity, android.R.style.Theme_Holo_Light_Panel);
			builder.setCancelable(true);
			builder.setItems(new String[] { outer.context.getString(R.string.add_to_now_playing), outer.context.getString(R.string.add_to_playlist_),
					outer.context.getString(R.string.rename_genre)}, outer.menuListener);
			builder.show();
	
	
	
		// Returning true consumes the long press, so the title's own click handler does not also
		// open the genre.
		return true;
	}

}
