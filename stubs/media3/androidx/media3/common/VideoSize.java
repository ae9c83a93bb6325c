// Stand-in for androidx.media3 (not served by the registry): the size of the decoded video.
package androidx.media3.common;

public final class VideoSize {
	public final int width;
	public final int height;

	public VideoSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
}
