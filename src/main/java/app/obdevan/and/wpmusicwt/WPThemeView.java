/*
 * Builds an accent-color picker in code: a bold white "ACCENTS" header above a four-column
 * GridView filled by ThemeGridAdapter, on a mostly opaque black background. The cells fade in one
 * after another through a grid layout animation. Cell size and spacing come from the fixed
 * gridWidth, and a ThemeColorClickListener is created with this view.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.GridLayoutAnimationController;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class WPThemeView extends LinearLayout {
	private GridView colorGrid;
	/**
	 * A fixed width used only to work out the cell size, not the measured width.
	 */
	int gridWidth = 800;
	Dialog themeDialog;
	ThemeColorClickListener themeListener;
	
	public WPThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		buildContent(context);
	}

	public WPThemeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		buildContent(context);
	}
			
	private void buildContent(Context context){
		LinearLayout wrapperView = new LinearLayout(context);
		setOrientation(LinearLayout.VERTICAL);
		colorGrid = new GridView(context);
		RelativeLayout.LayoutParams LsubContainer = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		LsubContainer.topMargin = 60;
		wrapperView.setLayoutParams(LsubContainer);		
		colorGrid.setVerticalScrollBarEnabled(false);
		colorGrid.setFadingEdgeLength(0);
		colorGrid.setHorizontalScrollBarEnabled(false);
		setPadding(0,16,0,0);
		TextView header = new TextView(context);
		RelativeLayout.LayoutParams LsubHead = new RelativeLayout.LayoutParams(
				LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		LsubHead.leftMargin = 16;
		header.setText("ACCENTS");
		header.setTextColor(Color.WHITE);
		header.setTypeface(FontManager.boldFont);
		header.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
		header.setLayoutParams(LsubHead);
		addView(header);
		themeListener = new ThemeColorClickListener(this);
		// With gridWidth 800 this gives (800 - 91) / 7 = 101 in integer division, and the spacing
		// below is 101 / 10 = 10.
		int thumbSize = ((gridWidth - 91) / 7);
		if (Build.VERSION.SDK_INT >= 14)
			colorGrid.setOverScrollMode(View.OVER_SCROLL_NEVER);
		colorGrid.setPadding(0, 8, 0, 0);
		colorGrid.setNumColumns(4);
		colorGrid.setHorizontalSpacing(thumbSize / 10);
		colorGrid.setVerticalSpacing(thumbSize / 10);
		AlphaAnimation AalphaAnimation = new AlphaAnimation(0.0f, 1.0f);
		AalphaAnimation.setDuration(200);
		// The column and row delays are fractions of the 200 ms fade, so each next cell starts
		// about 60 ms later.
		GridLayoutAnimationController controller = new GridLayoutAnimationController(
				AalphaAnimation, 0.3f, 0.3f);
		colorGrid.setLayoutAnimation(controller);
		ThemeGridAdapter colorAdapter = new ThemeGridAdapter(this, context, thumbSize);
		colorGrid.setAdapter(colorAdapter);
		wrapperView.addView(colorGrid);
		addView(wrapperView);
		// Alpha 230 of 255 leaves the black background slightly see-through.
		setBackgroundColor(Color.argb(230, 0, 0, 0));
	}
}
