/*
 * Plays a live camera stream inside a FrameLayout, using one of two paths chosen by init: an
 * OpenGL video view fed with AVFrame packets, or an IjkMediaPlayer drawing onto a
 * PhotoTextureView. In the GL path, producers call addAvFrame, or stage frames with addToBuffer
 * and then flushBuffer. A decode thread polls videoFrameQueue under OBJECT, draws each frame,
 * paces playback with ctrlFrameFlowRate and adds frame sizes to bitcount under LOCK. A second
 * thread turns bitcount into a kbps figure every two seconds. Events from both threads and from
 * the GL view reach OnDataRateChangedListener through mHandler, while touch input drags the whole
 * view or pans, zooms, double-taps and flings the picture.
 */
package com.syvolin.camera.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.welrelin.AVFrame;
import com.xiaomi.fastvideo.DecodeOneVideoFrameCallback;
import com.xiaomi.fastvideo.HardDecodeExceptionCallback;
import com.xiaomi.fastvideo.PhotoView2;
import com.xiaomi.fastvideo.VideoFrame;
import com.xiaomi.fastvideo.VideoGlTextureView;
import com.xiaomi.fastvideo.VideoGlTextureViewFactory;
import com.syvolin.yicamerasdkcore.util.AntsUtil;
import com.syvolin.log.AntsLog;

import java.io.FileOutputStream;
import java.util.LinkedList;
import java.util.Queue;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Acts as touch listener and window-change listener for the GL view, and as texture, click and
 * jump listener for the Ijk view, so both child views report back through this one object.
 */
public class AntsVideoPlayer4 extends FrameLayout implements View.OnTouchListener, PhotoView2.OnScreenWindowChangedListener, TextureView.SurfaceTextureListener, PhotoTextureView.OnMotionClickListener, PhotoTextureView.OnPizJumpListener {
	private static final String TAG = "AntsVideoPlayer4";
	
    /**
     * Zoom limits used by requestZoom and the pinch listener. NOT_FULL_MIN_SCALE is static and
     * mutable, so resetNotFullMinScale changes it for every instance in the process.
     */
    public static final float FULL_SCREEN_MIN_SCALE = 1.0f;
    public static       float NOT_FULL_MIN_SCALE = 0.64f;
    public static final float MAX_SCALE = 4f;
    /**
     * Extra height factor for the portrait surface. For example, with screenWidth 1080,
     * layOutPortrait computes 1080*9/16 = 607 in integer math, then 607*1.5638 = 949.2, which is
     * truncated to 949.
     */
    public static final float SURFACE_SCALE = 1.5638f;

    /**
     * A fling must travel more than this many pixels along its dominant axis before a direction is
     * reported.
     */
    private static final float FLIP_DISTANCE = 50;
    private static final int INVALID_POINTER_ID = -1;

    /**
     * Once the staging queue holds more than this many frames, addToBuffer empties it before
     * adding, so the queue never exceeds 201 entries.
     */
    private static final int QUEUE_AV_FRAME_MAX_SIZE = 200;

    /**
     * Message codes dispatched by mHandler to OnDataRateChangedListener.
     */
    private static final int ON_DATA_RATE_CHANGED = 111;
    
    private static final int ON_LONG_TIME_NO_DATA = 222;
    
    private static final int ON_LONG_TIME_DECODE_ERROR = 333;
    
    private static final int ON_FRAME_BUFFER_IS_FULL = 444;
    
    private static final int ON_SCREEN_SCALE_CHANGED = 555;
    
    private static final int ON_SCREEN_WINDOW_CHANGED = 666;
    
    private static final int ON_FRAME_RATE_CALCULATE = 777;
    
    /**
     * Patterns for setFrameFlowPattern. Each value equals the queue length that ctrlFrameFlowRate
     * tries to keep.
     */
    public static final int FRAME_FLOW_PATTERN_ASAP = 1;
    public static final int FRAME_FLOW_PATTERN_BUFFER = 5;

    private GestureDetector mGestureDetector;
    private ScaleGestureDetector mScaleDetector;

    /**
     * mScaleFactor is the zoom the gestures and requestZoom last chose. mLastFactor is only
     * written by the coordinate-based doScale.
     */
    private float mLastFactor = 1.0f;
    private float mScaleFactor = 1.0f;

    private float mLastTouchX;
    private float mLastTouchY;
    /**
     * Both offsets are kept inside ±mEdge by resetXYToEdge, with mSurfacediff added to the lower X
     * bound.
     */
    private float mAccTransX; //X轴平移距离
    private float mAccTransY; //Y轴平移距离
    private int mActivePointerId = INVALID_POINTER_ID;

    private int mScaledTouchSlop;

    /**
     * Filter created in resetPlayer for the Ijk path. It receives the stored crop points and
     * update flag when it is built.
     */
    private GLRenderer renderer;

    /**
     * Last planar YUV frame handed in by addYUVData. capture reads it.
     */
    private YUVData mLastYUVData;

    private int mSurfaceHeight;
    private int mSurfaceWidth;

    /**
     * Queue drained by ThreadDecodeVideo. Additions, polls and trims happen under OBJECT.
     */
    public LinkedList<AVFrame> videoFrameQueue = new LinkedList<AVFrame>();
    /**
     * Staging queue filled by addToBuffer. Its frames reach the decoder only when flushBuffer
     * moves them into videoFrameQueue.
     */
    private Queue<AVFrame> mAVFrameQueue = new LinkedList<AVFrame>();

    private ThreadDecodeVideo mThreadDecodeVideo;
    private ThreadCalculatingRate mThreadCalculatingRate;


    //计算fps码率
    private long bitcount;

    private int screenHeight;

    /**
     * Time of the previous rate sample. It is 0 until the first sample runs.
     */
    private long lastCalculateTime;
    private Context mContext;

    private OnScaleChangeListener onScaleChangeListener;

    /**
     * 是否处于全屏模式
     */
    private boolean isFullScreen = false;
    /**是否处于移动状态*/
    private boolean isMoveState = true;
    /**四个点坐标值*/
    private float fLeft;
    private float fTop;
    private float fRight;
    private float fBottom;
    /**裁剪大小*/
    private boolean isupdata;

    /**
     * Horizontal offset used by resetXYToEdge and resetRenderParams. layOutLandscape and
     * layOutLandscapeMix set it to 0.
     */
    private float mSurfacediff;
    static final int MAX_FRAMEBUF = 1383400;

    private int screenWidth;

    /**
     * Monitor the decode thread waits on when videoFrameQueue is empty. addAvFrame, flushBuffer
     * and stopThread notify it.
     */
    private final Object mWaitObject = new Object();
    protected static final int NEW_FRAME = 2;
    protected static final int SURFACE_CREATED = 0;
    protected static final int SURFACE_CHANGED = 1;
    private static final int SURFACE_SIZE = 3;
    private OnDataRateChangedListener onDataRateChangedListener;

    /**
     * Guards bitcount and lastCalculateTime between the decode thread and the rate thread.
     */
    private Object LOCK = new Object();
    private int lastY;
    private int lastX;
    private int parentWidth;
    private int parentHeight;
    /**
     * Bounds for the RelativeLayout margins while canDrag is on. The caller sets them, and onTouch
     * clamps the top and left margins into them independently.
     */
    public int minMarginTop;
    public int maxMarginTop;
    public int minMarginLeft;
    public int maxMarginLeft;
    private int mlastX;
    /**
     * Time of the last ACTION_DOWN in drag mode. A release within 100 ms of it counts as a click.
     */
    private long startTime = 0;
    private boolean motionState;
    private boolean canTouch = true;  //统一控制window是否禁止触摸操作

    private int margin = 0;
    private boolean canDrag = false;
    /**
     * Created by resetPlayer. surface wraps the PhotoTextureView's SurfaceTexture once that
     * texture becomes available.
     */
    private IjkMediaPlayer ijkMediaPlayer = null;
    private Surface surface = null;
    private boolean useIjk = false;
    /**
     * Outside listener that receives every SurfaceTexture callback after this class has handled
     * the player's surface.
     */
    private TextureView.SurfaceTextureListener surfaceTextureListener;
    private PhotoTextureView mIjkSurface = null;
    private VideoGlTextureView mGlSurface = null;
    private float surfaceScale = SURFACE_SCALE;
    /**
     * Starts muted. resetPlayer and onPrepared reapply it to each new player.
     */
    boolean mute = true;
    /**
     * When false, the decode thread draws frames as soon as it polls them, with no pacing sleep.
     */
    private boolean flowControl = true;
    final long AV_NOPTS_VALUE = Long.MIN_VALUE;
    private boolean isDoubleTapScaled = false;

    /**
     * The constructors only store the context. init must run before the view gets touches or
     * frames, because it creates the gesture detectors and the child surface.
     */
    public AntsVideoPlayer4(Context context) {
        super(context);
        this.mContext = context;
    }

    public AntsVideoPlayer4(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public AntsVideoPlayer4(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    /**
     * Receives mScaleFactor after double taps, pinches and resetRenderParams.
     */
    public interface OnScaleChangeListener {
        void onScaleChanged(float scale);
    }

    /**
     * Recording is forwarded to the Ijk player. In GL mode, or before resetPlayer, it does
     * nothing.
     */
    public void startRecord(String record) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.startRecord(record);
        }
    }

    public void stopRecord() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.stopRecord();
        }
    }

    /**
     * Read by the decode thread on every frame, so a change applies from the next frame on.
     */
    public void setFlowControl(boolean isFlowControl) {
        flowControl = isFlowControl;
    }

    /**
     * Returns the Ijk player's TCP speed, or 0 when no player has been created yet.
     */
    public long getSpeed() {
	    if (null != ijkMediaPlayer) {
            return ijkMediaPlayer.getTcpSpeed();
        } else {
            return 0;
        }
    }

    /**
     * Writes the static field, which affects requestZoom in every instance.
     */
    public void resetNotFullMinScale(float basicScale) {
        NOT_FULL_MIN_SCALE = basicScale;
    }

    /**
     * Unmuting uses the current music stream volume, as a fraction of its maximum, as the gain for
     * both channels.
     */
    public void setMute(boolean mute) {
        // The flag is stored even without a player, so the next resetPlayer or onPrepared applies
        // it. For example, a music volume of 5 out of 15 gives a gain of 0.333 on both channels.
        this.mute = mute;
        if (mute) {
            if (ijkMediaPlayer != null) {
                ijkMediaPlayer.setVolume(0, 0);
            }
        } else {
            if (ijkMediaPlayer != null && getContext() != null) {
                AudioManager audioManager = (AudioManager) getContext().getSystemService(Context.AUDIO_SERVICE);
                float streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
                        / (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                ijkMediaPlayer.setVolume(streamVolume, streamVolume);
            }
        }
    }

    /**
     * Only takes effect the next time layOutPortrait() runs.
     */
    public void setSurfaceScale(float scale) {
        this.surfaceScale = scale;
    }

    /**
     * Same as the full init, with touch handling turned on.
     */
    public void init(Context context, boolean calibration, String calibrationPath, HardDecodeExceptionCallback hardDecodeExceptionCallback, DecodeOneVideoFrameCallback decodeOneVideoFrameCallback, boolean ifIjk) {
        init(context, true, calibration, calibrationPath, hardDecodeExceptionCallback, decodeOneVideoFrameCallback, ifIjk);
    }

    public void setCanTouch(boolean canTouch){
    	this.canTouch = canTouch;
    }
    
    public void setCanDrag(boolean canDarg) {
    	this.canDrag = canDarg;
    }
    
    public void setMargin(int margin) {
    	this.margin = margin;
    }
    
    /**
     * Sets up touch handling, screen size and one rendering path. It must run before any layOut
     * method, because those read screenWidth and screenHeight.
     */
    public void init(Context mcontext, boolean cantouch, boolean calibration, String calibrationPath, HardDecodeExceptionCallback hardDecodeExceptionCallback, DecodeOneVideoFrameCallback decodeOneVideoFrameCallback, boolean ifIjk) {
        this.canTouch = cantouch;
        this.useIjk = ifIjk;
        mSensorManager = (SensorManager)getContext().getSystemService(Context.SENSOR_SERVICE);
        //获取屏幕宽高
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // Normalises the metrics so screenWidth is the short side whatever the current rotation.
        // For example, 2340x1080 becomes screenWidth 1080 and screenHeight 2340.
        if (screenHeight < screenWidth) {
            int tempHeight = screenWidth;
            screenWidth = screenHeight;
            screenHeight = tempHeight;
        }
        mGestureDetector = new GestureDetector(mcontext,
                new GestureListener());
        mScaledTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

        mScaleDetector = new ScaleGestureDetector(mcontext,
                new ScaleListener());
        // The GL path starts both worker threads right away. The Ijk path starts neither, and its
        // player is only created by resetPlayer.
        if (!useIjk) {
            mGlSurface = VideoGlTextureViewFactory.createVideoGlTextureView(mcontext, hardDecodeExceptionCallback, decodeOneVideoFrameCallback, calibration, calibrationPath);
            mGlSurface.setOnTouchListener(this);
            mGlSurface.setOnScreenWindowChangedListener(this);
            addView(mGlSurface);
            Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            // Sizes the GL view for the orientation in effect at init time.
            if (ori == Configuration.ORIENTATION_LANDSCAPE) {
                layOutLandscape();
            } else {
                layOutPortrait();
            }
            mThreadDecodeVideo = new ThreadDecodeVideo();
            mThreadDecodeVideo.start();
            startCalculatingRate();
        } else {
            mIjkSurface = new PhotoTextureView(getContext());
            mIjkSurface.setOnMotionClickListener(this);
            mIjkSurface.setOnPizJumpListener(this);
            mIjkSurface.setSurfaceTextureListener(this);
            addView(mIjkSurface);
        }        
    }
    
    public void setSurfaceTextureListener(TextureView.SurfaceTextureListener surfaceTextureListener) {
        this.surfaceTextureListener = surfaceTextureListener;
    }

    /**
     * Keeps the new Surface in a field so a player created later by resetPlayer can attach it, and
     * attaches it now if a player already exists.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        AntsLog.d(TAG, TAG + " onSurfaceTextureAvailable isupdata=" + isupdata + ",motionState=" + motionState + ",fLeft=" + fLeft + ",fTop=" + fTop + ",fRight=" + fRight + ",fBottom=" + fBottom);
        Surface _surface = new Surface(surface);
        this.surface = _surface;
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(_surface);
        }
        if (this.surfaceTextureListener != null) {
            this.surfaceTextureListener.onSurfaceTextureAvailable(surface, width, height);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (this.surfaceTextureListener != null) {
            this.surfaceTextureListener.onSurfaceTextureSizeChanged(surface, width, height);
        }
    }

    /**
     * Detaches the player before the Surface is released, so the player is not left drawing to a
     * released Surface. The outside listener is told first.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        if (this.surfaceTextureListener != null) {
            this.surfaceTextureListener.onSurfaceTextureDestroyed(surface);
        }
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.setSurface(null);
        }
        if (this.surface != null) {
            this.surface.release();
            this.surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        if (this.surfaceTextureListener != null) {
            this.surfaceTextureListener.onSurfaceTextureUpdated(surface);
        }
    }

    /**
     * Replaces any existing Ijk player with a new one tuned for low-latency live playback, and
     * starts it on the given path.
     */
    public void resetPlayer(String path) {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
        AntsLog.d(TAG, "AntsVideoPlayer4 resetPlayer");
        removeView(mIjkSurface);
        addView(mIjkSurface);
        setMute(mute);
        ijkMediaPlayer = new IjkMediaPlayer();
        // These options shrink stream probing, turn off packet buffering and start playback as
        // soon as the stream is prepared. They also use one codec thread, turn mediacodec off so
        // decoding is done in software, and output GLES2 frames.
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 100L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 1024L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "threads", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "sync-av-start", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "overlay-format", "fcc-_es2");
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1L);
        ijkMediaPlayer.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1L);

        // The stored crop points and update flag are copied into the new renderer. It is installed
        // as a filter only when motionState is true.
        renderer = new GLRenderer(mContext);
        renderer.setPoints(fLeft, fTop, fRight, fBottom);
        renderer.setUpdata(isupdata);
        if(motionState) {
            AntsLog.d(TAG, "\u8bbe\u7f6e\u6ee4\u955c");
            ijkMediaPlayer.setFilter(renderer);
        } else {
            AntsLog.d(TAG, "\u6ca1\u6709\u8bbe\u7f6e\u6ee4\u955c");
            ijkMediaPlayer.setFilter(null);
        }
        // surface is still null if the texture is not available yet. In that case
        // onSurfaceTextureAvailable attaches it later.
        ijkMediaPlayer.setSurface(surface);
        try {
            // If the data source is rejected, the method logs the error and returns, leaving the
            // new player unprepared and not started.
            ijkMediaPlayer.setDataSource(path);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        ijkMediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // Volume is set again once preparation finishes, so the new player follows the
                // current mute flag.
                AntsVideoPlayer4.this.setMute(mute);
            }
        });
        // Preparation runs asynchronously. With start-on-prepared set, playback begins once
        // preparation completes.
        ijkMediaPlayer.prepareAsync();
        ijkMediaPlayer.start();
    }

    /**
     * 配置glsurface参数
     */
    public void resetGlSurface(Context mctext, boolean calibration, String mcalibrationPath, HardDecodeExceptionCallback mhardDecodeExceptionCallback, DecodeOneVideoFrameCallback mdecodeOneVideoFrameCallback, boolean ifIjk) {
        removeAllViews();
        if (ifIjk) {
            mIjkSurface = new PhotoTextureView(getContext());
            mIjkSurface.setOnMotionClickListener(this);
            mIjkSurface.setOnPizJumpListener(this);
            mIjkSurface.setSurfaceTextureListener(this);
            addView(mIjkSurface);
        } else {
            mGlSurface = VideoGlTextureViewFactory.createVideoGlTextureView(mctext, mhardDecodeExceptionCallback, mdecodeOneVideoFrameCallback, calibration, mcalibrationPath);
            mGlSurface.getScale();
            mGlSurface.setOnTouchListener(this);
            mGlSurface.setOnScreenWindowChangedListener(this);
            addView(mGlSurface);
        }
    }

    /**
     * Starts a rate thread only when none exists or the previous one has ended, so repeated calls
     * never leave two threads running.
     */
    public void startCalculatingRate(){
        if(mThreadCalculatingRate == null || !mThreadCalculatingRate.isAlive()){
            mThreadCalculatingRate = new ThreadCalculatingRate();
            mThreadCalculatingRate.start();
        }
    }

    
    private int mBufferQueueSize = 1;
    /**
     * Values other than the two patterns fall back to a target of one queued frame.
     */
    public void setFrameFlowPattern(int pattern){
    	  if (pattern == FRAME_FLOW_PATTERN_ASAP){
          	mBufferQueueSize = 1;
          }else if (pattern == FRAME_FLOW_PATTERN_BUFFER){
          	mBufferQueueSize = 5;
          } else {
    		  mBufferQueueSize = 1;
    	  }
    }
    
    public void setInitScale(float initScale) {
    	if (mGlSurface != null) {
    		mGlSurface.setInitScale(initScale);    		
    	}
    }

    /**
     * The threads only stop after their current iteration. The rate thread can take up to 2 s to
     * notice because of its sleep.
     */
    public void clearView(){
        removeView(mGlSurface);
        if(mThreadDecodeVideo != null)
            mThreadDecodeVideo.stopThread();
        if(mThreadCalculatingRate != null)
            mThreadCalculatingRate.stopThread();
    }

    /**
     * 设置水印
     */
    public void addWartermarkView(int resId, int marginBottomRes, int marginRightRes) {
        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(resId);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        layoutParams.bottomMargin = getResources().getDimensionPixelOffset(marginBottomRes);
        layoutParams.rightMargin = getResources().getDimensionPixelOffset(marginRightRes);
        addView(imageView, layoutParams);
    }

    /**
     * Computes pan offsets from a point. For example, width 1000, x 750 and scale 2 give
     * (750-500)/1000*2*-1 = -0.5. isMoveState is cleared first, so resetXYToEdge then replaces the
     * offsets with the centred values.
     */
    private void doScale(float x, float y) {
        isMoveState = false;
        mEdge = mScaleFactor - 1;
        mAccTransX = (x - getWidth()/2) / getWidth() * mScaleFactor * (-1);
        mAccTransY = (y - getHeight()/2) / getHeight() * mScaleFactor * (-1);
        resetXYToEdge();
        // The Y offset is negated for the GL view, matching the inverted Y used when panning in
        // onTouch.
        mGlSurface.move(mAccTransX, -mAccTransY, false);
        mGlSurface.setScale(mScaleFactor, false);
        mGlSurface.requestRender();
        mLastFactor = mScaleFactor;
        if (onDataRateChangedListener != null) {
            Message msg = Message.obtain();
            msg.what = ON_SCREEN_SCALE_CHANGED;
            Bundle data = new Bundle();
            data.putFloat("scale", mLastFactor);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }
    
    /**
     * Applies a scale to the GL view and posts ON_SCREEN_SCALE_CHANGED. It leaves mScaleFactor and
     * the pan offsets unchanged.
     */
    public void doScale(float desScale, boolean anim) {
    	if (mGlSurface == null) {return;}
        mGlSurface.setScale(desScale, anim);
        mGlSurface.requestRender();
        AntsLog.d(TAG, "doScale onDataRateChangedListener=" + onDataRateChangedListener);
        if (onDataRateChangedListener != null) {
            Message msg = Message.obtain();
            msg.what = ON_SCREEN_SCALE_CHANGED;
            Bundle data = new Bundle();
            data.putFloat("scale", desScale);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }
    
    /**设置当前window为小窗口*/
    public void setViewToMini() {
    	float miniScale = mGlSurface.getMiniScale();
    	doScale(miniScale, true);
    }
    
    public int getScreenWidth() {
    	return this.screenWidth;
    }
    
    public int getmSurfaceHeight() {
    	return mSurfaceHeight;
    }
    
    public float getmScaleFactor() {
    	return mScaleFactor;
    }
    
    /**
     * Clamps the requested zoom before applying it. For example, 5 becomes 4, and 0.5 becomes 0.64
     * in portrait or 1.0 in landscape.
     */
    public void requestZoom(float desScale) {
    	if (desScale > MAX_SCALE) {
    		mScaleFactor = MAX_SCALE;
    	} else if (desScale < NOT_FULL_MIN_SCALE && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
    		mScaleFactor = NOT_FULL_MIN_SCALE;
    	} else if (desScale < FULL_SCREEN_MIN_SCALE && mOrientation != Configuration.ORIENTATION_PORTRAIT) {
            mScaleFactor = FULL_SCREEN_MIN_SCALE;
        } else {
            mScaleFactor = desScale;
        }
    	doScale(mScaleFactor, false);
    }
    
    public interface OnMotionClickListener {
        void onMotionClick(View view, MotionEvent motionEvent);
    }

    public OnMotionClickListener mOnMotionClickListener;
    
    public void setOnMotionClickListener(OnMotionClickListener oMotionClickListener) {
    	this.mOnMotionClickListener = oMotionClickListener;
    }

    public OnFlingListener mOnFlingListener;
    public interface OnFlingListener {
        void onFingDirection(int direction);
    }

    public void setOnFliginListener(OnFlingListener oIvonFlingListener) {
        this.mOnFlingListener = oIvonFlingListener;
    }

    /**
     * Called by PhotoTextureView and passed on with this player as the view.
     */
    @Override
    public void onMotionClick(MotionEvent motionEvent) {
        if (mOnMotionClickListener != null) {
            mOnMotionClickListener.onMotionClick(this, motionEvent);
        }
    }

    @Override
    public void jumpToPosition(int x, int y) {
        if (mOnPizJumpListener != null) {
            mOnPizJumpListener.jumpToPosition(x, y);
        }
    }

    public OnPizJumpListener mOnPizJumpListener;

    public interface OnPizJumpListener {
        void jumpToPosition(int x, int y);
    }

    public void setOnPizJumpListener(OnPizJumpListener onPizJumpListener) {
        this.mOnPizJumpListener = onPizJumpListener;
    }

    /**
     * Keeps only a reference. capture encodes whatever buffer it holds at that time.
     */
    public void addYUVData(YUVData yuvData) {
        mLastYUVData = yuvData;
    }

    /**
     * Producer entry for the decode thread. The notify comes after the add, so a waiting thread
     * wakes and finds the frame.
     */
    public void addAvFrame(AVFrame avFrame) {
        synchronized (OBJECT) {
            videoFrameQueue.add(avFrame);
        }
        synchronized (mWaitObject) {
            mWaitObject.notifyAll();
        }
    }

    /**
     * When the staging queue is over its limit, all staged frames are dropped. For example, a call
     * that finds 201 frames clears them and leaves only the new frame.
     */
    public void addToBuffer(AVFrame avFrame) {
    	if (mAVFrameQueue.size() > QUEUE_AV_FRAME_MAX_SIZE) {
    		mAVFrameQueue.clear();
    	}
        mAVFrameQueue.add(avFrame);
    }
    
    public void clearBuffer() {
    	mAVFrameQueue.clear();
    }
    
    /**
     * Moves staged frames in arrival order, then wakes the decoder once.
     */
    public void flushBuffer() {
        synchronized (OBJECT) {
            while(!mAVFrameQueue.isEmpty()) {
                videoFrameQueue.add(mAVFrameQueue.poll());
            }            
        }
        synchronized (mWaitObject) {
            mWaitObject.notifyAll();
        }
    }
    
    /**
     * Walks from the tail and keeps everything up to and including the newest I-frame. For
     * example, [P0, I1, P2, I3, P4] becomes [I3, P4]. A queue with no I-frame is left unchanged.
     */
    public void clearBufferUntilLastIFrame() {
    	synchronized (OBJECT) {
    		int preSize = videoFrameQueue.size();
    		boolean isFirstIFrame = false;		
    		for (int i = videoFrameQueue.size() - 1; 0 <= i ; i--){
    			if (isFirstIFrame) {
    				videoFrameQueue.remove(i);
    			} else {
    				if (!isFirstIFrame && videoFrameQueue.get(i).isIFrame()){    					
    					isFirstIFrame = true;
    				}
    			}
    		}	
			AntsLog.d(TAG, "clearBufferUntilLastIFrame preQueue:" + preSize + ", curQueue:" + videoFrameQueue.size());
		}
    }

    private final Object OBJECT = new Object();

    /**
     * Most recent I-frame whose data exceeds 36 bytes. The decode thread compares resolutions
     * against it, and snap uses it to check that a frame has been drawn.
     */
    private AVFrame lastAvframe = null;


    /**
     * The no-argument Handler binds to the Looper of the thread that builds the view, so listener
     * callbacks posted from worker threads run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case ON_DATA_RATE_CHANGED:
                    if (onDataRateChangedListener != null) {
                        onDataRateChangedListener.onDataRateChanged(msg.arg1, msg.arg2);
                    }
                    break;

                case ON_FRAME_RATE_CALCULATE:
                    if(onDataRateChangedListener != null){
                        // A missing frame rate is reported as 0, and a missing scale as 1 further
                        // down.
                        int data = msg.getData().getInt("frameRate", 0);
                        onDataRateChangedListener.onFrameRateCalculate(data);
                    }
                    break;

                case ON_LONG_TIME_NO_DATA:
                    if(onDataRateChangedListener!=null){
                        onDataRateChangedListener.onLongTimeNoDataHappened();
                    }
                    break;

                case ON_LONG_TIME_DECODE_ERROR:
                    if(onDataRateChangedListener!=null)
                        onDataRateChangedListener.onLongTimeDecodeErrorHappened();
                    break;

                case ON_FRAME_BUFFER_IS_FULL:
                    if(onDataRateChangedListener!=null)
                        onDataRateChangedListener.onFrameBufferIsFull();
                    break;

                case ON_SCREEN_SCALE_CHANGED:
                    if (onDataRateChangedListener != null) {
                        float data = msg.getData().getFloat("scale", 1);
                        onDataRateChangedListener.onScreenScaleChanged(data);
                    }
                    break;
                case ON_SCREEN_WINDOW_CHANGED:
                    if (onDataRateChangedListener != null) {
                        boolean isFinger = msg.getData().getBoolean("isFinger");
                        int w = msg.getData().getInt("width");
                        int h = msg.getData().getInt("height");
                        int x1 = msg.getData().getInt("x1");
                        int y1 = msg.getData().getInt("y1");
                        int x2 = msg.getData().getInt("x2");
                        int y2 = msg.getData().getInt("y2");
                        onDataRateChangedListener.onScreenWindowChanged(isFinger, w, h, x1, y1, x2, y2);
                    }
                    break;
            }
        }
    };

    /**
     * Turns a tap into percentages of the displayed photo. For example, a 1920x1080 photo in a
     * 1000x600 view at scale 1 gives photoWith 1066.7 and side overhang 33.3. A tap at (500,300)
     * with no offset then maps to (50,50). Only Y is clamped to 0..100.
     */
    private Pair<Integer, Integer> calcJumpPosition(MotionEvent e) {
        float photoFactor = 1.0f * mGlSurface.getPhotoWith() / mGlSurface.getPhotoHeight();
        float photoWith = mGlSurface.getHeight() * photoFactor * mGlSurface.getScale();
        float photoHeight = mGlSurface.getHeight() * 1.0f * mGlSurface.getScale();
        float topEdgeWith = (photoWith - mGlSurface.getWidth()) / 2;
        float topEdgeHeight = (photoHeight - mGlSurface.getHeight()) / 2;
        float realX = e.getX() + topEdgeWith - (mGlSurface.getOffsetX() / 2);
        float realY = e.getY() + (mGlSurface.getOffsetY() / 2) + topEdgeHeight;
        int x = (int) ((realX * 100) / photoWith);
        int y = (int) ((realY * 100) / photoHeight);
        if (y < 0) y = 0;
        if (y > 100) y = 100;
        AntsLog.d("Pos", "percentX:" + x + ", percentY:" + y);
        return new Pair<Integer, Integer>(x, y);
    }

    /**
     * Interrupting the rate thread ends its 2 s sleep at once, while stopThread wakes a waiting
     * decode thread. The fields are nulled so startCalculatingRate can create a new thread.
     */
    public void release() {
        if (ijkMediaPlayer != null) {
            ijkMediaPlayer.release();
        }
        if (mThreadDecodeVideo != null) {
            mThreadDecodeVideo.stopThread();
            mThreadDecodeVideo = null;
        }
        if (mThreadCalculatingRate != null) {
            mThreadCalculatingRate.interrupt();
            mThreadCalculatingRate.stopThread();
            mThreadCalculatingRate = null;
        }
    }

    /**
     * Lifecycle calls forward to the GL view and do nothing in Ijk mode. The WithoutClean variants
     * call the GL view's matching non-clearing methods.
     */
    public void resumeWithoutClean() {
        if (mGlSurface != null) {
            mGlSurface.onResumeWithoutClean();
        }
    }

    public void resume() {
        if (mGlSurface != null) {
            mGlSurface.onResume();
        }
    }

    /**
     * Ignores a null bitmap and the Ijk path.
     */
    public void addBitmap(Bitmap bitmap) {
        if (mGlSurface != null && bitmap != null) {
            mGlSurface.setFirstBitmap(bitmap);
        }
    }

    public void pauseWithoutClean() {
        if (mGlSurface != null) {
            mGlSurface.onPauseWithoutClean();
        }
    }

    public void pause() {
        if (mGlSurface != null) {
            mGlSurface.onPause();
        }
    }

    public YUVData getLastYUVData() {
        return mLastYUVData;
    }

    public AVFrame getLastAvframe() {
        return lastAvframe;
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Fires only once the detector has ruled out a double tap.
         */
        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (mOnMotionClickListener != null) {
                mOnMotionClickListener.onMotionClick(AntsVideoPlayer4.this, e);
            }
            return super.onSingleTapConfirmed(e);
        }

        /**
         * The axis with the larger movement wins. For example, a fling from (100,200) to (20,230)
         * has dx 80 and dy 30, so it is horizontal, and 80 > 50 reports LEFT. Movement under 50 px
         * reports nothing.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float startX = e1.getX();
            float startY = e1.getY();
            float endX = e2.getX();
            float endY = e2.getY();
            AntsLog.e(TAG, "startX = " + startX + " startY = " + startY + " endX = " + endX + " endY = " + endY);
            if (Math.abs(startX - endX) > Math.abs(startY - endY)) {
                AntsLog.e(TAG, "horizontal fling");
                if (startX - endX > FLIP_DISTANCE) {
                    AntsLog.e(TAG, "to left");
                    if (mOnFlingListener != null) {
                        mOnFlingListener.onFingDirection(PanDirection.PTZ_DIRECTION_LEFT.getDirectionCode());
                    }
                } else if (endX - startX > FLIP_DISTANCE) {
                    AntsLog.e(TAG, "to right");
                    if (mOnFlingListener != null) {
                        mOnFlingListener.onFingDirection(PanDirection.PTZ_DIRECTION_RIGHT.getDirectionCode());
                    }
                }
            } else {
                AntsLog.e(TAG, "vertical fling");
                if (startY - endY > FLIP_DISTANCE) {
                    AntsLog.e(TAG, "to up");
                    if (mOnFlingListener != null) {
                        mOnFlingListener.onFingDirection(PanDirection.PTZ_DIRECTION_UP.getDirectionCode());
                    }
                } else if (endY - startY > FLIP_DISTANCE) {
                    AntsLog.e(TAG, "to down");
                    if (mOnFlingListener != null) {
                        mOnFlingListener.onFingDirection(PanDirection.PTZ_DIRECTION_DOWN.getDirectionCode());
                    }
                }
            }
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        /**
         * When a jump listener is set, a double tap only sends a jump position and the zoom is
         * left alone.
         */
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            if (mOnPizJumpListener != null) {
                Pair<Integer, Integer> position = calcJumpPosition(e);
                mOnPizJumpListener.jumpToPosition(position.first, position.second);
                return true;
            }
            if (allowClickOnly) {
                return true;
            }
            // Full screen cycles between 1 and 2: a scale above 1 or below 0.9 goes to 1, and a
            // scale in 0.9..1 goes to 2. Otherwise the cycle is 1 and the mini scale: a scale
            // above 1 or at most 0.9 goes to 1, and a scale in (0.9, 1] goes to mini.
            if (isFullScreen) {
                if (mGlSurface.getScale() > 1){
                    mScaleFactor = 1;
                } else if (mGlSurface.getScale() < 0.9) {
                    mScaleFactor = 1;
                } else {
                    mScaleFactor = 2;
                }
            } else {
                if (mGlSurface.getScale() > 1){
                    mScaleFactor = 1;
                } else if (mGlSurface.getScale() > 0.9f) {
                    mScaleFactor = mGlSurface.getMiniScale();
                } else {
                    mScaleFactor = 1;
                }
            }
            doScale(mScaleFactor, true);

            if (onScaleChangeListener != null) {
                onScaleChangeListener.onScaleChanged(mScaleFactor);
            }

            return true;
        }
    }
    /**
     * Scaling
     *
     */
    private float mEdge = 0f;

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // While set, ACTION_MOVE skips panning. ACTION_UP, ACTION_POINTER_UP and ACTION_CANCEL
            // clear it.
            mZooming = true;
            return super.onScaleBegin(detector);
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scales from the GL view's current scale, bounded by mini scale and MAX_SCALE. For
            // example, 3.8 with a factor of 1.2 gives 4.56, which is clamped to 4.
            final float scale = mGlSurface.getScale() * detector.getScaleFactor();
            mScaleFactor = Math.max(mGlSurface.getMiniScale(), Math.min(scale, AntsVideoPlayer4.MAX_SCALE));
            doScale(mScaleFactor, false);
            if (onScaleChangeListener != null) {
                onScaleChangeListener.onScaleChanged(mScaleFactor);
            }
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
        }
    }

    /**
     * While panning, keeps X in [-(mEdge+mSurfacediff), mEdge] and Y in [-mEdge, mEdge]. Otherwise
     * it centres the picture, with X at minus half of mSurfacediff.
     */
    private void resetXYToEdge() {
        if (isMoveState) {
            if (mAccTransX > mEdge) {
                mAccTransX = mEdge;
            }
            if (mAccTransX < -(mEdge+mSurfacediff)) {
                mAccTransX = -(mEdge+mSurfacediff);
            }
            if (mAccTransY > mEdge) {
                mAccTransY = mEdge;
            }
            if (mAccTransY < -mEdge) {
                mAccTransY = -mEdge;
            }
        } else {
            mAccTransX = -mSurfacediff / 2;
            mAccTransY = 0f;
        }
    }

    /**
     * Handles three modes in priority order: dragging the whole view, gesture control of the
     * picture, or swallowing the event. It returns true in every mode, so the child view never
     * handles the touch itself.
     */
    public boolean onTouch(View v, MotionEvent event) {
    	if(canDrag){//可拖动
    		// Stops ancestors such as scroll containers from taking over the gesture. The flag is
    		// cleared again on release.
    		this.getParent().requestDisallowInterceptTouchEvent(true);
            final View parent = (View) getParent();
            parentWidth = parent.getWidth();
            parentHeight = parent.getHeight();
            int action = event.getAction();

            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN: {
                    startTime = System.currentTimeMillis();
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();
                    break;
                }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                	// Both ACTION_UP and ACTION_CANCEL within 100 ms of the press are reported as
                	// a click.
                	if (System.currentTimeMillis() - startTime < 100) {
                    	if (this.mOnMotionClickListener != null) {
                    		this.mOnMotionClickListener.onMotionClick(this, event);
                    	}
                    }
                	this.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                case MotionEvent.ACTION_MOVE: {
                    // Raw screen coordinates are used because the view moves under the finger, and
                    // local coordinates would shift with every margin change.
                    int dx = (int) event.getRawX() - lastX;
                    int dy = (int) event.getRawY() - lastY;

                    // Requires the parent to be a RelativeLayout. For example, topMargin 100 plus
                    // dy 50 with maxMarginTop 120 ends at 120.
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
                    layoutParams.topMargin += dy;
                    if (layoutParams.topMargin<minMarginTop){
                        layoutParams.topMargin=minMarginTop;
                    } else if (layoutParams.topMargin>maxMarginTop){
                        layoutParams.topMargin=maxMarginTop;
                    }
                    layoutParams.leftMargin += dx;
                    if (layoutParams.leftMargin<minMarginLeft){
                        layoutParams.leftMargin=minMarginLeft;
                    } else if (layoutParams.leftMargin>maxMarginLeft){
                        layoutParams.leftMargin=maxMarginLeft;
                    }
                    lastX = (int) event.getRawX();
                    lastY = (int) event.getRawY();

                    parent.requestLayout();
                    return true;
                }
            }

            parent.requestLayout();
            return true;
    	} else if (canTouch) {//可触摸操作
	        this.getParent().requestDisallowInterceptTouchEvent(true);
	        // The gesture detector sees every event first, so taps, double taps and flings still
	        // work when allowClickOnly blocks pinch and pan.
	        mGestureDetector.onTouchEvent(event);
	        if (allowClickOnly) {
		        return true;
	        }
	        mScaleDetector.onTouchEvent(event);
	
	        final int action = event.getAction();
	
	        switch (action & MotionEvent.ACTION_MASK) {
	            case MotionEvent.ACTION_DOWN: {
	                final float x = event.getX();
	                final float y = event.getY();
	
	                mLastTouchX = x;
	                mLastTouchY = y;
	                mActivePointerId = event.getPointerId(0/*pointerIndex*/);
	                break;
	            }
	            case MotionEvent.ACTION_MOVE: {
	                isMoveState = true;
	                // Pans by the distance from the previous event, so each move applies only the
	                // new movement.
	                if (!mZooming) {
	                    final float x = event.getX();
	                    final float y = event.getY();
	
	                    final float dx = x - mLastTouchX;
	                    float dy = y - mLastTouchY;
	                    dy = dy * -1;//y方向取反
	
	                    mGlSurface.move(dx, dy, true);
	                    mGlSurface.requestRender();
	
	                    mLastTouchX = x;
	                    mLastTouchY = y;
	                }
	                break;
	            }
	
	            case MotionEvent.ACTION_UP: {
	                mZooming = false;
	                mActivePointerId = INVALID_POINTER_ID;
	                break;
	            }
	
	            case MotionEvent.ACTION_POINTER_UP: {
	                mZooming = false;
	                // Extracts the index of the lifted pointer from the action bits and hands the
	                // active id to the other pointer.
	                final int pointerIndex = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
	                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
	                final int pointerId = event.getPointerId(pointerIndex);
	                if (pointerId == mActivePointerId) {
	                    // This was our active pointer going up. Choose a new
	                    // active pointer and adjust accordingly.
	                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
	                    mActivePointerId = event.getPointerId(newPointerIndex);
	                }
	                break;
	            }
	            case MotionEvent.ACTION_CANCEL:
	                mZooming = false;
	                mActivePointerId = INVALID_POINTER_ID;
	                break;
	        }
	        return true;
    	} else {//不可触摸
    		return true;
    	}
    }

    public boolean mZooming = false;

    /**
     * Called by the GL view. The values are packed into a Bundle and posted, so the listener runs
     * on the handler's thread.
     */
    @Override
    public void onScreenWindowChanged(boolean isFinger, int w, int h, int x1, int y1, int x2, int y2) {
        if (onDataRateChangedListener != null) {
            Message msg = Message.obtain();
            msg.what = ON_SCREEN_WINDOW_CHANGED;
            Bundle data = new Bundle();
            data.putBoolean("isFinger", isFinger);
            data.putInt("width", w);
            data.putInt("height", h);
            data.putInt("x1", x1);
            data.putInt("y1", y1);
            data.putInt("x2", x2);
            data.putInt("y2", y2);
            msg.setData(data);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Fits a 16:9 surface to the screen's long side, and if it would be too tall, fits it to the
     * short side instead. For example, 2340x1080 gives 2340x1316, which is too tall and becomes
     * 1920x1080, centred.
     */
    public void layOutLandscape() {
        isFullScreen = true;
        mSurfacediff = 0;
        //按照16 ：9 的标准计算，横屏观看
        mSurfaceWidth = screenHeight;
        mSurfaceHeight = screenHeight * 9 / 16;
        if (mSurfaceHeight > screenWidth) {
            mSurfaceHeight = screenWidth;
            mSurfaceWidth = screenWidth * 16 / 9;
        }

        FrameLayout.LayoutParams lp = new LayoutParams(
                mSurfaceWidth, mSurfaceHeight);
        lp.gravity = Gravity.CENTER;
        if (mGlSurface!= null)
            mGlSurface.setLayoutParams(lp);
        mOrientation = Configuration.ORIENTATION_LANDSCAPE;
    }

    public void layOutLandscapeMix() {
        isFullScreen = true;
        mSurfacediff = 0;
        mSurfaceWidth = screenHeight;
        mSurfaceHeight = screenHeight * 9 / 16;
        if (mSurfaceHeight > screenWidth) {
            mSurfaceHeight = screenWidth;
            mSurfaceWidth = screenWidth * 16 / 9;
        }
        // Same fit as layOutLandscape, then doubles the height. For example, 1080 becomes 2160.
        mSurfaceHeight = 2 * mSurfaceHeight;

        FrameLayout.LayoutParams lp = new LayoutParams(
                mSurfaceWidth, mSurfaceHeight);
        lp.gravity = Gravity.CENTER;
        if (mGlSurface!= null)
            mGlSurface.setLayoutParams(lp);
        mOrientation = Configuration.ORIENTATION_LANDSCAPE;
    }

    public int getSurfaceWidth() {
        return mSurfaceWidth;
    }
    public int getSurfaceHeight() {
        return mSurfaceHeight;
    }

    public void layOutPortrait() {
        isFullScreen = false;
        mSurfaceWidth = screenWidth;
        // screenWidth*9/16 is integer division before the float scale is applied. The surface has
        // no gravity, so it sits at the top-left.
        mSurfaceHeight = (int) (screenWidth * 9 / 16*surfaceScale);
        FrameLayout.LayoutParams lp = new LayoutParams(
                mSurfaceWidth, mSurfaceHeight);
        if (mGlSurface!= null)
            mGlSurface.setLayoutParams(lp);
        mOrientation = Configuration.ORIENTATION_PORTRAIT;
    }
    
    /**
     * When set, only taps, flings and double-tap jumps are handled. Pinch zoom and panning are
     * skipped.
     */
    private boolean allowClickOnly = false;
    
    public void setAllowClickOnly(boolean allow) {
    	this.allowClickOnly = allow;
    }

    /**
     * Sets the exact surface size in pixels and marks the orientation as portrait for requestZoom
     * and the sensor handler.
     */
    public void layOutPortrait(int w, int h) {
        isFullScreen = false;
        mSurfaceWidth = w;
        mSurfaceHeight = h;
        FrameLayout.LayoutParams lp = new LayoutParams(
                mSurfaceWidth, mSurfaceHeight);
        if (mGlSurface!= null)
            mGlSurface.setLayoutParams(lp);
        mOrientation = Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Assumes the GL view holds FrameLayout params, which every layOut method sets.
     */
    public void setTopMargin(int margin){
        if(mGlSurface != null){
            FrameLayout.LayoutParams lp = (LayoutParams) mGlSurface.getLayoutParams();
            lp.topMargin = margin;
            mGlSurface.requestLayout();
        }
    }

    /**
     * Resets the zoom to 1 and the stored offsets. Only the scale is pushed to the GL view.
     */
    private void resetRenderParams(boolean leftOrRight) {

        if (leftOrRight) {
            mAccTransX = -mSurfacediff / 2;
        } else {
            mAccTransX = 0f;
        }
        mAccTransY = 0f;
        mScaleFactor = 1f;
        mEdge = mScaleFactor - 1;
        mGlSurface.setScale(mScaleFactor, false);
        if (onScaleChangeListener != null) {
            onScaleChangeListener.onScaleChanged(mScaleFactor);
        }
    }

    public void setOnScaleChangeListener(OnScaleChangeListener onScaleChangeListener) {
        this.onScaleChangeListener = onScaleChangeListener;
    }

    /**
     * The worker threads keep running after detachment until release or clearView stops them.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Set by the layout methods. requestZoom uses it to choose the minimum zoom, and the sensor
     * handler scrolls only in portrait.
     */
    private int mOrientation = Configuration.ORIENTATION_PORTRAIT;

    public void capture(String destJpg) {
        if (mLastYUVData == null) return;
        // Converts the planar YUV buffer to NV21 with AntsUtil, because YuvImage needs that
        // layout. It then encodes the whole frame as a quality-100 JPEG into destJpg.
        YuvImage image = new YuvImage(AntsUtil.yuv420pToyuv420sp(mLastYUVData.yuvbuf, mLastYUVData.width, mLastYUVData.height), ImageFormat.NV21, mLastYUVData.width, mLastYUVData.height, null);
        try {
            FileOutputStream filecon = new FileOutputStream(destJpg);
            image.compressToJpeg(
                    new Rect(0, 0, mLastYUVData.width,
                            mLastYUVData.height), 100,
                    filecon);// 将NV21格式图片以质量100压缩成Jpeg写入文件
            filecon.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public int getOrientation() {
        return mOrientation;
    }

    private final static int MAX_DELAY_FRAME = 100;


    /**
     * Sensor manager obtained in init. The fields after it track the tilt-scroll state.
     */
    private SensorManager mSensorManager = null;
    boolean mSensorEventListenerRegistered = false;
    Interpolator mSensorScrollInterpolator = new LinearInterpolator();
    boolean mIsSensorScroll = false;
    boolean hasSeneorScrolled = false;
    float mLastOrientationZ = 0f;
    float mLastOrientationY = 0f;
    float mLastOrientationX = 0f;

    // 竖屏时根据方向传感器的水平转动平移画面
    SensorEventListener mSensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Values 0, 1 and 2 of the orientation sensor are azimuth, pitch and roll in degrees.
            // Scrolling turns on while pitch is below -60 and records the starting azimuth.
            if (event.sensor.getType() == Sensor.TYPE_ORIENTATION && mOrientation == Configuration.ORIENTATION_PORTRAIT) {
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                if (mZooming) {
                    return;
                }
                // Ignored while pinching or when zoomed out below 1.
                if (mScaleFactor < 1.0) {
                    return;
                }
                if (y < -60) {
                    if (!mIsSensorScroll) {
                        mIsSensorScroll = true;
                        mLastOrientationX = x;
                    }
                } else if (mIsSensorScroll) {
                    mIsSensorScroll = false;
                }
                if (mIsSensorScroll) {
                    int dx = (int) (mLastOrientationX - x);
                    // A change of 90 degrees or more, such as 359 to 1 wrapping to 358, is
                    // ignored. The ratio makes a 90-degree turn move about one displayed photo
                    // width, multiplied by the zoom.
                    if (Math.abs(dx) > 0 && Math.abs(dx) < 90 && mGlSurface.getPhotoWith() > 0
                            && mGlSurface.getPhotoHeight() > 0) {
                        float ratio = mSurfaceHeight * mGlSurface.getPhotoWith()
                                / (mGlSurface.getPhotoHeight() * 90);
                        float moveX = dx * mScaleFactor * ratio;
                        mGlSurface.move(moveX, 0f, false);
                        mGlSurface.requestRender();
                        hasSeneorScrolled = true;
                    }
                    mLastOrientationX = x;
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    };

    /**
     * Samples the byte count about every 2 s and posts kbps and bytes to the handler. It also
     * raises the no-data event on a low average.
     */
    private class ThreadCalculatingRate extends Thread {
        private int second = 0;
        private int dataCount;
        private boolean isRunning;
        public void run() {
            isRunning = true;
            while (isRunning) {
                // Reading and resetting bitcount under LOCK keeps the decode thread from adding
                // bytes between the read and the reset.
                synchronized (LOCK) {
                    long now = System.currentTimeMillis();
                    int during = (int) (now - lastCalculateTime);
                    // kbps = bytes/1024*8 per ms*1000, rounded up. For example, 50000 bytes in
                    // 2000 ms gives 48.83 KB, which is 390.6 kbit over 2 s, about 195.3, reported
                    // as 196.
                    int calcKbp = (int) Math.ceil((bitcount * 1.0 / 1024) * 8.0 / (during) * 1000);
                    int dataCountPerSecond = (int)bitcount;
                    lastCalculateTime = now;
                    bitcount = 0;
                    dataCount += calcKbp;
                    // Each pass covers one 2 s sleep, so second reaches 6 after three samples.
                    // Their kbps sum is then divided by 3, the number of samples. Example: 20 +
                    // 20 + 20 gives 20, which raises no-data. An average of exactly 0 does not.
                    second += 2;
                    if (second == 6) {
                        int averageData = (dataCount / 3);
                        if (averageData != 0 && averageData < 30) {
                            mHandler.sendEmptyMessage(ON_LONG_TIME_NO_DATA);
                        }
                        second = 0;
                        dataCount = 0;
                    }
                    Log.d("ThreadCalculatingRate", "------kbps = " + calcKbp);
                    Log.d("ThreadCalculatingRate", "------bytes = " + dataCountPerSecond);
                    Message msg = Message.obtain();
                    msg.what = ON_DATA_RATE_CHANGED;
                    msg.arg1 = calcKbp;
                    msg.arg2 = dataCountPerSecond;
                    mHandler.sendMessage(msg);
                }
                try {
                    // Sleeps outside the lock so the decode thread is never blocked during the
                    // wait. An interrupt from release ends the loop.
                    Thread.sleep(2000);
                } catch (InterruptedException e) {
                    break;
                }
            }
        }

        /**
         * Only clears the flag. The loop ends after its current sleep.
         */
        public void stopThread(){
            isRunning = false;
        }
    }

    /**
     * Consumer of videoFrameQueue. It draws frames, counts them per timestamp, paces playback and
     * trims the queue when it grows past 100.
     */
    private class ThreadDecodeVideo extends Thread {
        public boolean isRunning = true;
        private long prets = 0;
        
        private long firstPlayTime = -1;
        private long lastPlayTime = -1;
        private int preFramePerSecond = 0;     // 上一秒的帧率
        private int curFrameTimestamp = 0;
        private int curFramePerSecond = 0;

        /**
         * Sleeps long enough to match the stream's timing. dTime is the ms since the previous
         * frame finished, and curfps is the expected interval in ms. During the first 2 s of
         * playback it never waits, so frames build up in the queue.
         */
        private boolean ctrlFrameFlowRate(long dTime, long curfps, AVFrame avFrame) {
            if (firstPlayTime == -1) {
                firstPlayTime = System.currentTimeMillis();
            }

            long ctrl = 0;
            long timestamp = avFrame.getTimestamp_ms();
            long ts_diff = timestamp - this.prets;
            if (System.currentTimeMillis() - firstPlayTime < 2000) {
                //刚开始时，缓冲一定数量的帧
                ts_diff = 0;
                ctrl = 0;
            } else {
                if (ts_diff < 0) {
                    //当时间戳循环时，避免生成负数
                    long ts_diff2 = ts_diff + 1000;
                    if (ts_diff2 > 0) ts_diff = ts_diff2;
                }

                long ntime;
                // For example, curfps 40 and ts_diff 42 differ by 2, within 25%, so ntime is 42.
                // With dTime 10 the wait is 32. It becomes 57 if the queue is below target, or 27
                // if above. Waits under 2 become 0, and waits over 150 become 150.
                if (ts_diff >= 0 && ts_diff <= 1000 && !(Math.abs(ts_diff - curfps) > curfps * 0.25)) {
                    ntime = ts_diff;
                } else {
                    //当前帧与前帧时间戳间隔不正确或与帧率相差过大时，用帧率来计算时间间隔
                    ntime = curfps;
                }

                // No wait is applied when more than 10 frames are queued or the frame was already
                // late, so a backlog drains at decode speed.
                if (dTime <= ntime && videoFrameQueue.size() <= 10) {
                    ctrl = ntime - dTime;

                    if (videoFrameQueue.size() < mBufferQueueSize) {
                        //如果视频队列长度少于mBufferQueueSize，应当补一些时间，减少卡顿
                        ctrl = ctrl + 25;
                    } else if (videoFrameQueue.size() > mBufferQueueSize) {
                        //如果视频队列长度大于mBufferQueueSize，说明处理过慢，播放速度加快
                        ctrl = ctrl - 5;
                    }

                    if (ctrl < 2) {
                        //当时间间隔太小,不用控制时间
                        ctrl = 0;
                    }

                    if (ctrl > 150) {
                        //控制时间间隔上限
                        ctrl = 150;
                    }
                } else {
                    ctrl = 0;
                }
            }
            // prets is updated even during the first 2 s, so the first paced frame has a real
            // previous timestamp.
            this.prets = timestamp;

            AntsLog.d(TAG, "bufferSize:" + videoFrameQueue.size() + ", dTime:" + ts_diff + ", waitTime:" + ctrl + ", prepareTime:" + dTime + ", intervalTime:" + curfps + ", lastFPS:" + preFramePerSecond + ", curFrame:" + avFrame.toFrameString());

            if (ctrl > 0) {
                try {
                    Thread.sleep(ctrl);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            return true;
        }

        @Override
        public void run() {
            while (isRunning) {
                // The size check is a fast path. The poll happens under OBJECT and a null result
                // restarts the loop.
                if (videoFrameQueue.size() > 0) {
                	AVFrame avFrame = null;
                    synchronized (OBJECT) {
                    	avFrame = videoFrameQueue.poll();
					}
                    
                    if (avFrame == null) continue;
                    // Bytes are counted before the resolution check, so frames skipped below still
                    // count toward the data rate.
                    synchronized (LOCK) {
                        int dataSize = avFrame.getFrmSize();
                        bitcount += dataSize;
                        Log.d("ThreadCalculatingRate", "avFrame.getFrmSize() = " +  avFrame.getFrmSize());
                    }

                    // lastAvframe only changes on I-frames, so after a width change every
                    // non-I-frame is dropped until an I-frame at the new size arrives. Predicted
                    // frames need a reference at their own resolution.
                    if (lastAvframe != null && avFrame.getVideoWidth() != lastAvframe.getVideoWidth()) {
                        AntsLog.d(TAG, "[" + lastAvframe.getVideoWidth() + "," + lastAvframe.getVideoHeight() + "]-->" + "[" + avFrame.getVideoWidth() + "," + avFrame.getVideoHeight() + "], useCount:" + avFrame.useCount + ", frame:" + avFrame.toFrameString());
                        if (!avFrame.isIFrame()) {
                            continue;
                        }
                    }

                    // Wraps the packet for the GL view, which draws it.
                    VideoFrame videoFrame = new VideoFrame(avFrame.getCodecId(), avFrame.frmData,
                            avFrame.getFrmNo(),
                            avFrame.getFrmSize(),
                            avFrame.getVideoWidth(),
                            avFrame.getVideoHeight(),
                            avFrame.getTimeStamp(),
                            avFrame.isIFrame());
                    mGlSurface.drawVideoFrame(videoFrame);

                    // Counts frames that share a getTimeStamp() value. When the value changes, the
                    // finished count is published. For example, timestamps 10, 10, 10, 11 publish
                    // 3.
                    if(curFrameTimestamp == avFrame.getTimeStamp()){
                        curFramePerSecond ++;
                    }else {
                        preFramePerSecond = curFramePerSecond;
                        curFrameTimestamp = avFrame.getTimeStamp();
                        curFramePerSecond = 1;
                        if(onDataRateChangedListener != null){
                            Message message = Message.obtain();
                            message.what = ON_FRAME_RATE_CALCULATE;
                            Bundle bundle = new Bundle();
                            bundle.putInt("frameRate", preFramePerSecond);
                            message.setData(bundle);
                            mHandler.sendMessage(message);
                        }
                    }
                    AntsLog.d(TAG, "add frame to queue " + avFrame.toFrameString() + ", buffer size:" + videoFrameQueue.size() + ", last FPS:" + preFramePerSecond);
                    
                    long curTime = System.currentTimeMillis();
                    // lastPlayTime starts at -1, so the first dTime is huge and no wait is
                    // applied.
                    long dTime = curTime - lastPlayTime;
                    // Turns the last count into a frame interval in ms, with integer division. For
                    // example, 25 gives 40, 30 gives 33, and 0 gives 1000.
                    long fps = preFramePerSecond == 0 ? 1000 : 1000 / preFramePerSecond;
                    //流控
                    if(flowControl) {
                        ctrlFrameFlowRate(dTime, fps, avFrame);
                    }
                    // Measured after any pacing sleep, so the next dTime covers only the time
                    // spent getting and drawing the following frame.
                    lastPlayTime = System.currentTimeMillis();
                    
                    if(avFrame.isIFrame() && avFrame.frmData.length > 36) {
                        lastAvframe = avFrame;
                    }
                    
                    /**
                     * 判断如果视频队列大于100，清除最后一个关键帧之前的帧
                     */
                    if(videoFrameQueue.size() > 100) {
                    	AntsLog.d(TAG, "frame buffer is full");
                    	mHandler.sendEmptyMessage(ON_FRAME_BUFFER_IS_FULL);
                    	clearBufferUntilLastIFrame();
                    }
                }else {
                    // Woken by addAvFrame, flushBuffer or stopThread. The loop then checks the
                    // queue and isRunning again.
                    if(mWaitObject != null){
                        synchronized (mWaitObject) {
                            try {
                                mWaitObject.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        }

        /**
         * The notify is needed because a thread blocked in wait() would never see the cleared flag
         * otherwise.
         */
        public void stopThread() {
            isRunning = false;
            synchronized (mWaitObject) {
                mWaitObject.notifyAll();
            }
        }
    }

    /**
     * Each handler case checks the listener when the message is delivered, so events posted before
     * it is set are dropped.
     */
    public void setOnDataRateChangedListener(OnDataRateChangedListener onDataRateChangedListener) {
        this.onDataRateChangedListener = onDataRateChangedListener;
    }

    public void showSurfaceView() {
    }

    public void hideSurfaceView() {
    }

    /**
     * The Ijk path returns the TextureView's current bitmap. The GL path reports null until an
     * I-frame has been drawn.
     */
    public void snap(PhotoView2.PhotoSnapCallback callback) {
        if (useIjk) {
            if (callback != null) {
                callback.onSnap(mIjkSurface.getBitmap());
            }
        } else {
            if (lastAvframe == null) {
                callback.onSnap(null);
            } else {
                if (mGlSurface != null) mGlSurface.snap(callback);
            }
        }
    }

    /**
     * Applies the crop corners to the GL view and any renderer, and keeps them for a renderer
     * created later.
     */
    public void setPoints(float fLeft, float fTop, float fRight, float fBottom ) {
        if (mGlSurface != null)
            mGlSurface.setPoints(fLeft, fTop, fRight, fBottom);
        this.fLeft = fLeft;
        this.fTop = fTop;
        this.fRight = fRight;
        this.fBottom = fBottom;
        if(renderer != null)
            renderer.setPoints(fLeft, fTop, fRight, fBottom);
    }

    /**
     * Each method runs on mHandler's thread. onDataRateChanged receives kbps and the raw byte
     * count of the last sampling interval, which is about 2 s.
     */
    public interface OnDataRateChangedListener {
        void onDataRateChanged(int kbps, int bytes);
        void onFrameRateCalculate(int frameRate);
        void onLongTimeNoDataHappened();
        void onLongTimeDecodeErrorHappened();
        void onFrameBufferIsFull();
        void onScreenScaleChanged(float scale);

        void onScreenWindowChanged(boolean isFinger, int w, int h, int x1, int y1, int x2, int y2);
    }

    /**
     * Returns 0 in Ijk mode, where no GL view exists.
     */
    public int getViewWidth(){
        return this.mGlSurface != null? this.mGlSurface.getViewWidth():0;
    }

    public int getViewHeight(){
        return this.mGlSurface != null?this.mGlSurface.getViewHeight() : 0;
    }

    /**
     * The renderer only exists after resetPlayer, so these return 0 before that.
     */
    public int getTXViewWidth(){
        if(renderer != null) {
            AntsLog.d(TAG ,"GLRenderer getTXViewWidth getVideoWidth="+renderer.getVideoWidth());
            return renderer.getVideoWidth();
        }else {
            AntsLog.d(TAG ,"GLRenderer getTXViewWidth renderer null");
            return 0;
        }
    }

    public int getTXViewHeight(){
        if(renderer != null) {
            AntsLog.d(TAG ,"GLRenderer getTXViewHeight getVideoHight="+renderer.getVideoHight());
            return renderer.getVideoHight();
        }else {
            AntsLog.d(TAG ,"GLRenderer getTXViewHeight renderer null");
            return 0;
        }
    }

    /**
     * For the Ijk path, the flag only matters on the next resetPlayer, which installs the filter
     * only when it is true.
     */
    public void setMotionState(boolean isMove) {
        if (mGlSurface != null)
            mGlSurface.setMotionState(isMove);
        motionState = isMove;
    }

    /**
     * Pushed to the GL view and any current renderer, and kept for a renderer created later.
     */
    public void setUpdataRect(boolean isup) {
        if (mGlSurface != null)
            mGlSurface.setUpdataRect(isup);
        isupdata = isup;
        if (renderer != null) {
            renderer.setUpdata(isup);
        }
    }
}
