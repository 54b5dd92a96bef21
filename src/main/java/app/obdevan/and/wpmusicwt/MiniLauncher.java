/*
 * Small menu of the app's sections shown over a backdrop. onCreate styles every entry the same way
 * (light font, 30 dip text, the same padding), gives each entry its own click listener, and
 * applies the colorify and fullscreen preferences. The activity finishes itself on pause, so it
 * never stays behind other screens.
 */
package app.obdevan.and.wpmusicwt;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Compact menu for jumping to the app's main sections.
 */
public class MiniLauncher extends Activity {
	/**
	 * Text size in dip shared by every entry.
	 */
	private final int textSize=30;
	private TextView plusChoose;
	private TextView homeChoose;
	private TextView musicChoose;
	private TextView videosChoose;
	private TextView podcastsChoose;
	private TextView radioChoose;
	private TextView cloudChoose;
	private SharedPreferences preferences;
	private LinearLayout back;
	private LinearLayout fore;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		// requestWindowFeature must come before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homeitems);
		fore = (LinearLayout) findViewById(R.id.fore);
		back = (LinearLayout)findViewById(R.id.back);
		back.setOnClickListener(new MiniLauncherBackdropClickListener(this));
		homeChoose = (TextView)findViewById(R.id.TextView_home_choose);
		homeChoose.setTypeface(FontManager.lightFont);
		// Padding is left 15, top 0, right 0 and bottom 10 pixels, repeated for each entry.
		homeChoose.setPadding(15, 0, 0, 10);
		homeChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		homeChoose.setText("home");
		homeChoose.setOnClickListener(new HomeClickListener(this));
		musicChoose = (TextView)findViewById(R.id.TextView_music_choose);
		musicChoose.setTypeface(FontManager.lightFont);
		musicChoose.setPadding(15, 0, 0, 10);
		musicChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		musicChoose.setText(R.string.music);
		musicChoose.setOnClickListener(new OpenMainClickListener(this));
		videosChoose = (TextView)findViewById(R.id.TextView_videos_choose);
		videosChoose.setTypeface(FontManager.lightFont);
		videosChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		videosChoose.setPadding(15, 0, 0, 10);
		videosChoose.setText(R.string.videos);
		videosChoose.setOnClickListener(new OpenVideoClickListener(this));
		radioChoose = (TextView)findViewById(R.id.TextView_music_radio);
		radioChoose.setTypeface(FontManager.lightFont);
		radioChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		radioChoose.setPadding(15, 0, 0, 10);
		radioChoose.setText(R.string.radio);
		// The radio entry is hidden below API 8 but still gets its listener.
		if(Build.VERSION.SDK_INT < 8)
			radioChoose.setVisibility(View.GONE);
		radioChoose.setOnClickListener(new OpenRadioClickListener(this));
		cloudChoose = (TextView)findViewById(R.id.TextView_cloud_choose);
		cloudChoose.setTypeface(FontManager.lightFont);
		cloudChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		cloudChoose.setPadding(15, 0, 0, 10);
		cloudChoose.setText(R.string.charts);
		cloudChoose.setOnClickListener(new OpenMoreClickListener(this));
		podcastsChoose = (TextView)findViewById(R.id.TextView_podcasts_choose);
		podcastsChoose.setTypeface(FontManager.lightFont);
		podcastsChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		podcastsChoose.setPadding(15, 0, 0, 10);
		podcastsChoose.setText(R.string.podcasts);
		podcastsChoose.setOnClickListener(new OpenPodcastsClickListener(this));
		plusChoose = (TextView)findViewById(R.id.TextView_plus);
		plusChoose.setTypeface(FontManager.lightFont);
		plusChoose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
		plusChoose.setPadding(15, 0, 0, 10);
		plusChoose.setText(getString(R.string.settings).toLowerCase());
		plusChoose.setOnClickListener(new OpenSettingsClickListener(this));
		// With colorify on (off when unset), the panel takes the theme color and every label takes
		// the fore color.
		if(preferences.getBoolean("colorify", false)){
			fore.setBackgroundColor(ThemeColors.getThemeColor());
			homeChoose.setTextColor(ThemeColors.getForeColor());
			musicChoose.setTextColor(ThemeColors.getForeColor());
			videosChoose.setTextColor(ThemeColors.getForeColor());
			podcastsChoose.setTextColor(ThemeColors.getForeColor());
			radioChoose.setTextColor(ThemeColors.getForeColor());
			cloudChoose.setTextColor(ThemeColors.getForeColor());
			plusChoose.setTextColor(ThemeColors.getForeColor());
		}
		 // Fullscreen is on unless the preference is false. Each branch sets one window flag and
		 // clears the other.
		 if(preferences.getBoolean("fullscreen_check", true)){
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
			}else{
				getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
	}
	@Override
	public void onPause() {
		super.onPause();
		// Finishing on every pause means leaving this menu by any route closes it, and the next
		// launch builds it again from onCreate.
		finish();	
	}
	public void onResume(){
		super.onResume(); 
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
	}
	@Override
	public void onDestroy(){
		super.onDestroy();
	}
	
}
