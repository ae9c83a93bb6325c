// Stand-in for androidx.media3 (not served by the registry): what to play.
package androidx.media3.common;

import android.net.Uri;

public final class MediaItem {
	/**
	 * Media3 has no public uri field; there the URI is read from localConfiguration.uri.
	 */
	public final Uri uri;

	private MediaItem(Uri uri) {
		this.uri = uri;
	}

	public static MediaItem fromUri(Uri uri) {
		return new MediaItem(uri);
	}

	public static MediaItem fromUri(String uri) {
		return new MediaItem(Uri.parse(uri));
	}

	public static final class Builder {
		private Uri mUri;

		public Builder setUri(Uri uri) {
			mUri = uri;
			return this;
		}

		public Builder setUri(String uri) {
			mUri = uri == null ? null : Uri.parse(uri);
			return this;
		}

		public MediaItem build() {
			return new MediaItem(mUri);
		}
	}
}
