/*
 * A TextView that applies the shared regular typeface from FontManager in each of its three
 * constructors, so the font is set whether the view is built in code or inflated from XML.
 */
package app.obdevan.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.obdevan.and.wpmusicwt.FontManager;

public class SettingsSummaryTextView extends TextView {
  public SettingsSummaryTextView(Context context, AttributeSet attrs) {
    super(context, attrs);

    setTypeface(FontManager.regularFont);

  }

  public SettingsSummaryTextView(Context context) {
    super(context);
    setTypeface(FontManager.regularFont);
  }

  public SettingsSummaryTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setTypeface(FontManager.regularFont);
  }
}
