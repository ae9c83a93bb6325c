/*
 * Implements the player's IMediaDataSource with fixed results: readAt returns 100 for any call
 * without writing into buffer, getSize returns -1, and close does nothing.
 */
package com.galnolor.esiotkit.media.model;

import tv.danmaku.eufy.media.player.misc.IMediaDataSource;

public class VideoDataSource implements IMediaDataSource {
    private static final String TAG = "VideoDataSource";

    public VideoDataSource() {
        // Delegates with an empty id and channel -1, which the two-argument constructor ignores.
        this("", -1);
    }

    public VideoDataSource(String uuid, int chn) {

    }

    @Override
    public int readAt(long position, byte[] buffer, int offset, int size) {
        return 100;
    }

    @Override
    public long getSize() {
        return -1;
    }

    @Override
    public void close() {
    }
}
