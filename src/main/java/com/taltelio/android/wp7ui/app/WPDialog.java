package com.taltelio.android.wp7ui.app;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.WPButtonView;

import app.obdevan.and.wpmusicwt.FontManager;
import app.obdevan.and.wpmusicwt.R;

/**
 * A message box across the top of the screen: a title, an optional message, an optional content
 * view and up to two buttons, the primary one left of the secondary one. Button clicks go
 * to their listeners only; the dialog stays open until a listener closes it.
 */
public class WPDialog extends Dialog {

	/** The panel colour when none is given. */
	protected static final int DEFAULT_COLOR = Color.rgb(31, 31, 31);

	private final TextView titleView;
	private final TextView messageView;
	private final LinearLayout body;
	private final WPButtonView primaryButton;
	private final WPButtonView secondaryButton;
	private View content;
	private boolean buttonsEnabled = true;

	/**
	 * @param color the panel colour
	 * @param video true when the content holds a video view, which is then not put in a scroller
	 */
	protected WPDialog(final Context context, final int color, final boolean video) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		final int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18,
				context.getResources().getDisplayMetrics());

		final LinearLayout panel = new LinearLayout(context);
		panel.setOrientation(LinearLayout.VERTICAL);
		panel.setPadding(padding, padding, padding, padding);

		titleView = new TextView(context);
		titleView.setTypeface(FontManager.boldFont);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleView.setTextColor(Color.WHITE);
		titleView.setVisibility(View.GONE);
		panel.addView(titleView);

		body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		messageView = new TextView(context);
		messageView.setTypeface(FontManager.lightFont);
		messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		messageView.setTextColor(Color.WHITE);
		messageView.setPadding(0, padding / 2, 0, padding / 2);
		messageView.setVisibility(View.GONE);
		body.addView(messageView);
		final LinearLayout.LayoutParams bodyParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		if (video) {
			panel.addView(body, bodyParams);
		} else {
			final ScrollView scroller = new ScrollView(context);
			scroller.addView(body);
			panel.addView(scroller, bodyParams);
		}

		final LinearLayout buttonRow = new LinearLayout(context);
		buttonRow.setPadding(0, padding / 2, 0, 0);
		primaryButton = addButton(buttonRow, DialogInterface.BUTTON_POSITIVE, padding / 2);
		secondaryButton = addButton(buttonRow, DialogInterface.BUTTON_NEGATIVE, padding / 2);
		panel.addView(buttonRow);

		setContentView(panel);
		final Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(color));
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.TOP);
	}

	private WPButtonView addButton(final LinearLayout row, final int index, final int margin) {
		final WPButtonView button = new WPButtonView(this, index);
		button.setDark(true);
		button.setPadding(margin, margin, margin, margin);
		button.setVisibility(View.GONE);
		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
				ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
		params.rightMargin = margin;
		row.addView(button, params);
		return button;
	}

	private void setButton(final WPButtonView button, final CharSequence text,
			final DialogInterface.OnClickListener listener) {
		button.setText(text);
		button.setDialogListener(listener);
		button.setEnabled(buttonsEnabled);
		button.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(final CharSequence title) {
		titleView.setText(title);
		titleView.setVisibility(title != null && title.length() > 0 ? View.VISIBLE : View.GONE);
	}

	/** Sets the message text (plain or styled). */
	public final void setMessage(final CharSequence message) {
		messageView.setText(message);
		messageView.setVisibility(View.VISIBLE);
	}

	/** Sets the content view below the message, replacing an earlier one. */
	public final void setView(final View view) {
		if (content != null) {
			body.removeView(content);
		}
		content = view;
		body.addView(view);
	}

	/** Sets the primary button; a null listener makes it do nothing. */
	public final void setPrimaryButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
		setButton(primaryButton, text, listener);
	}

	public final void setPrimaryButton(final int resId, final DialogInterface.OnClickListener listener) {
		setPrimaryButton(getContext().getText(resId), listener);
	}

	/** Sets the secondary button; a null listener makes it do nothing. */
	public final void setSecondaryButton(final CharSequence text, final DialogInterface.OnClickListener listener) {
		setButton(secondaryButton, text, listener);
	}

	public final void setSecondaryButton(final int resId, final DialogInterface.OnClickListener listener) {
		setSecondaryButton(getContext().getText(resId), listener);
	}

	/** Shows the secondary button as "clear" with the listener, e.g. to drop a stored sign-in. */
	public final void setClearButton(final DialogInterface.OnClickListener listener) {
		setSecondaryButton(R.string.clear, listener);
	}

	/** Hides the secondary button. */
	public final void hideSecondaryButton() {
		secondaryButton.setVisibility(View.GONE);
	}

	/** Disables both buttons, also those set later, until {@link #enableButtons()}. */
	public final void disableButtons() {
		buttonsEnabled = false;
		primaryButton.setEnabled(false);
		secondaryButton.setEnabled(false);
	}

	/** Enables the buttons again. */
	public final void enableButtons() {
		buttonsEnabled = true;
		primaryButton.setEnabled(true);
		secondaryButton.setEnabled(true);
	}

	/** Hides the primary button. */
	public final void hidePrimaryButton() {
		primaryButton.setVisibility(View.GONE);
	}

}
