/*
 * Supplies the children of a view switcher. Each call builds a new black 10dip text view on the
 * application context, in the regular font and capped at eleven lines.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewSwitcher;

final class TextViewFactory implements ViewSwitcher.ViewFactory {

	final MainHome home;

	TextViewFactory(final MainHome home) {
		this.home = home;
	}
	
	@Override
	public final View makeView() {
		final TextView tView = new TextView(home.getApplicationContext());
		tView.setTextColor(Color.BLACK);
		tView.setTypeface(FontManager.regularFont);
		tView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);
		tView.setMaxLines(11);
		return tView;
	}

}
