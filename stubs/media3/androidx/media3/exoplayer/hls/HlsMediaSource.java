// Stand-in for androidx.media3 (not served by the registry): an HLS stream.
package androidx.media3.exoplayer.hls;

import androidx.media3.common.MediaItem;
import androidx.media3.datasource.DataSource;
import androidx.media3.exoplayer.source.BaseMediaSource;

public final class HlsMediaSource extends BaseMediaSource {
	HlsMediaSource(MediaItem item, DataSource.Factory factory) {
		super(item, factory.getHeaders());
	}

	public static final class Factory {
		private final DataSource.Factory mFactory;

		public Factory(DataSource.Factory factory) {
			mFactory = factory;
		}

		/**
		 * Ignored in this stub; media3 uses the flag when preparing HLS.
		 */
		public Factory setAllowChunklessPreparation(boolean allow) {
			return this;
		}

		public HlsMediaSource createMediaSource(MediaItem item) {
			return new HlsMediaSource(item, mFactory);
		}
	}
}
