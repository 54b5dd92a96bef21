/*
 * Shows at most four featured albums as grid tiles, built from parsed album elements. setItems
 * stores the elements, getView fills each tile with the album name, artist and image, and loads
 * the image through WebImageLoader. Tapping a tile opens the album screen with the element's
 * attributes as extras. The empty flag is also read by the grid's item click listener and switches
 * tiles to a blank state.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public final class FeaturedGridAdapter extends BaseAdapter implements View.OnClickListener {
	final FMA_Higligths activity;
	/**
	 * Number of stored elements. getCount caps it at four, and it is set to one when no data has
	 * arrived, so that a single blank tile shows.
	 */
	private int count = 0;
	private FeaturedTileHolder holder;
	private Elements items;
	boolean empty = true;

    private WebImageLoader imageLoader;
    private int tileWidth;

	public FeaturedGridAdapter(final FMA_Higligths parent, final GridView grid){
		super();
		activity = parent;
        // 120 dip converted to pixels and passed to loadImage as the tile width.
        tileWidth = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, activity.getResources().getDisplayMetrics());
        imageLoader = new WebImageLoader(activity.getApplicationContext()); 
        grid.setOnItemClickListener(new FeaturedItemClickListener(this));
	}	
		
	/**
	 * Clears the stored elements so the next setItems takes a fresh set. It also trims the image
	 * loader's memory.
	 */
	final void reset(){
		if(imageLoader!=null) imageLoader.trimMemory();
		count = 0;
		holder = null;
		items = null;
	}

	public final void setItems(final Elements input){
		if(input!=null){
			// Only the first non-null set is kept. Later calls leave items and count unchanged
			// until reset.
			if (items == null) {
				items = input;
				count = items.size();
			}
			empty = false;
		} else {
			// With nothing loaded, one placeholder slot is made so that the blank tile renders.
			if(count==0){
				count = 1;
				empty = true;
			}
		}
		notifyDataSetChanged();
	}
	
    @Override
    public final int getCount() {
        // With ten elements this returns 4, and with two it returns 2.
        return count < 4 ? count : 4;
    }

    @Override
    public final Object getItem(final int position) {
        return "";
    }

    @Override
    public final long getItemId(final int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, final ViewGroup parent) {
        View rowView = convertView;
        if (rowView == null) {
            rowView = activity.getLayoutInflater().inflate(R.layout.gridview_tiles_featured, null);
            holder = new FeaturedTileHolder();
            holder.title = (TextView) rowView.findViewById(R.id.row1);
            holder.title.setTypeface(FontManager.headerFont);
            holder.subtitle = (TextView) rowView
                    .findViewById(R.id.row2);
            holder.subtitle.setTypeface(FontManager.regularFont);
            rowView.setOnClickListener(this);

            holder.image = (ImageView) rowView.findViewById(R.id.ImageView_tile);
            rowView.setTag(holder);
        } else {
            holder = (FeaturedTileHolder) rowView.getTag();
        }
        
        if(!empty){
        	  	
            holder.title.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.VISIBLE);
            final Element ff = items.get(position);
            holder.title.setText(ff.attr("name").toUpperCase());
            // Each album element must have artist and img children. Jsoup's first() returns null
            // when there is none, and the attr call then throws.
            holder.subtitle.setText(ff.select("artist").first().attr("value"));
            final String img = ff.select("img").first().attr("value");
            // the view id carries the position for onClick
            rowView.setId(position);
            holder.image.setTag(img);
            imageLoader.loadImage(img, holder.image, tileWidth, 1);
        } else {
            holder.title.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }

        return rowView;
    }

	@Override
	public final void onClick(final View v) {
		if(!empty){
			// The view id set in getView gives back the element index for this tile.
			final Element ff = items.get(v.getId());
			Intent highlights = new Intent(activity.getApplicationContext(), FMA_AlbumSelected.class);
			highlights.putExtra("album_id", ff.attr("albumid"));
			highlights.putExtra("album_title", ff.attr("name"));
			highlights.putExtra("artist_name", ff.select("artist").first().attr("value"));
			highlights.putExtra("albumimg", ff.select("img").first().attr("value"));
			activity.startActivity(highlights);
			
		}
	}
	
	/**
	 * Does nothing if no image loader exists.
	 */
	public final void pauseImages(){
		 if(imageLoader!=null)imageLoader.pause();
	}
}
