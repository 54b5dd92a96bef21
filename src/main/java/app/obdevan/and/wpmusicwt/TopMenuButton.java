/*
 * Draws the overflow-menu icon on a transparent background and handles touches through a
 * TopMenuTouchListener. The button is shown only on API 11 and above. The listener is dropped on
 * detach and reinstalled on attach.
 */
package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

public class TopMenuButton extends ImageButton{

	private OnTouchListener touchListener;
	private boolean setUp;

	/**
	 * This constructor skips setupButton, so setUp stays false and no listener is ever installed.
	 */
	public TopMenuButton(Context context) {
		super(context);
	}

	public TopMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupButton();
	}

	public TopMenuButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setupButton();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	private void setupButton(){
		setUp = true;
		if (touchListener==null)
			touchListener = new TopMenuTouchListener(this);
		setOnTouchListener(touchListener);
		if(Build.VERSION.SDK_INT>=11)
			this.setVisibility(View.VISIBLE);
		else
			this.setVisibility(View.GONE);
		setImageResource(R.drawable.ic_menu_moreoverflow_normal_holo_dark);
		setBackgroundColor(Color.TRANSPARENT);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Reinstalls the listener cleared by onDetachedFromWindow when a configured button is
		// attached again.
		if (setUp) {
			if (touchListener==null)
				touchListener = new TopMenuTouchListener(this);
			setOnTouchListener(touchListener);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(null);
		setOnTouchListener(null);
		// Dropping the listener releases its hold on this view; a new one is made on the next
		// attach.
		touchListener = null;
		super.onDetachedFromWindow();
	}

}
