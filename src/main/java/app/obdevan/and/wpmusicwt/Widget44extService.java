package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.widget.RemoteViewsService;

/**
 * Feeds the Widget44ext list. The playlist is static, so Widget44ext can hand the factory a new
 * queue and have it requery (onDataSetChanged) without a new factory.
 */
public class Widget44extService extends RemoteViewsService {

	static long[] playlist;

	@Override
	public RemoteViewsFactory onGetViewFactory(Intent intent) {
		return new Widget44extViewFactory(this, getApplicationContext(), intent);
	}
}
