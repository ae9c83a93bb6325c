// Stand-in for androidx.media3 (not served by the registry): where the bytes come from.
package androidx.media3.datasource;

import java.util.Map;

public interface DataSource {
	interface Factory {
		/** The request headers to send, empty for local files. */
		default Map<String, String> getHeaders() {
			return java.util.Collections.emptyMap();
		}
	}
}
