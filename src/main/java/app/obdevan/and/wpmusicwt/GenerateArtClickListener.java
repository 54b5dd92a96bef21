/*
 * Draws a 500-pixel square cover on a new bitmap and writes it as a PNG into DiskCache, under a
 * name built from albumId. On success it records the file path on the editor and shows the bitmap
 * there.
 */
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.apache.commons.io.IOUtils;

/**
 * Generates a cover: the album name in large light type and the artist name at the bottom, white
 * on the theme colour. It is saved as the album's new cover image and shown in the editor.
 */
final class GenerateArtClickListener implements View.OnClickListener {
	final AlbumArtEdiTOR editor;

	GenerateArtClickListener(AlbumArtEdiTOR editor) {
		this.editor = editor;
	}

	@Override
	public final void onClick(View v) {
		// With size 500, margin is 500 / 16 = 31 by integer division, so the text box is 500 - 62
		// = 438 pixels wide.
		final int size = 500;
		final int margin = size / 16;
		final Bitmap cover = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
		final Canvas canvas = new Canvas(cover);
		canvas.drawColor(ThemeColors.getThemeColor());
		final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(Color.WHITE);
		paint.setTypeface(FontManager.lightFont);
		// The album name is set at 500 / 8 = 62.5 px, and StaticLayout wraps it inside the 438 px
		// box starting at (31, 31).
		paint.setTextSize(size / 8f);
		canvas.save();
		canvas.translate(margin, margin);
		new StaticLayout(String.valueOf(editor.albumName).toLowerCase(), paint, size - 2 * margin,
				Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).draw(canvas);
		canvas.restore();
		paint.setTypeface(FontManager.regularFont);
		paint.setTextSize(size / 16f);
		// The baseline sits at 500 - 31 = 469, and an artist name wider than 438 px is cut at the
		// end with an ellipsis.
		canvas.drawText(TextUtils.ellipsize(String.valueOf(editor.artistName), paint, size - 2 * margin,
				TextUtils.TruncateAt.END).toString(), margin, size - margin, paint);
		FileOutputStream out = null;
		try {
			final File file = new DiskCache(editor.getApplicationContext()).getNamedFile("cover" + editor.albumId + ".png");
			// An exception while opening or writing the file skips both editor updates, and the
			// stream is closed in every case.
			out = new FileOutputStream(file);
			cover.compress(Bitmap.CompressFormat.PNG, 100, out);
			editor.imagePath = file.getPath();
			editor.albumArtView.setImageBitmap(cover);
		} catch (Exception e) {
		} finally {
			IOUtils.closeQuietly(out);
		}
	}
}
