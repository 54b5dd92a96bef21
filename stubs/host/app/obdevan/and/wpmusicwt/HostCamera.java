// The host's camera (a stand-in): Robolectric's lists no sizes, never ends a focus and takes empty pictures.
package app.obdevan.and.wpmusicwt;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

/**
 * A back camera with 640x480 and 320x240 previews and 1280x960 and 640x480 pictures. Focusing ends
 * a moment later; a picture is a JPEG, at the picture size and quality set, of what its lens sees:
 * a checkerboard, like an emulator's camera.
 */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {

	@RealObject
	private Camera camera;

	@Implementation
	@Override
	protected Camera.Parameters getParameters() {
		Camera.Parameters p = super.getParameters();
		String[][] own = { { "preview-size-values", "640x480,320x240" }, { "picture-size-values", "1280x960,640x480" },
				{ "jpeg-quality", "90" } };
		for (String[] kv : own)
			if (p.get(kv[0]) == null) p.set(kv[0], kv[1]);
		return p;
	}

	@Implementation
	@Override
	protected void autoFocus(Camera.AutoFocusCallback callback) {
		super.autoFocus(callback);
		new Handler(Looper.getMainLooper()).postDelayed(() -> callback.onAutoFocus(true, camera), 300);
	}

	@Implementation
	@Override
	protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
		if (shutter != null) shutter.onShutter();
		Camera.Parameters p = getParameters();
		Camera.Size size = p.getPictureSize();
		Bitmap frame = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(frame);
		canvas.drawColor(Color.LTGRAY);
		Paint dark = new Paint();
		dark.setColor(Color.DKGRAY);
		int square = size.height / 8;
		for (int y = 0; y * square < size.height; y++)
			for (int x = (y % 2); x * square < size.width; x += 2)
				canvas.drawRect(x * square, y * square, (x + 1) * square, (y + 1) * square, dark);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		frame.compress(Bitmap.CompressFormat.JPEG, p.getJpegQuality(), out);
		Handler main = new Handler(Looper.getMainLooper());
		if (raw != null) main.post(() -> raw.onPictureTaken(null, camera));
		if (jpeg != null) main.post(() -> jpeg.onPictureTaken(out.toByteArray(), camera));
	}
}
