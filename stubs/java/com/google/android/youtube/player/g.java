// Stand-in for the YouTube Android Player API's error reason enum (YouTubePlayer.ErrorReason), under its shipped short name.
package com.google.android.youtube.player;

public enum g {
	UNEXPECTED_SERVICE_DISCONNECTION
}
