// Stand-in for androidx.media3 (not served by the registry): local files.
package androidx.media3.datasource;

public final class FileDataSource {
	public static final class Factory implements DataSource.Factory { }
}
