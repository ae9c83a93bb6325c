package tv.danmaku.ijk.media.player;

import android.opengl.GLSurfaceView;
import android.view.Surface;

import java.io.IOException;

/**
 * Stand-in for ijkplayer's IjkMediaPlayer, whose work is done by a native library that is not
 * here: no stream is opened, so it never becomes prepared and
 * nothing plays or records.
 */
public class IjkMediaPlayer implements IMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_SWS = 3;
    public static final int OPT_CATEGORY_PLAYER = 4;

    public void setOption(int category, String name, long value) {
    }

    public void setOption(int category, String name, String value) {
    }

    public void setSurface(Surface surface) {
    }

    public void setFilter(GLSurfaceView.Renderer filter) {
    }

    public void setDataSource(String path) throws IOException {
    }

    public void setOnPreparedListener(OnPreparedListener listener) {
    }

    public void prepareAsync() {
    }

    public void start() {
    }

    public void release() {
    }

    public void setVolume(float left, float right) {
    }

    public void startRecord(String path) {
    }

    public void stopRecord() {
    }

    public long getTcpSpeed() {
        return 0;
    }
}
