package com.taltelio.android.wp7ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * A panorama: a horizontal scroller whose one child holds the sections side by side, over a wide
 * background picture and a large title that move slower than the sections (see
 * {@link PanoramaDrawable}). The title comes from the "title" attribute in the
 * http://schema.example/wp7ui namespace.
 */
public class WPPanorama extends HorizontalScrollView implements OnOffsetChangedListener {

	static final String TAG = "WPPanorama";

	float titleTextSize;
	int titleColor = Color.BLACK;
	int viewWidth;
	int totalWidth;
	PanoramaDrawable backgroundDrawable;
	private String title;

	public WPPanorama(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		titleTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100,
				getResources().getDisplayMetrics());
		final String namespace = "http://schema.example/wp7ui";
		final int titleRes = attrs != null ? attrs.getAttributeResourceValue(namespace, "title", 0) : 0;
		title = titleRes != 0 ? context.getString(titleRes)
				: attrs != null ? attrs.getAttributeValue(namespace, "title") : null;
	}

	/** Sets the title's text size in pixels. */
	public final void setTitleTextSize(final float size) {
		titleTextSize = size;
		if (backgroundDrawable != null) {
			backgroundDrawable.textPaint.setTextSize(size);
			backgroundDrawable.invalidateSelf();
		}
	}

	/** Sets the title's colour. */
	public final void setTitleColor(final int color) {
		titleColor = color;
		if (backgroundDrawable != null) {
			backgroundDrawable.textPaint.setColor(color);
			backgroundDrawable.invalidateSelf();
		}
	}

	/**
	 * Puts up the background and title on first use, and once laid out fits the background
	 * picture to the panorama's height.
	 */
	public final void setUpBackground() {
		if (backgroundDrawable == null) {
			backgroundDrawable = new PanoramaDrawable(this, (byte) 0);
			backgroundDrawable.setText(title);
			setBackgroundDrawable(backgroundDrawable);
		}
		post(new SizeUpdater(this));
	}

	public final void start() {
		setUpBackground();
	}

	/** Sets the title drawn across the background. */
	public final void setTitle(final String title) {
		this.title = title;
		if (backgroundDrawable != null)
			backgroundDrawable.setText(title);
	}

	/** Fades to the new background picture; null leaves only the wash and title. */
	public final void setBackgroundImage(final Bitmap bitmap) {
		setUpBackground();
		backgroundDrawable.setBitmap(bitmap);
	}

	/** Scrolls smoothly to the start of the section. */
	public final void scrollTo(final int section) {
		final View sections = getChildAt(0);
		if (sections instanceof ViewGroup && section < ((ViewGroup) sections).getChildCount()) {
			smoothScrollTo(((ViewGroup) sections).getChildAt(section).getLeft(), 0);
		}
	}

	/** The width of all the sections together. */
	final int getTotalWidth() {
		final View sections = getChildAt(0);
		return sections != null ? sections.getWidth() : 0;
	}

	@Override
	protected void onScrollChanged(final int l, final int t, final int oldl, final int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		onOffsetChanged(l);
	}

	/** Moves the background and the title along with the scroll offset. */
	@Override
	public final void onOffsetChanged(final int newOffset) {
		if (backgroundDrawable != null) {
			backgroundDrawable.setParallaxBase(newOffset);
			backgroundDrawable.invalidateSelf();
		}
	}

}
