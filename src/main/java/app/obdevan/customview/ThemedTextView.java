/*
 * A TextView that is also a touch listener: it recolours the touched text view, but only while the
 * "colorify" boolean preference is on. It gets the default shared preferences on construction and
 * again on attach, and drops them on detach.
 */
package app.obdevan.customview;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.obdevan.and.wpmusicwt.ThemeColors;

public class ThemedTextView extends TextView implements View.OnTouchListener {
  private SharedPreferences preferences;

  public ThemedTextView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPreferences(context);
  }

  public ThemedTextView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initPreferences(context);
  }

  private void initPreferences(final Context context) {
    preferences = PreferenceManager.getDefaultSharedPreferences(context);
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    initPreferences(getContext());
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    preferences = null;
  }

  /**
   * Reads preferences, so it must run while this view is attached, and v must be a TextView for
   * the cast. ACTION_UP sets white and any other action, such as down, move or cancel, sets the
   * theme colour; returning false lets the touched view still handle the event.
   */
  @Override
  public boolean onTouch(View v, MotionEvent event) {
    final int action = event.getAction();
    if (preferences.getBoolean("colorify", false)) {
      if (action == MotionEvent.ACTION_UP) {
        ((TextView) v).setTextColor(Color.WHITE);
      } else {
        ((TextView) v).setTextColor(ThemeColors.getThemeColor());
      }
    }
    return false;
  }
}
