/*
 * Draws a panorama background: a bitmap shifted by a parallax offset, a translucent white wash
 * over it, and title text that moves at about twice the bitmap's rate. setBitmap swaps in a new
 * bitmap, and draw then fades the old one out and the new one in by stepping alpha by 4 and
 * calling invalidateSelf each frame until the fade settles. setParallaxBase sets both offsets from
 * one scroll position, and scaleTo resizes the current bitmap to the panorama's height.
 */
package com.taltelio.android.wp7ui.widget;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.util.TypedValue;

import app.obdevan.and.wpmusicwt.FontManager;

 public final class PanoramaDrawable extends Drawable {

		  final WPPanorama panorama;;
		  private int width = 400;
		private  int height = 400;
		private  boolean scaled = false;
		private boolean fading = false;
		private int parallaxOffset;
		private int textOffset;
		Bitmap currentBitmap;
		Bitmap previousBitmap;
		Paint bitmapPaint;

		Paint textPaint;
		/**
		 * Fade level shared by fade-in and fade-out; starting at 0 makes the first bitmap fade in
		 * from transparent.
		 */
		private int alpha = 0x00;

		private int textPadding;

		String text;
		
		private PanoramaDrawable(final WPPanorama panorama) {
			this.bitmapPaint = new Paint();
			this.textPaint = new Paint();
			this.panorama = panorama;
			bitmapPaint.setAlpha(alpha);
			textPaint.setTextSize(panorama.titleTextSize);
			textPaint.setColor(panorama.titleColor);
			textPaint.setAntiAlias(true);
			textPaint.setAlpha(255);
			textPaint.setTypeface(FontManager.displayFont);
			this.text = "";
			// 24dp converted to pixels for this display, used as the title's left margin.
			textPadding = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 24f,
					panorama.getResources().getDisplayMetrics());
			this.height = panorama.getBottom();
			this.width = panorama.getWidth();
		}

		PanoramaDrawable(final WPPanorama panorama, final byte unused) {
			this(panorama);
		}

		void setText(final String text) { 
			if (text != null) { 
				this.text = text;
			} else { 
				this.text = "";
			}
			invalidateSelf();
		}
		
		void setBitmap(final Bitmap bitmap) {
			// If a fade-out is already running, previousBitmap keeps the bitmap that is fading and
			// the replaced current bitmap is dropped from this drawable.
			if (currentBitmap != null)  {
				// Transfer the existing Bitmap to the fading slot.
				if (!fading) 
					previousBitmap = currentBitmap;
				fading = true;
			}

			currentBitmap = bitmap;

			// Bounds follow the bitmap's own size, or the panorama's size when the bitmap is null,
			// and the intrinsic and minimum sizes report the same values.
			if (bitmap != null) {
				width = bitmap.getWidth();
				height = bitmap.getHeight();
				setBounds(0, 0, width, height);
			} else {
				width = panorama.getWidth();
				height = panorama.getHeight();
				setBounds(0, 0, width, height);
			}
			invalidateSelf();
		}
		
		private void drawBitmapAt(final Canvas canvas, final Bitmap bitmap) { 
			// With width 400, -100 becomes 300 and 900 becomes 100; only one width is added, so
			// -500 becomes -100. The bitmap is drawn at -offset, so it slides left as the offset
			// grows.
			int offset = parallaxOffset;
			if (offset < 0) 
				offset += width;
			else if (offset > width)
				offset = offset % width;
			canvas.drawBitmap(bitmap,
                    -offset, 0, bitmapPaint);
		}
		
		@Override
		public final void draw(final Canvas canvas) {
			/* recalculate parallax positioning */
			if (currentBitmap != null && !fading) 
			{			 
				// Starting from 0, alpha rises by 4 per frame up to 252 and stops there because
				// 252 > 251.
				bitmapPaint.setAlpha(alpha);
				
				drawBitmapAt(canvas, currentBitmap);
				
				if (alpha <= 251) {
					alpha += 0x04;
					invalidateSelf();
				}
			}

			else if (fading) 
			{ 

				// Draw old bitmap (this should always be available in the 
				// event that it is being drawn).
				if (alpha >= 0) {

					// Fade-out draws only previousBitmap, and alpha falls by 4 per frame until it
					// goes from 0 to -4.
					bitmapPaint.setAlpha(alpha);
					alpha -= 0x04;					
					fading = true;

					drawBitmapAt(canvas, previousBitmap);

				} 

				else { 
					// The frame after alpha goes negative draws neither bitmap, ends the fade and
					// resets alpha, so the next draw fades currentBitmap in from 0.
					fading = false;
					alpha = 0;
				}

				invalidateSelf();

			}

			else if (previousBitmap != null) { 
				// Recycle and hope the GC will get it.
				previousBitmap.recycle();
				// This branch runs only when currentBitmap is null and no fade is running.
				previousBitmap = null;
				Log.i(panorama.TAG, "oldbm = null; ");
			}
			
			// The wash and the title are drawn every frame after the bitmap, so they sit on top;
			// the title's x is textPadding minus textOffset, and its baseline is titleTextSize /
			// 1.47.
			canvas.drawColor(Color.argb(200, 255, 255, 255));
			canvas.drawText(text,
					-textOffset + textPadding,
					(float) (panorama.titleTextSize / 1.47),
					textPaint);
			
		} 

		public final void setParallaxBase(int totalOffset) {
			// A totalOffset of 1000 gives parallaxOffset 150 and textOffset 300, both truncated
			// toward zero.
			parallaxOffset = (int) (totalOffset * .15f);
			textOffset = (int) (totalOffset * .30);
		}
		
		/**
		 * Scales the current bitmap to the given height, keeping its width.
		 * @param height
		 */
		public final void scaleTo(final int height) { 

			try { 
				
				// A negative height keeps the bitmap's own height. A null currentBitmap throws
				// NullPointerException; that exception and OutOfMemoryError are caught after a gc
				// call, leaving scaled false, so a later SizeUpdater run can try again.
				currentBitmap = Bitmap.createScaledBitmap(currentBitmap, 
						currentBitmap.getWidth(), 
						height < 0 ? currentBitmap.getHeight() : height, 
						true);
				
				this.scaled = true;
				
			} catch (final Exception e) { 
				// If some exception is thrown, try to garbage collect.
				System.gc();
			} catch (final OutOfMemoryError e) { 
				// Try to garbage collect again on OutOfMemoryError.
				System.gc(); 
			}
			
		}
		
		public final boolean isScaled() { 
			return scaled;
		}

		@Override
		public final int getOpacity() {
			return PixelFormat.TRANSLUCENT;
		}

		@Override
		public final void setAlpha(int a) {
			// All four of these setters throw; the private alpha field controls fading instead.
			throw new UnsupportedOperationException(
					"Not supported with this drawable");
		}

		@Override
		public final void setColorFilter(ColorFilter cf) {
			throw new UnsupportedOperationException(
					"Not supported with this drawable");
		}

		@Override
		public final void setDither(boolean dither) {
			throw new UnsupportedOperationException(
					"Not supported with this drawable");
		}

		@Override
		public final void setFilterBitmap(boolean filter) {
			throw new UnsupportedOperationException(
					"Not supported with this drawable");
		}

		@Override
		public final int getIntrinsicWidth() {
			return width;
		}

		@Override
		public final int getIntrinsicHeight() {
			return height;
		}

		@Override
		public final int getMinimumWidth() {
			return width;
		}

		@Override
		public final int getMinimumHeight() {
			return height;
		}
	}
