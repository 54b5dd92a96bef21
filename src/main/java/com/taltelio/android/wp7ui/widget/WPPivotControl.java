package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.obdevan.and.wpmusicwt.FontManager;
import app.obdevan.and.wpmusicwt.ThemeColors;

/**
 * A pivot: its children (after the header strip it makes itself) are pages, of which one shows at
 * a time. The strip shows the page titles, the current one first and the rest after it in order,
 * wrapping round. A tap on a title or a sideways swipe moves to another page. Pages with a blank
 * title are left out until they get one.
 */
public class WPPivotControl extends LinearLayout implements View.OnClickListener {

	private static final int DURATION = 250;

	private final ArrayList<String> titles = new ArrayList<String>();
	private final LinearLayout header;
	private final int touchSlop;
	/** The titled pages in order. */
	private int[] reachable = new int[0];
	/** The current page's place in reachable. */
	private int position;
	private int currentPage;
	private float downX;
	private float downY;

	public WPPivotControl(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		header = new LinearLayout(context);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** Sets a page's title; "" hides the page. */
	public final WPPivotControl setPageTitle(final int page, final String title) {
		while (titles.size() <= page) {
			titles.add("");
		}
		titles.set(page, title != null ? title : "");
		refresh();
		return this;
	}

	public final WPPivotControl setPageTitle(final int page, final int resId) {
		return setPageTitle(page, getContext().getString(resId));
	}

	/** Sets the current page's title. */
	public final void setTitle(final String title) {
		setPageTitle(currentPage, title);
	}

	/**
	 * Rebuilds the header strip from the titles and shows the current page, or the first titled
	 * one when the current page has no title.
	 */
	public final void refresh() {
		int count = 0;
		final int[] titled = new int[titles.size()];
		for (int page = 0; page < titles.size(); ++page) {
			if (titles.get(page).length() > 0) {
				titled[count++] = page;
			}
		}
		reachable = new int[count];
		System.arraycopy(titled, 0, reachable, 0, count);
		position = 0;
		for (int i = 0; i < count; ++i) {
			if (reachable[i] == currentPage) {
				position = i;
			}
		}
		if (count > 0) {
			currentPage = reachable[position];
		}

		header.clearAnimation();
		header.removeAllViews();
		for (int i = 0; i < count; ++i) {
			header.addView(makeLabel(reachable[MathUtils.positiveMod(position + i, count)]));
		}
		// Child 0 is the header strip; page p is child p + 1.
		for (int i = 1; i < getChildCount(); ++i) {
			getChildAt(i).setVisibility(i - 1 == currentPage ? VISIBLE : GONE);
		}
	}


	private TextView makeLabel(final int page) {
		final TextView label = new TextView(getContext());
		label.setText(titles.get(page));
		label.setTag(page);
		label.setSingleLine(true);
		label.setTypeface(FontManager.lightFont);
		label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 40);
		label.setTextColor(page == currentPage ? Color.BLACK : ThemeColors.faintBlack);
		label.setPadding(0, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
				getResources().getDisplayMetrics()), 0);
		label.setOnClickListener(this);
		return label;
	}

	/** A title tap moves to its page. */
	@Override
	public final void onClick(final View label) {
		final int count = reachable.length;
		for (int i = 0; i < count; ++i) {
			if (reachable[i] == (Integer) label.getTag()) {
				go(MathUtils.positiveMod(i - position, count));
			}
		}
	}

	/**
	 * Moves the given number of titled pages on (backwards when negative). The strip slides by the
	 * titles that move round; going back, the title that moves to the front slides out at the end
	 * and is trimmed once the slide is over.
	 */
	private void go(final int steps) {
		final int count = reachable.length;
		if (count < 2 || steps == 0) {
			return;
		}
		int shift = 0;
		for (int i = 0; i < steps && i < header.getChildCount(); ++i) {
			shift += header.getChildAt(i).getWidth();
		}
		final View last = header.getChildAt(header.getChildCount() - 1);
		final int lastWidth = last != null ? last.getWidth() : 0;
		final boolean forward = steps > 0;

		currentPage = reachable[MathUtils.positiveMod(position + steps, count)];
		refresh();

		final Animation slide;
		if (forward) {
			slide = new TranslateAnimation(shift, 0, 0, 0);
		} else {
			final TextView leaving = makeLabel(currentPage);
			leaving.setTextColor(ThemeColors.faintBlack);
			header.addView(leaving);
			slide = new TranslateAnimation(-lastWidth, 0, 0, 0);
			slide.setAnimationListener(new ChildTrimmer(header, count));
		}
		slide.setDuration(DURATION);
		slide.setInterpolator(new DecelerateInterpolator());
		header.startAnimation(slide);

		if (currentPage + 1 < getChildCount()) {
			final Animation enter = new TranslateAnimation(
					forward ? getWidth() / 3 : -getWidth() / 3, 0, 0, 0);
			enter.setDuration(DURATION);
			enter.setInterpolator(new DecelerateInterpolator());
			getChildAt(currentPage + 1).startAnimation(enter);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			downX = event.getX();
			downY = event.getY();
			return false;
		}
		return event.getActionMasked() == MotionEvent.ACTION_MOVE && isSwipe(event);
	}

	/** A sideways swipe to the left moves on one page, to the right back one. */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (isSwipe(event)) {
				go(event.getX() < downX ? 1 : -1);
			}
			break;
		default:
			break;
		}
		return true;
	}

	private boolean isSwipe(final MotionEvent event) {
		final float dx = Math.abs(event.getX() - downX);
		return dx > touchSlop && dx > Math.abs(event.getY() - downY);
	}

}
