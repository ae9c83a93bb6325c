/*
 * Downloads a recording over P2P through native media calls and reports start, progress and
 * completion to one optional DownloadListener. init must run first: it registers this object for
 * native video events and P2P notifications, resets the native download crypto and passes device,
 * video and audio parameters from the strategy. startDownload raises the downloading flag and
 * starts native session 0. Video events on that session report progress or success, and the finish
 * check completes only once the native video queue is empty and the flag has been cleared.
 * cancelDownload stops without saving, deletes the download path and then unregisters through
 * release.
 */
package com.galnolor.esiotkit.media.download;

import android.util.Log;

import com.galnolor.esiotkit.core.entities.event.ESIotEvent;
import com.galnolor.esiotkit.media.strategy.IMediaStrategy;
import com.galnolor.esiotkit.media.util.JsonUtil;
import com.galnolor.esiotkit.p2p.P2PClientDelegate;
import com.galnolor.esiotkit.p2p.P2PNotifyListener;
import com.galnolor.esiotkit.p2p.VideoCallbackManager;
import com.galnolor.esiotkit.p2p.model.BaseCallbackMode;
import com.galnolor.esiotkit.p2p.net.Transactions;
import com.weldelia.security.p2p.jni.JNIBaseMedia;
import com.weldelia.security.p2p.jni.ZMediaJNI;

import java.io.File;

import org.koin.core.annotation.Singleton;

@Singleton
public class P2PDownloader implements IDownloader, P2PNotifyListener {
    private final static String TAG = "P2PDownloader";

    /**
     * 15 * 1000 = 15000, passed by startComposite as the timeout argument of startDownloadVideo.
     */
    protected static final int DEFAULT_TIME_OUT_SAVE_MP4_SDK = 15 * 1000;
    protected static final int DEFAULT_TIME_OUT_SAVE_MP4 = 15 * 1000;

    /**
     * Set by init and read by startComposite, so calling startDownload before init throws a
     * NullPointerException.
     */
    protected IMediaStrategy mDownloadStrategy;
    /**
     * Target path for the native download; success callbacks receive it, and stopComposite(false)
     * deletes it.
     */
    protected String mDownLoadPath;

    private Transactions mTransactions = new Transactions();

    /**
     * Optional; each callback site checks it for null, so without a listener the download still
     * runs but reports nothing.
     */
    private DownloadListener mDownloadListener;
    /**
     * Supplies getDuration() as the progress total in OnRecorderDuration and tryFinish, so
     * progress reporting also needs init first.
     */
    private ESIotEvent event;

    @Override
    public void init(IMediaStrategy mDownloadStrategy, ESIotEvent event) {
        this.event = event;
        VideoCallbackManager.getInstance().addVideoEventListener(mListener);
        P2PClientDelegate.getInstance().addNotifyListener(this);
        this.mDownloadStrategy = mDownloadStrategy;
        // Native download crypto is torn down, set up and fetched in that order, then the hub SN
        // and DID from the strategy's account info are handed over.
        ZMediaJNI.deinitDownloadCryptography();
        ZMediaJNI.initDownloadCryptography();
        ZMediaJNI.GetHistoryDownloadCrypto();
        ZMediaJNI.SetDownloadSN(mDownloadStrategy.getMediaAccountInfo().mHubSn,
                mDownloadStrategy.getMediaAccountInfo().mDidStr);
        JNIBaseMedia.setDownloadVideoParams(mDownloadStrategy.getVideoParams().videoEncodeType,
                mDownloadStrategy.getVideoParams().width, mDownloadStrategy.getVideoParams().height, mDownloadStrategy.getVideoParams().frameRate, mDownloadStrategy.getVideoParams().gopSize);
        JNIBaseMedia.setDownloadAudioParams(
                mDownloadStrategy.getAudioParam().mAudioType,
                mDownloadStrategy.getAudioParam().mBitRates,
                mDownloadStrategy.getAudioParam().mSampleRate,
                mDownloadStrategy.getAudioParam().mChannelCount);
    }

    @Override
    public void release() {
        // Only clears the flag and removes the two listeners that init registered; the native
        // download is not stopped here, which is why cancelDownload calls stopComposite before
        // this.
        setDownloading(false);

        Log.d(TAG, "release");

        P2PClientDelegate.getInstance().removeNotifyListener(this);

        VideoCallbackManager.getInstance().removeVideoEventListener(mListener);
    }

    @Override
    public void startDownload(String filePath, String fileName) {
        // The flag is raised before the native start so that tryFinish cannot complete early on an
        // empty queue; it stays true until P2P event 1304 or release clears it.
        setDownloading(true);

        resetIDEL(filePath, fileName);

        startComposite();
    }

    /**
     * Stores downloadPath as the target for startComposite and stopComposite; localPath is not
     * read.
     */
    public void resetIDEL(String downloadPath, String localPath) {
        mDownLoadPath = downloadPath;
    }

    @Override
    public void cancelDownload() {
        // With forceSave false, stopComposite deletes mDownLoadPath before release removes the
        // listeners.
        stopComposite(false);
        release();
    }

    @Override
    public void setDownloadListener(DownloadListener downloadListener) {
        mDownloadListener = downloadListener;
    }

    private void startComposite() {
        // Starts native session 0, the same id the event listener accepts and stopComposite stops,
        // and passes mDownLoadPath for both path arguments. onStart fires as soon as the call
        // returns, without waiting for a native event.
        JNIBaseMedia.startDownloadVideo(0, mDownLoadPath, mDownLoadPath, DEFAULT_TIME_OUT_SAVE_MP4_SDK, 1, mDownloadStrategy.getVideoParams().bonding);
        if (mDownloadListener != null) {
            mDownloadListener.onStart();
        }
    }

    /**
     * Shares the monitor with tryFinish, so a save on finish and a cancel cannot run at the same
     * time. forceSave true keeps the output; false deletes the whole download path recursively.
     */
    protected synchronized void stopComposite(boolean forceSave) {
        JNIBaseMedia.stopDownloadVideo(0, forceSave);
        if (!forceSave) {
            deleteDirectory(mDownLoadPath);
        }
    }

    private void onSucceed() {
        if (mDownloadListener != null) {
            mDownloadListener.onSucceed(mDownLoadPath);
        }
    }

    /**
     * Any sessionId other than 0 is logged and ignored, because only session 0 is ever started
     * here.
     */
    private final VideoCallbackManager.VideoEventListener mListener = (sessionId, event, jsonStr) -> {
        Log.e(TAG, "onEvent: eventType = " + event + ",payload = " + jsonStr);
        if (sessionId != 0) {
            Log.e(TAG, "onEvent: playId != mPlayerId,playId = " + sessionId + ",mPlayerId = " + 0);
            return;
        }
        switch (event) {
            // record finished
            case 4001:
                onSucceed();
                break;
            // recorder duration update
            case 4007:
                OnRecorderDuration(jsonStr);
                break;
            // download stopped
            case 4009:
                tryFinish();
                break;
        }
    };


    /**
     * Deletes a file or a directory tree depth first: nested directories are emptied by recursion
     * before the top path goes. Returns false for null or a missing path and true otherwise,
     * whatever the single delete calls return.
     */
    public static boolean deleteDirectory(String sPath) {
        if (sPath == null) {
            return false;
        }
        File dirFile = new File(sPath);
        if (!dirFile.exists()) {
            return false;
        }
        if (dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null) {
                for (File file : files) {// 删除所有文件
                    if (file.isDirectory()) {
                        deleteDirectory(file.getAbsolutePath());
                    } else {
                        file.delete();
                    }
                }
            }
        }

        dirFile.delete();
        return true;
    }

    /**
     * Raised by startDownload and cleared by release and by P2P event 1304; tryFinish will not
     * complete while it is true.
     */
    private boolean isDownloading;

    @Override
    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Completes only when the native queue is 0 and the flag is clear. A queue of 3 does nothing,
     * and a queue of 0 while still downloading waits for event 1304, which clears the flag and
     * calls this again. On completion the output is saved and progress is reported as duration of
     * duration, e.g. onProcess(30, 30), before onSucceed.
     */
    private synchronized void tryFinish() {
        int videoQueueSize = JNIBaseMedia.GetStorageVideoQueueSize();
        Log.e(TAG, "tryFinish,videoQueueSize = " + videoQueueSize);
        if (videoQueueSize == 0) {
            if (!isDownloading()) {
                stopComposite(true);
                if (mDownloadListener != null) {
                    mDownloadListener.onProcess((int) event.getDuration(), (int) event.getDuration());
                    mDownloadListener.onSucceed(mDownLoadPath);
                }
            }
        }
    }

    /**
     * Reports RecvData.retData as the amount done against the event duration; a payload that
     * parses to null, or a missing listener, gives no callback.
     */
    private void OnRecorderDuration(String jsonStr) {
        BaseCallbackMode mode = JsonUtil.jsonToObj(jsonStr, BaseCallbackMode.class);
        if (mDownloadListener != null && mode != null) {
            Log.e(TAG, ":onProcess num: " + mode.RecvData.retData + " total: " + event.getDuration());
            mDownloadListener.onProcess(mode.RecvData.retData, (int) event.getDuration());
        }
    }

    @Override
    public void notifyData(final int channel, int event, byte[] bytes, byte[] addr, int serial, int length, int reason) {
        // Reacts only to event 1304: it clears the flag, then runs the finish check; any exception
        // from those two calls is caught and dropped.
        switch (event) {
            case 1304:
                try {
                    setDownloading(false);
                    tryFinish();
                } catch (Exception e) {
                }
                break;
        }
    }

    private void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }
}
