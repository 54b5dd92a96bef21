package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A gallery cell image: a size x size square in the theme colour, covered by the bitmap (cropped
 * to the square), so transparent parts of the image show the theme colour.
 */
final class TintedBitmapDrawable extends BitmapBackgroundDrawable {
	private final int size;

	TintedBitmapDrawable(Bitmap bitmap, int size) {
		super(bitmap);
		this.size = size;
	}

	@Override
	public void draw(Canvas canvas) {
		canvas.save();
		canvas.clipRect(getBounds());
		canvas.drawColor(ThemeColors.getThemeColor());
		canvas.restore();
		super.draw(canvas);
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}
}
