// Stand-in for the YouTube Android Player API's player state listener (YouTubePlayer.PlayerStateChangeListener), under its shipped short name.
package com.google.android.youtube.player;

public interface i {
	/** Loading a video. */
	void a();

	/** The video with this id is loaded. */
	void a(String videoId);

	/** An ad started. */
	void b();

	/** The video started. */
	void c();

	/** The video ended. */
	void d();

	/** Playback failed for this reason. */
	void a(g reason);
}
