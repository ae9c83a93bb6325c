package com.norromex.threads;

import android.os.Process;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Threads for the live stream workers: named, daemon, and run at audio priority so that decoding
 * keeps up with the stream.
 */
public class PriorityThreadFactory implements ThreadFactory {

    private final AtomicInteger mCount = new AtomicInteger();

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(() -> {
            Process.setThreadPriority(Process.THREAD_PRIORITY_AUDIO);
            runnable.run();
        }, "jsw-av-" + mCount.incrementAndGet());
        thread.setDaemon(true);
        return thread;
    }
}
