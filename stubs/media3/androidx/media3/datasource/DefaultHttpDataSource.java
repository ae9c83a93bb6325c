// Stand-in for androidx.media3 (not served by the registry): HTTP(S) with headers.
package androidx.media3.datasource;

import java.util.HashMap;
import java.util.Map;

public final class DefaultHttpDataSource {
	public static final class Factory implements DataSource.Factory {
		private final Map<String, String> mHeaders = new HashMap<>();

		public Factory setDefaultRequestProperties(Map<String, String> properties) {
			mHeaders.putAll(properties);
			return this;
		}

		public Factory setUserAgent(String userAgent) {
			if (userAgent != null) mHeaders.put("User-Agent", userAgent);
			return this;
		}

		/**
		 * The flag is ignored here, while Media3 uses it to allow redirects between HTTP and
		 * HTTPS.
		 */
		public Factory setAllowCrossProtocolRedirects(boolean allow) {
			return this;
		}

		@Override
		public Map<String, String> getHeaders() {
			return mHeaders;
		}
	}
}
