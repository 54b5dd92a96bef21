/*
 * Fetches purchase links for the activity's artist and album off the UI thread. onPreExecute
 * replaces the contents of buyLinksHolder with a loading label kept in activity.noLinksText.
 * onPostExecute either hands the links to showBuyLinks or turns that same label into a dimmed
 * no-links message. It then hides the loading bar.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import org.jsoup.select.Elements;

final class PurchaseLinksTask extends AsyncTask<Void, Void, Elements> {
	
	final BuyAlbumActivity activity;
	
	PurchaseLinksTask(BuyAlbumActivity activity){
		super();
		this.activity = activity;
	}
	

    @Override
    protected final Elements doInBackground(Void... params) {
    	// Stays null if the lookup throws, which onPostExecute shows as no links found.
    	Elements titles = null;
		try{
			titles = MusicLibraryUtils.getBuyLinks(activity, activity.artist, activity.album);
			
		}catch(Exception ex){
		}
		

		return titles;
    }
    
    @Override
    protected final void onPreExecute(){
    	try{
    		this.activity.noLinksText = new TextView(this.activity.getApplicationContext());
    		this.activity.noLinksText.setText(R.string.loading);
    		this.activity.noLinksText.setTypeface(FontManager.lightFont);
    		this.activity.noLinksText.setTextColor(Color.WHITE);
    		this.activity.noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
    		// Clearing first leaves the label as the holder's only child.
    		this.activity.buyLinksHolder.removeAllViews();
    		this.activity.buyLinksHolder.addView(this.activity.noLinksText);
    	}catch(Exception ex){
    		
    	}
    }
    
	
    @Override
    protected final void onPostExecute(Elements result) {
    	
		if(result != null){
			try{
				this.activity.showBuyLinks(result);
			} catch(Exception ex){}
		}
		else{
			try{
				this.activity.noLinksText.setTypeface(FontManager.regularFont);
				this.activity.noLinksText.setTextColor(ThemeColors.dimBlack);
				this.activity.noLinksText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
				this.activity.noLinksText.setText(R.string.no_purchase_links_found);
			}catch(Exception ex){}
		}
    	// The loading bar is hidden in both outcomes.
    	try{this.activity.loadingBar.setVisibility(View.GONE);
    	}catch(Exception ex){}
    }
}
