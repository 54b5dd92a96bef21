package app.obdevan.and.wpmusicwt;

import android.view.View;

final class CancelClickListener4 implements View.OnClickListener {
	final LocationSelector activity;


	CancelClickListener4(LocationSelector a) {
		super();
		activity = a;
	}

	@Override
	public final void onClick(View v) {
		// Closes without saving anything.
		activity.finish();	
	}

}
