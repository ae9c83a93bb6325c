// Stand-in for androidx.media3 (not served by the registry): a media item with the headers to fetch it with.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;

import java.util.Map;

public class BaseMediaSource {
	public final MediaItem mediaItem;
	public final Map<String, String> headers;

	protected BaseMediaSource(MediaItem mediaItem, Map<String, String> headers) {
		this.mediaItem = mediaItem;
		this.headers = headers;
	}
}
