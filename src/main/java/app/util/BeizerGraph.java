package app.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * Draws a small picture of an equalizer curve: one point per band, spread evenly from left to
 * right, joined by a smooth Bezier curve, over thin dividers that mark the bands.
 */
public class BeizerGraph {

	private final int width;
	private final int height;
	private final int divider;
	private int max = 1;
	private int divs = 1;

	public BeizerGraph(int width, int height, int divider) {
		this.width = Math.max(width, 1);
		this.height = Math.max(height, 1);
		this.divider = Math.max(divider, 1);
	}

	/** The level that reaches the top edge; 0 is the bottom edge. */
	public void setMax(int max) {
		this.max = Math.max(max, 1);
	}

	/** The number of bands. */
	public void setdivs(int divs) {
		this.divs = Math.max(divs, 1);
	}

	public Drawable getGraph(int[] levels) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		paint.setStrokeWidth(divider);
		for (int i = 0; i < divs; i++) {
			float x = xOf(i);
			canvas.drawLine(x, 0, x, height, paint);
		}
		canvas.drawLine(0, height / 2f, width, height / 2f, paint);

		Path path = new Path();
		int n = Math.min(divs, levels.length);
		for (int i = 0; i < n; i++) {
			float x = xOf(i), y = yOf(levels[i]);
			if (i == 0) {
				path.moveTo(x, y);
			} else {
				// Both control points sit halfway across, so the curve leaves and meets each point
				// flat.
				float px = xOf(i - 1), py = yOf(levels[i - 1]), mx = (px + x) / 2;
				path.cubicTo(mx, py, mx, y, x, y);
			}
		}
		paint.setColor(Color.DKGRAY);
		paint.setStrokeWidth(2 * divider);
		canvas.drawPath(path, paint);
		return new BitmapDrawable(bitmap);
	}

	private float xOf(int band) {
		return divs == 1 ? width / 2f : divider + (float) band * (width - 2 * divider) / (divs - 1);
	}

	private float yOf(int level) {
		level = Math.max(0, Math.min(level, max));
		return divider + (float) (max - level) * (height - 2 * divider) / max;
	}
}
