/*
 * Shows a grid of letter tiles, four columns by seven rows, built from a cursor of library rows,
 * and reports the cursor position chosen for a letter. addLetterViews makes one TextView per
 * alphabet index entry. Each tile's id is the cursor position of a matching row, or -1 with dim
 * colors when no row matches. onLayout sizes and places the tiles and gives each one the shared
 * flip-in animation. Letter keys report a tile's id to the listener and then call animateOut,
 * whose first tile animation carries the ViewRemover listener. While paused, the view swallows
 * every key.
 */
package com.taltelio.android.wp7ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import com.taltelio.android.wp7ui.widget.animation.Rotate3dAnimation;

import app.obdevan.and.wpmusicwt.FontManager;
import app.obdevan.and.wpmusicwt.MusicLibraryUtils;
import app.obdevan.and.wpmusicwt.ThemeColors;

public class WPJumpView extends ViewGroup {
	
	private static final int defaultFlags =
			(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ?
					21758304 : 4981088);

	public static final String className = WPJumpView.class.getSimpleName();
	public static final String packageName = WPJumpView.class.getPackage().getName();
	OnIndexChangedListener listener;
	 /**
	  * Taken from ThemeColors when the view is built; the "color" attribute or restored state
	  * replaces the background value.
	  */
	 private int activeBackgroundColor = ThemeColors.getThemeColor();
	 private int activeTextColor = ThemeColors.getForeColor();
	 private int emptyColor = 0;
	 private boolean animate = true;
	 private boolean paused = false;
	 private boolean suppressed = false;
	 private boolean initialized = false;
	 Dialog dialog;
	 boolean animationFinished = false;
	 private int duration = 200;
	
	/**
	 * Both fields are static, so every instance shares them, and each onLayout call overwrites
	 * itemPadding.
	 */
	private static int itemPadding = 0;
	private static int textSizePx;
	private static final AccelerateInterpolator accelerateInterpolator =
			new AccelerateInterpolator(0.7f);
	private static final DecelerateInterpolator decelerateInterpolator =
			new DecelerateInterpolator(0.7f);
	
	// Grid settings.
	final int columns = 4;
	final int rows = 7;
	
	// Animation configuration.
	private final float startAngle = 0f;
	private final float endAngle = 90f;
	private final float pivotRatio = 0.5f;
	private final boolean reverse = true;
	/**
	 * One instance is set on every child, turning each tile from 90 degrees (edge-on) to 0 (flat).
	 * onLayout sets its duration and interpolator.
	 */
	final Rotate3dAnimation flipAnimation =
			new Rotate3dAnimation(endAngle, startAngle, true);
	
	// Click listeners.
	private final OnClickListener itemClickListener = new JumpClickListener(this);
    final ViewRemover exitAnimationListener;
	
    public WPJumpView(Context context) {
		super(context);
		// Only this constructor sets initialized, so only views made in code get the padding and
		// translucent black background from initDisplay.
		initialized = true;
		exitAnimationListener = new ViewRemover(this, context, this, (byte) 0);
		initDisplay();
	}
    
    public WPJumpView(Context context, AttributeSet attrs) {
    	super(context, attrs);
		readAttributes(attrs);
		exitAnimationListener = new ViewRemover(this, context, this, (byte) 0);
		initDisplay();
    }
    
    public WPJumpView(Context context, AttributeSet attrs, int defStyle) {
    	super(context, attrs);
		readAttributes(attrs);
		exitAnimationListener = new ViewRemover(this, context, this, (byte) 0);
		initDisplay();
    }
    
    public final void setListener(final OnIndexChangedListener listener) {
    	this.listener = listener;
    }
    
    /**
     * Scanning resumes from the last matched row rather than from the start, so the result is
     * right only when the cursor rows are ordered like the alphabet index.
     */
    public final void addLetterViews(final Cursor cursor) {
    	int cursorPos = 0;
    	for (int i = 0; i < MusicLibraryUtils.alphabetIndex.length; ++i) {
    		final TextView view = new TextView(getContext());
    		view.setId(-1);
    		view.setGravity(Gravity.BOTTOM | Gravity.LEFT);
    		// Moving one row before cursorPos makes the next moveToNext land on the last matched
    		// row, so one row can match consecutive letters. For example, a match at row 5 leads
    		// to moveToPosition(4) for the next letter. At 0, moveToFirst then moveToPrevious
    		// leaves the cursor before the first row.
    		if (cursorPos > 0)
    			cursor.moveToPosition(--cursorPos);
    		else {
    			cursor.moveToFirst();
    			cursor.moveToPrevious();
    		}
    		view.setTextColor(Color.DKGRAY);
    		view.setBackgroundColor(Color.rgb(20,20,20));
    		view.setText(MusicLibraryUtils.alphabetIndex[i]);
    		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSizePx);
    		view.setOnClickListener(itemClickListener);
    		view.setTypeface(FontManager.boldFont);
    		// The first row whose index letter, taken from column 0, contains this letter becomes
    		// the tile's id. If no row matches, the scan runs to the end, and cursorPos stays at
    		// the earlier match. With an empty cursor, every tile keeps id -1.
    		while(cursor.moveToNext()) {
    			if (!MusicLibraryUtils.getIndexLetter(cursor.getString(0))
    			.contains(MusicLibraryUtils.alphabetIndex[i])) continue;
    			cursorPos = cursor.getPosition();
    			view.setId(cursorPos);
    			view.setTextColor(activeTextColor);
    			view.setBackgroundColor(activeBackgroundColor);
    			break;
    		}

    		addView(view);
    	}
    }
    
    private void readAttributes(final AttributeSet attrs) {
    	// Each default is the field's current value, so a missing attribute leaves it unchanged.
    	animate = attrs.getAttributeBooleanValue(
    			"http://schema.example/wp7ui", "animate", animate);
    	setActiveBackgroundColor(attrs.getAttributeIntValue(
    			"http://schema.example/wp7ui", "color", activeBackgroundColor));
    	emptyColor = attrs.getAttributeIntValue(
    			"http://schema.example/wp7ui", "emptyColor", emptyColor);
    	postInvalidate();
    }
    
    private void initDisplay() {
    	// initialized is set only by the single-argument constructor, so inflated views keep the
    	// shared static padding; the text size is computed for every view. At construction the
    	// height is still 0, so onLayout recomputes itemPadding.
    	// Get the pixel size for text.
    	textSizePx = (int) TypedValue.applyDimension(
    			TypedValue.COMPLEX_UNIT_DIP, 18, getResources().getDisplayMetrics());
    	if(initialized) {
	    	// Initialize item padding based on view height!
	    	itemPadding = getHeight()/70;
	    	setBackgroundColor(Color.argb(190, 0, 0, 0));
    	}
    }
    
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		final int count = getChildCount();
		final int width = getWidth();
		final int height = getHeight();
		
		flipAnimation.setDuration(duration);
		flipAnimation.setInterpolator(decelerateInterpolator);
		// Padding is recomputed here because the height is known only after layout. For example,
		// with a width of 800 and a height of 1400, itemPadding is 20 and the margin is 15. Tiles
		// are 180 by 180, placed at x 15, 210, 405 and 600.
		itemPadding = getHeight() / 70;
		
		final int itemW = (width/columns) - itemPadding;
		final int itemH = (height/rows) - itemPadding;
		final int margin = ((itemPadding*3)/4);
		int x = margin;
		int y = margin;
		
		for (int i = 0; i < count; ++i) {
			View view = getChildAt(i);
			// After every fourth child, x wraps back to the margin and y moves down one tile plus
			// one margin.
			if (i > 0 && i % columns == 0) {
				x = margin;
				y += itemH + margin;
			}
			view.layout(x, y, x + itemW, y + itemH);
			
			// Add padding so it isn't centered.
			view.setPadding(itemPadding, itemH - 6*itemPadding, 0, 0);
			
			// Progress by item size and margin.
			x += itemW + margin;
			
			// Set flip animation if enabled.
			if (animate) view.setAnimation(flipAnimation);
		}
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
	}
    
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean redir = false;
		// While paused, every key is consumed and nothing reaches super.
		if (!paused) {
			if (event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN) {
				final int key = event.getKeyCode();
				
				// Handle the back button.
				if (key == KeyEvent.KEYCODE_BACK) {
					animateOut(); redir = true;
				}
				// A letter key picks its tile's row, as a tap on the tile does, and closes the view.
				else if (key >= 29 && key <= 54) {
					// Codes 29 to 54 are KEYCODE_A to KEYCODE_Z, so key - 28 maps A to child 1 and
					// Z to child 26. Child 0 cannot be reached by a letter key. A tile with id -1
					// sends nothing but still closes the view.
					if (listener != null && getChildAt(key - 28).getId() != -1)
						listener.onIndexChanged(getChildAt(key - 28).getId());
					animateOut(); redir = true;
				}
			}
			if (!redir) return super.dispatchKeyEvent(event);
		}
		return true;
	}
	
	public final void animateOut() {
		final int count = getChildCount();
		// With animation off, removeView is called at once, and the loop below still sets the exit
		// animations.
		if (!animate) exitAnimationListener.removeView();
		for (int i = 0; i < count; ++i) {
			View view = getChildAt(i);
			final Rotate3dAnimation animation =
					new Rotate3dAnimation(0f, -90f, false);
			animation.setDuration(duration);
			animation.setInterpolator(accelerateInterpolator);
			// Only the first tile's animation gets the listener, so it receives the callbacks of
			// one animation rather than one per tile.
			if (i == 0) animation.setAnimationListener(exitAnimationListener);
			view.setAnimation(animation);
		}
		invalidate();
	}
	
	/**
	 * clearSuppressed leaves paused set, so keys stay swallowed until resume is called.
	 */
	public final void fireSuppress() { suppressed = true; paused = true; }

	public final void clearSuppressed() { suppressed = false; }
	
	public final void resume() { paused = false; }
    
    private void setActiveBackgroundColor(final int color) {
    	this.activeBackgroundColor = color;
    	postInvalidate();
    }
 
    @Override
    public Parcelable onSaveInstanceState() {
    	// emptyColor is not saved, so after a restore it keeps its default or its attribute value.
    	final Bundle bundle = new Bundle();
        bundle.putParcelable("superstate", super.onSaveInstanceState());
    	bundle.putBoolean("animate", animate);
    	bundle.putInt("color", activeBackgroundColor);
    	return bundle;
    }
 
    @Override
    public void onRestoreInstanceState(final Parcelable state) {
    	// The cast requires the state to be the Bundle built by onSaveInstanceState.
    	final Bundle bundle = (Bundle) state;
    	super.onRestoreInstanceState(bundle.getParcelable("superstate"));
    	animate = bundle.getBoolean("animate");
    	setActiveBackgroundColor(bundle.getInt("color"));
    }

    public final void setDialog(final Dialog dialog) {
    	this.dialog = dialog;
    }

 }
