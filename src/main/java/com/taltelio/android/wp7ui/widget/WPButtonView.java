package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.taltelio.android.wp7ui.app.WPDialog;

import app.obdevan.and.wpmusicwt.FontManager;
import app.obdevan.and.wpmusicwt.ThemeColors;

/**
 * A flat button with a thin frame that fills with the accent colour while pressed. Built in code.
 * A button made for a {@link WPDialog} passes its clicks to the dialog listener set with
 * {@link #setDialogListener}, with the dialog and the button's index.
 */
public class WPButtonView extends TextView implements View.OnClickListener {

	private DialogState state;

	public WPButtonView(final Context context) {
		super(context);
		setGravity(Gravity.CENTER);
		setTypeface(FontManager.regularFont);
		setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		setClickable(true);
		setDark(false);
	}

	/** A dialog button; until a listener is set a click does nothing. */
	public WPButtonView(final WPDialog owner, final int buttonIndex) {
		this(owner.getContext());
		state = new DialogState((byte) 0);
		state.owner = owner;
		state.buttonIndex = buttonIndex;
		setOnClickListener(this);
	}

	/**
	 * Frame and text in white for dark backgrounds (true) or in black for light ones (false).
	 */
	public final void setDark(final boolean dark) {
		final int color = dark ? Color.WHITE : Color.BLACK;
		final int stroke = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
				getResources().getDisplayMetrics());
		final GradientDrawable normal = new GradientDrawable();
		normal.setStroke(stroke, color);
		final GradientDrawable pressed = new GradientDrawable();
		pressed.setColor(ThemeColors.getThemeColor());
		pressed.setStroke(stroke, ThemeColors.getThemeColor());
		final StateListDrawable background = new StateListDrawable();
		background.addState(new int[] { android.R.attr.state_pressed }, pressed);
		background.addState(new int[0], normal);
		setBackgroundDrawable(background);
		setTextColor(color);
	}

	/** A null listener makes clicks do nothing. */
	public final void setDialogListener(final DialogInterface.OnClickListener listener) {
		state.listener = listener != null ? listener : new DialogClickListener(state);
	}

	@Override
	public void setEnabled(final boolean enabled) {
		super.setEnabled(enabled);
		setAlpha(enabled ? 1f : 0.4f);
	}

	@Override
	public final void onClick(final View v) {
		state.listener.onClick(state.owner, state.buttonIndex);
	}

}
