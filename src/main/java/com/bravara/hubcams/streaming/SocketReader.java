/*
 * Contract for a byte-level socket channel: connect state, read, write and close.
 */
package com.bravara.hubcams.streaming;

public interface SocketReader {
    boolean isConnected();
    int read(byte[] buf);
    void write(byte[] buf);
    void close();
}
