// Stand-in for the video player fork tv.danmaku.eufy (not served by the registry): the source the
// player pulls stream bytes from.
package tv.danmaku.eufy.media.player.misc;

import java.io.IOException;

public interface IMediaDataSource {
    int readAt(long position, byte[] buffer, int offset, int size) throws IOException;

    long getSize() throws IOException;

    void close() throws IOException;
}
