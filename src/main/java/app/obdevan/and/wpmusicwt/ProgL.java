package app.obdevan.and.wpmusicwt;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class ProgL extends View {

	private Paint paint;
	private final float pointY = 2.5f;
	private int levels[] = new int[5];
	private int width = 0;
	private int thirdWidth = 0;
	private final int threshold = 40;

	public ProgL(Context context) {

		super(context);
		initPaint(context);
	}

	public ProgL(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint(context);
	}

	public ProgL(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint(context);
	}

	@Override
	public void onDetachedFromWindow() {
		destroyDrawingCache();
		removeCallbacks(null);
	}

	private void initPaint(Context ctx) {

		paint = new Paint();
		paint.setColor(Color.WHITE);
		float pointY_DP = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pointY, ctx.getResources().getDisplayMetrics());
		paint.setStrokeWidth(pointY_DP);
	
	}

	public final ProgL setBarColor(int color) {
		paint.setColor(color);
		return this;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {

		int move = 0;

		if (width == 0) {
			width = this.getWidth();
			thirdWidth = (width / 3);

		}
		// The dot count grows as the first dot advances: above 40 gives 2, above 80 gives 3, above
		// 120 gives 4, above 160 gives 5; 40 or less, or exactly 80, 120 or 160, gives 1.
		final int max = levels[0] > threshold ? levels[0] < 80 ? 2
				: levels[0] > 80 ? levels[0] < 120 ? 3 : levels[0] > 120 ? (levels[0] < 160 ? 4 : levels[0] > 160 ? 5 : 1) : 1 : 1 : 1;
		
		for (int i = 0; i < max; i++) {
			// Dots step 2 px in the middle third and 7 px elsewhere, so they bunch in the centre.
			move = levels[i] > thirdWidth ? (levels[i] < (thirdWidth * 2) ? 2
					: 7) : 7;

			// Once the last dot passes 1.5 times the width, every position resets to 0.
			if (levels[levels.length - 1] > (width * 1.5)) {
				// reset
				for (int j = 0; j < levels.length; j++)
					levels[j] = 0;

			} else
				levels[i] += move;
			canvas.drawPoint(levels[i], pointY, paint);

		}
		invalidate();

	}

	public final void hide() {
		this.setVisibility(View.INVISIBLE);
	}

	public final void show() {
		// Resetting the positions restarts the animation from the left edge.
		levels = new int[5];
		this.setVisibility(View.VISIBLE);
	}

}
