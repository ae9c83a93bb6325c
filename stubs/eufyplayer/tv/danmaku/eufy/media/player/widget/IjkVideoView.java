// Stand-in for the video player fork tv.danmaku.eufy (not served by the registry): the video view
// the kit's stream player extends. It has no decoder: opening a data source succeeds and calls the
// open listener, but no frame is ever rendered, so the view stays blank.
package tv.danmaku.eufy.media.player.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import tv.danmaku.eufy.media.player.IMediaPlayer;
import tv.danmaku.eufy.media.player.misc.IMediaDataSource;

public class IjkVideoView extends FrameLayout {
    public interface OnOpenListener {
        void onOpen();
    }

    private IMediaDataSource mDataSource;
    private OnOpenListener mOnOpenListener;

    public IjkVideoView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void initRenders() {
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    public void setMediaDataSource(IMediaDataSource dataSource) {
        mDataSource = dataSource;
        if (mOnOpenListener != null) mOnOpenListener.onOpen();
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
    }

    public void setOnVideoSizeChangedListener(IMediaPlayer.OnVideoSizeChangedListener listener) {
    }

    public void start() {
    }

    public void pause() {
    }

    public void resume() {
    }

    public void cleanIJKBuffer() {
    }

    public void release(boolean clearTargetState) {
        mDataSource = null;
    }

    /**
     * What the view shows now: nothing has been decoded, so a blank bitmap of its size.
     */
    public Bitmap getBitmap() {
        return getBitmap(getWidth(), getHeight());
    }

    public Bitmap getBitmap(int width, int height) {
        if (width <= 0 || height <= 0) return null;
        return Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    }
}
