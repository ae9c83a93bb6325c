/*
 * Passes each audio frame taken from the queue to a listener that can be set or replaced at any
 * time.
 */
package com.galnolor.esiotkit.media.util;

import com.galnolor.esiotkit.media.model.ZAudioData;

import java.util.concurrent.BlockingQueue;

/**
 * Hands the received audio frames to the player's consumer.
 */
public class ZAuConsumer extends Consumer<ZAudioData> {
    private IConsumer<ZAudioData> mIConsumer;

    public ZAuConsumer(BlockingQueue<ZAudioData> queue) {
        super(queue);
    }

    @Override
    protected void consume(ZAudioData data) {
        // A frame taken while no listener is set is lost, since take has already removed it from
        // the queue.
        if (mIConsumer != null) {
            mIConsumer.consume(data);
        }
    }

    public void setIconsumer(IConsumer<ZAudioData> iconsumer) {
        mIConsumer = iconsumer;
    }
}
