// The host's video view (a stand-in): Robolectric's VideoView shadow keeps calls and plays nothing.
package app.obdevan.and.wpmusicwt;

import android.widget.VideoView;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Lets Android's own VideoView run, as on a device: once its surface is there (Start gives shown
 * SurfaceViews their surface) it opens the video in a MediaPlayer, Robolectric's, which HostMediaInfo
 * tells the file's real length; it prepares, plays, pauses, seeks and completes with the clock.
 */
@Implements(VideoView.class)
public class HostVideoView extends ShadowSurfaceView {
}
