package app.obdevan.and.wpmusicwt;

import android.view.View;

/**
 * A request consists the target view for the download, and the request args
 *
 */
final class VideoThumbnailRequest {
	final VideoThumbnailLoader loader;

	/**
	 * Pairs a video id with the view whose background should show its thumbnail.
	 */
	public int videoId;
	public View target;

	public VideoThumbnailRequest(VideoThumbnailLoader l, int videoId, View target) {
		super();
		loader=l;
		this.videoId = videoId;
		this.target = target;
	}
}
