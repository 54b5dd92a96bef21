package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A view background that covers its bounds with a bitmap, keeping the bitmap's proportions and
 * cropping the overflow evenly.
 */
class BitmapBackgroundDrawable extends Drawable {
	private final Bitmap bitmap;
	private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
	private final Matrix matrix = new Matrix();

	BitmapBackgroundDrawable(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Softens the bitmap first: it is shrunk by the factor and stretched back when drawn.
	 */
	BitmapBackgroundDrawable(Bitmap bitmap, int softness) {
		this(Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / softness),
				Math.max(1, bitmap.getHeight() / softness), true));
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		final float scale = Math.max((float) bounds.width() / bitmap.getWidth(),
				(float) bounds.height() / bitmap.getHeight());
		matrix.setScale(scale, scale);
		matrix.postTranslate(bounds.left + (bounds.width() - bitmap.getWidth() * scale) / 2,
				bounds.top + (bounds.height() - bitmap.getHeight() * scale) / 2);
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(getBounds());
		canvas.drawBitmap(bitmap, matrix, paint);
		canvas.restore();
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
		invalidateSelf();
	}

	@Override
	public void setColorFilter(ColorFilter filter) {
		paint.setColorFilter(filter);
		invalidateSelf();
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
}
