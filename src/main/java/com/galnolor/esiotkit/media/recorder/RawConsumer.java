/*
 * Consumer subclass that forwards each RawAudioData given to consume to a pluggable IConsumer;
 * items arriving while none is set are discarded.
 */
package com.galnolor.esiotkit.media.recorder;

import com.galnolor.esiotkit.media.recorder.mode.RawAudioData;
import com.galnolor.esiotkit.media.util.Consumer;

import java.util.concurrent.BlockingQueue;

public class RawConsumer extends Consumer<RawAudioData> {

    private IConsumer<RawAudioData> mIConsumer;


    public RawConsumer(BlockingQueue<RawAudioData> queue) {
        super(queue);
    }

    @Override
    protected void consume(RawAudioData raceData) {
        if (mIConsumer != null){
            mIConsumer.consume(raceData);
        }
    }

    public void setIconsumer(IConsumer<RawAudioData> iconsumer) {
        mIConsumer = iconsumer;
    }
}
