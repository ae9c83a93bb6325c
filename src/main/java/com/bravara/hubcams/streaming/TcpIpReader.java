/*
 * Wraps one TCP connection behind the SocketReader calls. The constructor connects with a 10 s
 * connect limit and a 15 s read limit, then stores the socket and its two streams. read and write
 * act only while those streams are set, and close clears all three so isConnected turns false. A
 * failed connect throws nothing out of the constructor and leaves every field null, so isConnected
 * is the only sign of it.
 */
package com.bravara.hubcams.streaming;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketTimeoutException;

/**
 * Send/Receive with instance of TCP socket.
 */
//--------------------------------------------------------------------------------------------------
public class TcpIpReader implements SocketReader {
    private static final int CONNECT_TIMEOUT = 10000;
    public static final int IO_TIMEOUT = 15000;

    private Socket socket = null;
    private InputStream input = null;
    private OutputStream output = null;

    //----------------------------------------------------------------------------------------------
    public TcpIpReader(String address, int port) {
        // Failures are only printed; isConnected then tells the caller.
        try {
            // The socket stays in a local and reaches the field last, so a failure at any step
            // leaves this.socket null and isConnected false.
            Socket socket = new Socket();
            socket.connect(new InetSocketAddress(address, port), CONNECT_TIMEOUT);
            // From here each read throws SocketTimeoutException after IO_TIMEOUT (15000 ms)
            // without data, which read turns into -666.
            socket.setSoTimeout(IO_TIMEOUT);
            this.input = socket.getInputStream();
            this.output = socket.getOutputStream();
            this.socket = socket;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------------------------------------------------------------
    // returns -666 on receive timeout, as UdpReader does
    public int read(byte[] buffer) {
        try {
            if (this.input != null) {
                // Gives the byte count read, or -1 at end of stream as InputStream.read does; with
                // no input (failed connect or after close) it falls through to 0.
                return this.input.read(buffer);
            }
        }
        catch (SocketTimeoutException e) {
            return -666;
        }
        catch (IOException e) {
        }
        // 0 comes back both when there is no stream and on any other IOException.
        return 0;
    }

    //----------------------------------------------------------------------------------------------
    public void write(byte[] buffer) {
        try {
            if (this.output != null) {
                this.output.write(buffer);
                this.output.flush();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------------------------------------------------------------
    @Override
    public void close() {
        if (this.socket != null) {
            try {
                this.socket.close();
            }
            catch (Exception ignore) {
            }
            // The fields are cleared even when close throws, so later reads return 0 and writes do
            // nothing.
            this.socket = null;
            this.input = null;
            this.output = null;
        }
    }

    @Override
    public boolean isConnected() {
        // Socket.isConnected stays true after the socket is closed, so isClosed must also be
        // checked.
        return this.socket != null && this.socket.isConnected() && !this.socket.isClosed();
    }
}
