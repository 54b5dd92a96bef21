/*
 * Serves the Extras tile grid on MainHome and launches the screen behind a tapped tile. getView
 * inflates a tile once per new view, keeps its title and header in a MenuViewHolder tag, then sets
 * label and background by position. onItemClick maps the same positions 0 to 8 to activities, so
 * the two switches must stay in the same order.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Extras tile grid. Nine tiles from Gingerbread onward, three before that.
 */
final class MenuGridAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	MenuGridAdapter(MainHome home){
		this.home = home;
    }
	
	final MainHome home;

	@Override
	public final int getCount() {
		// The count caps the positions that are ever shown or clicked: all nine tiles, or the
		// first three before Gingerbread.
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) ? 9 : 3;
	}

	@Override
	public final Object getItem(int position) {
		// No item objects back the grid; labels and targets come from the position alone.
		return null;
	}

	@Override
	public final long getItemId(int arg0) {
		// Every tile reports id 0, so only the position tells tiles apart.
		return 0;
	}

	/**
	 * Shared field reassigned at the start of every getView call before use.
	 */
	private MenuViewHolder holder;
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = home.getLayoutInflater().inflate(R.layout.gridview_tiles_inv, null);
			
			holder = new MenuViewHolder(this);
			holder.title = (TextView)convertView.findViewById(R.id.TextView_tile);
			holder.header = (TextView)convertView.findViewById(R.id.TextView_head);
			
			holder.title.setTypeface(FontManager.boldFont);
			holder.header.setTypeface(FontManager.lightFont);

			holder.title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			holder.title.setTextColor(Color.WHITE);
			
			// Passing null still makes the header clickable, so taps on it are taken by the header
			// and do nothing rather than counting as a tile click.
			holder.header.setOnClickListener(null);
			holder.header.setText(R.string.extras);
			
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		// Tile 0 shows the "Extras" header and tile 1 keeps an invisible one that still takes up
		// layout space, unlike GONE. From tile 2 on the header is removed.
		if (position == 0 ) {
			holder.header.setVisibility(View.VISIBLE);
		}else if (position == 1 ) {
			holder.header.setVisibility(View.INVISIBLE);
		} else {
			holder.header.setVisibility(View.GONE);
		}
		
		
		switch (position) {
			case 0 : {
				holder.title.setText(R.string.library_info);
				holder.title.setBackgroundResource(R.drawable.lib_info);
				break;
			}case 1 : {
				holder.title.setText(R.string._edit_album_art);
				holder.title.setBackgroundResource(R.drawable.edit_alb_a);
				break;
			}case 2 : {
				holder.title.setText(R.string.edit_lyrics);
				holder.title.setBackgroundResource(R.drawable.edit_lyr_a);
				break;
			}case 3 : {
				holder.title.setText(R.string.my_downloads);
				holder.title.setBackgroundResource(R.drawable.down_info_e);
				break;
			}case 4 : {
				holder.title.setText(R.string.eq_manager);
				holder.title.setBackgroundResource(R.drawable.eq_man);
				break;
			}case 5 : {
				holder.title.setText(R.string.file_browser);
				holder.title.setBackgroundResource(R.drawable.file_brw);
				break;
			}case 6 : {
				// Tiles 6 to 8 use literal labels instead of string resources, so they show the
				// same text in every locale.
				holder.title.setText("Events Near Me");
				holder.title.setBackgroundResource(R.drawable.events_tile);
				break;
			}case 7 : {
				holder.title.setText("Free Music Arch.");
				holder.title.setBackgroundResource(R.drawable.fma_a);
				break;
			}case 8 : {
				holder.title.setText("Sound Cloud");
				holder.title.setBackgroundResource(R.drawable.soundcl_a);
				break;
			}
		}
		
		return convertView;
	}
	
	
	
	@Override
	public final void onItemClick(AdapterView arg0, View view, int position, long arg3) {
		// Positions mirror getView: library info, album art editor, lyrics, downloads, EQ presets,
		// file browser, events, Free Music Archive, SoundCloud. Positions outside 0 to 8 start
		// nothing.
		switch(position){
		case 0:
			home.startActivity(new Intent(home.getApplicationContext(), LibraryInfoXtra.class));
			break;
		case 1:
			home.startActivity(new Intent(home.getApplicationContext(), AlbumArtEditorList.class));
			break;
		case 2:
			home.startActivity(new Intent(home.getApplicationContext(), MeWantLyrics.class));
			break;
		case 3:
			home.startActivity(new Intent(home.getApplicationContext(), MyDownloadsXtra.class));
			break;
		case 4:
			home.startActivity(new Intent(home.getApplicationContext(), EqPresetManager.class));
			break;
		case 5:
			home.startActivity(new Intent(home.getApplicationContext(), FileBrowser.class));
			break;
		case 6:
			home.startActivity(new Intent(home.getApplicationContext(), EventsHome.class));
			break;
		case 7:
			home.startActivity(new Intent(home.getApplicationContext(), FMA_Higligths.class));
			break;
		case 8:
			home.startActivity(new Intent(home.getApplicationContext(), SCloudHome.class));
			break;
		}
	}
}
