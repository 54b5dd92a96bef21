package app.obdevan.and.wpmusicwt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/** Opens the venue's "geo:" query (the tapped view's tag) in a map app. */
final class EventClickListener implements View.OnClickListener {

	final EventSelected activity;

	EventClickListener(EventSelected activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) v.getTag()));
		this.activity.startActivity(intent);
	}
}
