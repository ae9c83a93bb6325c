/*
 * Posts Runnables, optionally delayed, either to the main thread's looper or to one shared
 * background HandlerThread. A single process-wide instance creates its two handlers lazily on
 * first use. The background handler runs its Runnables one at a time, in order of their due time.
 * remove cancels a pending Runnable on whichever handler holds it.
 */
package com.galnolor.esiotkit.p2p;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

/**
 * 用于在主线程或子线程中（可延迟）执行Runnable
 */
class ThreadUtil {
    private static final ThreadUtil THREAD_UTIL = new ThreadUtil();

    Handler mAsyncHandler;
    Handler mHandler;

    static ThreadUtil get() {
        return THREAD_UTIL;
    }

    void execute(Runnable runnable) {
        execute(runnable, 0);
    }

    /**
     * 执行runnable
     *
     * @param runnable
     * @param delayTime 执行前的延迟，单位毫秒
     */
    void execute(Runnable runnable, long delayTime) {
        // Locking on the class object makes the null check and the creation one atomic step, so
        // concurrent first calls build a single handler.
        synchronized (ThreadUtil.class) {
            if (mHandler == null) {
                mHandler = new Handler(Looper.getMainLooper());
            }
        }
        mHandler.postDelayed(runnable, delayTime);
    }

    void asyncExecute(Runnable runnable) {
        asyncExecute(runnable, 0);
    }

    /**
     * 子线程中执行runnable
     *
     * @param runnable
     * @param delayTime 执行前的延迟，单位毫秒
     */
    void asyncExecute(Runnable runnable, long delayTime) {
        synchronized (ThreadUtil.class) {
            if (mAsyncHandler == null) {
                HandlerThread thread = new HandlerThread("ThreadUtil");
                // the looper only exists once the thread has been started
                thread.start();
                mAsyncHandler = new Handler(thread.getLooper());
            }
        }
        mAsyncHandler.postDelayed(runnable, delayTime);
    }

    /**
     * Cancels only runs that have not yet started; a Runnable that is already executing keeps
     * going.
     */
    void remove(Runnable runnable) {
        if (null != mHandler && mHandler.hasCallbacks(runnable)) {
            mHandler.removeCallbacks(runnable);
        }

        if (null != mAsyncHandler && mAsyncHandler.hasCallbacks(runnable)) {
            mAsyncHandler.removeCallbacks(runnable);
        }
    }
}
