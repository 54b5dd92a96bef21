/*
 * Handles LocationSelector's back button by dropping the last entry of pathStack and loading the
 * new last entry. For example, [a, b, c] becomes [a, b] and b is loaded.
 */
package app.obdevan.and.wpmusicwt;

import android.view.View;

final class BackClickListener implements View.OnClickListener {
	final LocationSelector activity;


	BackClickListener(LocationSelector a) {
		super();
		activity=a;
	}


	@Override
	public final void onClick(View v) {
		try {
			// A stack of length 1 is the root and is left as it is.
			if (activity.pathStack.length!=1) {
				String[] newArray=new String[activity.pathStack.length-1];
				for (int i=0;i<newArray.length;i++) newArray[i]=activity.pathStack[i];
				activity.pathStack=newArray;
				activity.loadDirectory(activity.pathStack[activity.pathStack.length-1]);
				
			}			
		} catch (Exception e){
			e.printStackTrace();
		}			

	}

}
