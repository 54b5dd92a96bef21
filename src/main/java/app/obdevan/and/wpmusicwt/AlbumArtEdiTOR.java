/*
 * Lets the user replace one album's cover image. onCreate reads the album id from the "id" extra,
 * shows the current art through AlbumArtLoader, and looks up the album's name, artist and art path
 * in MediaStore, finishing when no row is found. It then wires the add, generate, save and search
 * buttons to their listeners and opens a source-choice dialog at once. Images chosen through other
 * activities come back in onActivityResult, which decodes a size-bounded preview into albumArtView
 * and records the file in imagePath. Fullscreen handling and service binding follow the other
 * MediaActivity screens: bound in onResume, unbound in onPause.
 */
package app.obdevan.and.wpmusicwt;

import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.Audio;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.obdevan.customview.PlayPauseButton;

import com.taltelio.android.wp7ui.widget.WPDigitalClock;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.util.List;

import org.apache.commons.io.IOUtils;

/*
 *@description AlbumArtEdiTOR manages album art selection from user storage,
 *online search or icon generator. 
 * 
 */
public class AlbumArtEdiTOR extends MediaActivity {
	ImageView albumArtView;
	/**
	 * imagePath starts empty and onActivityResult sets it to the path of the newest chosen image;
	 * "" is treated as no choice.
	 */
	String albumArtPath, imagePath = "";
	int albumId;
	AlertDialog.Builder sourceDialogBuilder;
	Cursor albumCursor;
	Button addButton, saveButton, searchButton, generateButton;
	/**
	 * Target pixel size for the art, set in onCreate from 200 dp.
	 */
	int artSize;
	TextView progressText;
	FrameLayout progressFrame;
	FrameLayout cameraFrame;
	AlbumArtPreview mediaHelper;
	private AlbumArtLoader artLoader;
	android.hardware.Camera camera = null;
	/**
	 * Uri read back when request 102 returns; onActivityResult uses it instead of the returned
	 * Intent.
	 */
	private Uri pendingPhotoUri;
	private TextView smallHeader;
	private TextView largeHeader;
	Boolean isBusy = false;
	private StatusBarController statusBar;
	String albumName, artistName;
	/**
	 * Theme colour at creation; onResume recolours volumeText if it has changed since.
	 */
	private int accentColor = ThemeColors.getThemeColor();

	@Override
	protected void onStart() {
		super.onStart();
		if (statusBar == null)
			statusBar = new StatusBarController(getApplicationContext());
		try {
			if (statusBar.isSupported()) {
				if (preferences.getBoolean("fullscreen_check", true)) {

					statusBar.hide(ThemeColors.dimBlack);

					((WPDigitalClock) findViewById(R.id.statusbar))
							.setVisibility(View.INVISIBLE);

				} else {
					statusBar.restore();
				}
			} else {
				((WPDigitalClock) findViewById(R.id.statusbar))
						.setVisibility(View.VISIBLE);
			}
		} catch (Exception x) {

		}
	}

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.albumarteditor);
		Bundle extras = getIntent().getExtras();

		topControlBar = (LinearLayout) findViewById(R.id.topcontrolbar);
		topControlBar.setVisibility(View.GONE);
		playPauseButton = (PlayPauseButton) findViewById(R.id.topbar_play);

		skipForwardButton = (ImageButton) findViewById(R.id.topbar_skipf);
		skipBackButton = (ImageButton) findViewById(R.id.topbar_skipb);

		trackProgressText = (TextView) findViewById(R.id.topbar_trackprog);

		trackProgressText.setEllipsize(null);

		cameraFrame = (FrameLayout) findViewById(R.id.camframe);
		albumArtView = (ImageView) findViewById(R.id.albumart_big);

		progressFrame = (FrameLayout) findViewById(R.id.frame);
		// A ProgL view fills progressFrame, which starts hidden.
		progressFrame.addView(new ProgL(getApplicationContext()));
		progressFrame.setVisibility(View.INVISIBLE);

		progressText = (TextView) findViewById(R.id.progress_t);
		progressText.setTypeface(FontManager.regularFont);
		progressText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10);

		// 200 dp in pixels, e.g. 300 on a screen with density 1.5; used for the initial display
		// and for the request-900 decode.
		artSize = (int) (TypedValue.applyDimension(
				TypedValue.COMPLEX_UNIT_DIP, 200, getResources()
						.getDisplayMetrics()));

		trackTitleText = (TextView) findViewById(R.id.topbar_tracktitle);
		trackTitleText.setTypeface(FontManager.lightFont);

		volumeText = (TextView) findViewById(R.id.topbar_volumetext);
		volumeText.setTypeface(FontManager.regularFont);
		volumeText.setTextColor(ThemeColors.getThemeColor());

		smallHeader = (TextView) findViewById(R.id.TextView_small_header);
		smallHeader.setTypeface(FontManager.boldFont);
		largeHeader = (TextView) findViewById(R.id.TextView_large_header);
		largeHeader.setTypeface(FontManager.lightFont);

		largeHeader.setText(getString(R.string.cover_art).toLowerCase());

		// Bundle.getInt returns 0 when the "id" extra is missing.
		albumId = extras.getInt("id");
		artLoader = new AlbumArtLoader(this, false);
		albumArtView.setTag(albumId);
		artLoader.displayView(albumId, albumArtView, artSize);

		// Columns are read back by index 0, 1 and 2 below, so their order here must match; the
		// selection embeds only an int id.
		albumCursor = getContentResolver().query(
				Audio.Albums.EXTERNAL_CONTENT_URI,
				new String[] { Audio.AlbumColumns.ALBUM,
						Audio.AlbumColumns.ARTIST,
						Audio.AlbumColumns.ALBUM_ART },
				Audio.Albums._ID + " = " + albumId, null, null);
		// No cursor or no matching album leaves nothing to edit, so the activity ends before any
		// button is wired.
		if (albumCursor == null) {
			finish();
			return;
		}
		if (albumCursor.getCount() <= 0) {
			albumCursor.close();
			finish();
			return;
		}

		if ((albumCursor != null) && (!albumCursor.isClosed())) {
			// If moveToFirst fails, albumName, artistName and albumArtPath stay null.
			if (albumCursor.moveToFirst()) {
				albumName = albumCursor.getString(0);
				artistName = albumCursor.getString(1);
				albumArtPath = albumCursor.getString(2);
			}
			albumCursor.close();
		} else {
			finish();
		}

		smallHeader.setText(albumName.toUpperCase());

		addButton = (Button) findViewById(R.id.add);
		addButton.setTypeface(FontManager.lightFont);
		addButton.setOnClickListener(new AlbumArtDialogOpener(this));

		generateButton = (Button) findViewById(R.id.generateart);
		generateButton.setTypeface(FontManager.lightFont);
		generateButton.setOnClickListener(new GenerateArtClickListener(this));

		saveButton = (Button) findViewById(R.id.save);
		saveButton.setTypeface(FontManager.lightFont);
		saveButton.setOnClickListener(new SaveArtClickListener(this));

		searchButton = (Button) findViewById(R.id.search);
		searchButton.setTypeface(FontManager.lightFont);
		searchButton.setOnClickListener(new AlbumArtClickListener(this));

		// Holo light panel style from API 11; older platforms get the default dialog theme.
		sourceDialogBuilder = (Build.VERSION.SDK_INT < 11) ? new AlertDialog.Builder(
				AlbumArtEdiTOR.this) : new AlertDialog.Builder(
				this,
				android.R.style.Theme_Holo_Light_Panel);
		sourceDialogBuilder.setCancelable(true);

		// The click listener receives these positions: 0 search online, 1 pick from library, and 2
		// take a picture, which exists only on API 14 and above.
		String[] items = new String[] { getString(R.string.search_online),
				getString(R.string.pick_from_library) };

		if (Build.VERSION.SDK_INT >= 14) {
			items = new String[] { getString(R.string.search_online),
					getString(R.string.pick_from_library),
					getString(R.string.take_album_picture) };
		}

		sourceDialogBuilder.setTitle(R.string.choose_source);

		sourceDialogBuilder.setItems(items, new AlbumArtOptionsListener(this));
		// The dialog opens as soon as the screen is created, before the top bar is initialised.
		sourceDialogBuilder.show();
		super.initTopBar();

	}

		/**
		 * Looks up setDisplayOrientation(int) by reflection and, if found, turns the preview 90
		 * degrees; any exception during the lookup or call leaves the camera unchanged.
		 */
		protected static void setCameraOrientation(android.hardware.Camera camera) {
		try {
			Method m = camera.getClass().getMethod("setDisplayOrientation",
					int.class);
			if (m != null) {
				m.invoke(camera, 90);
			}
		} catch (Exception e) {
		}
	}

	// Picks the preview size closest in height whose aspect ratio is within
	// tolerance; falls back to the closest height if none matches.
	static Camera.Size getOptimalPreviewSize(List<Camera.Size> sizes, int width,
			int height) {
		// Example: a target of 800x480 gives ratio 1.667; 640x480 (1.333) is skipped, 800x480
		// matches with height difference 0, and a later 854x480 (1.779) ties but loses because the
		// comparison is strict, so the first best size wins.
		final double ASPECT_TOLERANCE = 0.2;
		// With height 0 the ratio is infinite or NaN, no size passes the tolerance test, and the
		// second loop chooses by height alone.
		double targetRatio = (double) width / height;
		// A null list returns null; an empty list also ends with null from both loops.
		if (sizes == null)
			return null;

		Camera.Size optimalSize = null;
		double minDiff = Double.MAX_VALUE;

		for (Camera.Size size : sizes) {
			double ratio = (double) size.width / size.height;
			if (Math.abs(ratio - targetRatio) > ASPECT_TOLERANCE)
				continue;
			if (Math.abs(size.height - height) < minDiff) {
				optimalSize = size;
				minDiff = Math.abs(size.height - height);
			}
		}

		// The fallback ignores aspect ratio and takes the size whose height is closest to the
		// target.
		if (optimalSize == null) {
			minDiff = Double.MAX_VALUE;
			for (Camera.Size size : sizes) {
				if (Math.abs(size.height - height) < minDiff) {
					optimalSize = size;
					minDiff = Math.abs(size.height - height);
				}
			}
		}
		return optimalSize;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Request 100 returns a content Uri in data; its MediaStore file path is recorded and the
		// image is decoded from the Uri.
		case 100:
			if (resultCode == RESULT_OK) {

				Uri selectedImage = data.getData();
				Bitmap bitmap;

				try {

					imagePath = getPathFromUri(selectedImage);

					// An empty path means the Uri had no row, so the view keeps its current image.
					if (!"".equals(imagePath)) {

						bitmap = decodeSampledBitmap(selectedImage);
						albumArtView.setImageBitmap(bitmap);
					}

				} catch (FileNotFoundException e) {
					// If opening the stream fails, imagePath is already set but the preview stays
					// unchanged.
					e.printStackTrace();
				}

			}
			break;
		case 900:
			if (resultCode == RESULT_OK) {

				// Request 900 returns a "fileurl" string, used as the key for
				// DiskCache.getHashedFile to find the local file that is decoded at artSize.
				imagePath = data.getExtras().getString("fileurl");

				if (!"".equals(imagePath)) {

					DiskCache diskCache = new DiskCache(getApplicationContext());

					File imageFiles = diskCache.getHashedFile(imagePath);

					Bitmap bitmap = MusicLibraryUtils.decodeScaledBitmap(
							imageFiles, artSize, 1);

					albumArtView.setImageBitmap(bitmap);
					// imagePath ends as the cached file's local path, not the url.
					imagePath = imageFiles.getPath();
				}

			}

			break;
		case 102:

			if (resultCode == RESULT_OK) {

				try {
					// Request 102 ignores data and resolves pendingPhotoUri the same way request
					// 100 resolves its Uri.
					imagePath = getPathFromUri(pendingPhotoUri);

					if (!"".equals(imagePath)) {

						Bitmap bitmap = decodeSampledBitmap(pendingPhotoUri);
						albumArtView.setImageBitmap(bitmap);
					}

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}

			}

			break;
		default:
			break;

		}
	}

	/**
	 * Queries the DATA column for the Uri and returns the first row's value, or "" if there is no
	 * row; getColumnIndexOrThrow throws if the provider lacks that column.
	 */
	private String getPathFromUri(Uri selectedImage) {

		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);

		int columnIndex = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

		String url = "";

		if (cursor.moveToFirst()) {

			url = cursor.getString(columnIndex);
		}
		cursor.close();
		return url;
	}

	final 
	Bitmap decodeSampledBitmap(Uri uri) throws FileNotFoundException {
		// Decodes in two passes: bounds only to read the size, then a real decode with a
		// power-of-two inSampleSize. The stream is opened twice because the first pass consumes
		// it.
		final int REQUIRED_DIMENSION = 300;

		// Decode image size
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		InputStream boundsStream = getContentResolver().openInputStream(uri);
		try {
			BitmapFactory.decodeStream(boundsStream, null, o);
		} finally {
			IOUtils.closeQuietly(boundsStream);
		}

		// Find the correct scale value. It should be the power of 2.
		int width_tmp = o.outWidth, height_tmp = o.outHeight;
		int scale = 1;
		// Halves while both halves stay at least 300: 2000x1500 gives 1000x750 (scale 2), then
		// 500x375 (scale 4), then 250 < 300 stops, so scale is 4; 500x400 stops at once with scale
		// 1.
		while (true) {
			if (width_tmp / 2 < REQUIRED_DIMENSION
					|| height_tmp / 2 < REQUIRED_DIMENSION) {
				break;
			}
			width_tmp /= 2;
			height_tmp /= 2;
			scale *= 2;
		}

		// Decode with inSampleSize
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		InputStream imageStream = getContentResolver().openInputStream(uri);
		try {
			return BitmapFactory.decodeStream(imageStream, null, o2);
		} finally {
			IOUtils.closeQuietly(imageStream);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Intent playbackService = new Intent(this, PlaybackService.class);
		// A new connection on each resume; bind flags 0 rely on startService to create the
		// service.
		this.serviceConnection = new AlbumArtServiceConnection(this);
		startService(playbackService);
		bindService(playbackService, this.serviceConnection, 0);

		// Default true: show LinearLayout02 and go fullscreen; otherwise hide it and force the
		// status bar to stay.
		if (preferences.getBoolean("fullscreen_check", true)) {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.VISIBLE);
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow()
					.clearFlags(
							android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		} else {

			((LinearLayout) findViewById(R.id.LinearLayout02))
					.setVisibility(View.GONE);
			getWindow().addFlags(
					android.view.WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			getWindow()
					.clearFlags(
							android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}

		if (accentColor != ThemeColors.getThemeColor()) {
			accentColor = ThemeColors.getThemeColor();
			volumeText.setTextColor(accentColor);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		try {
			this.unbindService(this.serviceConnection);
		} catch (Exception e) {
		}
		
	}

	@Override
	public void onDestroy() {
		if (albumCursor != null) {
			albumCursor.close();
		}
		if (artLoader != null) {
			this.artLoader.release();
			artLoader = null;
		}
		MusicLibraryUtils.releaseView(findViewById(R.id.LinearLayout_background));
		super.onDestroy();
	}

}
