// Stand-in for androidx.media3 (not served by the registry): a plain media file.
package androidx.media3.exoplayer.source;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;

public final class ProgressiveMediaSource extends BaseMediaSource {
	ProgressiveMediaSource(MediaItem item, DataSource.Factory factory) {
		// Keeps only the factory's headers; media3 keeps the factory itself.
		super(item, factory.getHeaders());
	}

	public static final class Factory {
		private final DataSource.Factory mFactory;

		public Factory(DataSource.Factory factory) {
			mFactory = factory;
		}

		public ProgressiveMediaSource createMediaSource(MediaItem item) {
			return new ProgressiveMediaSource(item, mFactory);
		}
	}
}
