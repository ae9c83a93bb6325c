/*
 * Keeps one lazily created instance holding encrypted cloud video tasks keyed by URL and by mode,
 * so a play task and a download task can exist for the same URL. Start calls reuse a matching task
 * or add a new one. Pause, seek, resume and cancel act only on play tasks and do nothing when no
 * play task matches.
 */
package com.galnolor.esiotkit.media.manager;

import android.util.Log;

import com.galnolor.esiotkit.p2p.EncCloudVideoListener;
import com.weldelia.security.p2p.jni.ZMediaJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class EncMediaManager {
    private static final String TAG = "DownloadManager";
    private static EncMediaManager instance;
    /**
     * Tasks are never removed, so a canceled task is found and restarted by a later start call
     * with the same URL.
     */
    private final List<CloudTask> taskList = new ArrayList<>();
    // 私有化构造函数
    private EncMediaManager() {
    }

    // 静态方法来获取实例
    public static synchronized EncMediaManager getInstance() {
        if (instance == null) {
            instance = new EncMediaManager();
        }
        return instance;
    }

    /**
     * name becomes the file path only when a new task is created; an existing task keeps its first
     * path.
     */
    public void startPlay(String url, String name, EncCloudVideoListener listener) {
        CloudTask task = findPlayTaskByUrl(url);
        if (task == null) {
            task = new CloudTask(url, name);
            taskList.add(task);
        }
        task.start(false, listener);
    }

    public void startDownload(String url, String name, EncCloudVideoListener listener) {
        CloudTask task = findDownloadTaskByUrl(url);
        if (task == null) {
            task = new CloudTask(url, name);
            task.isDownload = true;
            taskList.add(task);
        }
        task.start(true, listener);
    }

    public void pausePlay(String url, long sec) {
        CloudTask task = findPlayTaskByUrl(url);
        if (task != null) {
            task.pause(sec);
        }
    }

    public void seekPlay(String url, long sec) {
        CloudTask task = findPlayTaskByUrl(url);
        if (task != null) {
            task.seek(sec);
        }
    }

    public void cancelPlay(String url) {
        CloudTask task = findPlayTaskByUrl(url);
        if (task != null) {
            task.cancel();
        }
    }

    private CloudTask findPlayTaskByUrl(String url) {
        for (CloudTask task : taskList) {
            if (task.url.equals(url) && !task.isDownload) {
                return task;
            }
        }
        return null;
    }
    private CloudTask findDownloadTaskByUrl(String url) {
        for (CloudTask task : taskList) {
            if (task.url.equals(url) && task.isDownload) {
                return task;
            }
        }
        return null;
    }

    public void resumePlay(String url, String name) {
        CloudTask task = findPlayTaskByUrl(url);
        if (task != null) {
            task.resume();
        }
    }

    /**
     * filePath and file are fixed at creation; listener, mode, pause flag and sec change with
     * later calls.
     */
    private class CloudTask {
        private final String url;
        private final String filePath;
        private final File file;
        EncCloudVideoListener listener;

        private long downloadedLength;
        private long contentLength;
        private Call call;
        private boolean isPaused;
        private boolean isCanceled;
        boolean isDownload;
        private long sec;

        public CloudTask(String url, String filePath) {
            this.url = url;
            this.filePath = filePath;
            this.file = new File(filePath);
            sec=0;
        }

        /**
         * A download task always re-initialises the parser; a play task does so only when not
         * paused, then resumes at sec with flag 0, the same call resume makes.
         */
        private void init() {
            if (isDownload) {
                ZMediaJNI.initCloudParser(filePath, true, listener);
            } else {
                if (!isPaused) {
                    ZMediaJNI.initCloudParser(filePath, false, listener);
                }
                ZMediaJNI.pauseCloudParser(0, sec);
            }
        }

        /**
         * init runs before isPaused is cleared, so restarting a paused play task skips
         * re-initialising and only resumes at the saved sec. The file counts as complete only when
         * its length equals a nonzero contentLength, which then goes to native code with an early
         * return.
         */
        public void start(boolean isDownload, EncCloudVideoListener listener) {
            this.listener = listener;
            this.isDownload = isDownload;
            init();
            isPaused = false;
            isCanceled = false;
            if (file.exists()) {
                downloadedLength = file.length();
                Log.e(TAG, "downloadedLength....." + downloadedLength);
                Log.e(TAG, "contentLength....." + contentLength);
                if (downloadedLength == contentLength && contentLength != 0) {
                    Log.e(TAG, "already downloaded.....");
                    ZMediaJNI.setContentLength(contentLength, isDownload);
                    return;
                }
            } else {
                downloadedLength = 0;
            }
            Log.e(TAG, "start filePath:" + filePath);
        }

        public void pause(long sec) {
            // Toggles the flag: pause(10) pauses the parser with flag 1, and a following pause(12)
            // only clears the flag and stores 12, with no native call.
            isPaused = !isPaused;
            this.sec = sec;
            if (isPaused) {
                ZMediaJNI.pauseCloudParser(1, sec);
            }
        }

        /**
         * Resumes from the last sec stored by pause or seek.
         */
        public void resume() {
            isPaused = false;
            ZMediaJNI.pauseCloudParser(0, sec);
        }

        public void seek(long sec) {
            this.sec = sec;
            ZMediaJNI.encSeekTo(sec);
        }

        /**
         * Pauses the parser with flag 1 rather than tearing it down, and the task stays in the
         * list.
         */
        public void cancel() {
            isCanceled = true;
            if (call != null) {
                call.cancel();
            }
            ZMediaJNI.pauseCloudParser(1, sec);
        }
    }
}
