package com.galnolor.esiotkit.media.util;

import java.util.concurrent.BlockingQueue;

/**
 * Runs on its own thread, taking items from the queue and handing each to consume until the thread
 * is interrupted.
 */
public abstract class Consumer<T> implements Runnable {
    public interface IConsumer<T> {
        void consume(T data);
    }

    protected final BlockingQueue<T> queue;

    public Consumer(BlockingQueue<T> queue) {
        this.queue = queue;
    }

    @Override
    public void run() {
        try {
            while (!Thread.currentThread().isInterrupted()) {
                consume(queue.take());
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    protected abstract void consume(T data);
}
