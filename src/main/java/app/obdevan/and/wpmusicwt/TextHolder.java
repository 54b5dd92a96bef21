/*
 * Holds a TextView reference together with an AccentAdapter reference.
 */
package app.obdevan.and.wpmusicwt;

import android.widget.TextView;

final class TextHolder {

	TextView textView;

	final AccentAdapter owner;

	TextHolder(AccentAdapter owner) {
		this.owner = owner;
	}
	
}
