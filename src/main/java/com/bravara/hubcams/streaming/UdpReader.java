/*
 * Sends and receives datagrams with one remote host and port over a local UDP socket, behind the
 * SocketReader contract. The constructor creates the socket, sets a 15-second receive timeout and
 * resolves the peer address. After that, read blocks for one datagram and write sends a whole
 * buffer to that peer. I/O errors are not thrown to callers: read turns them into return codes and
 * write prints them. close releases the socket and nulls it, after which read returns 0.
 */
package com.bravara.hubcams.streaming;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * Send/Receive with instance of UDP socket.
 */
//--------------------------------------------------------------------------------------------------
public class UdpReader implements SocketReader {
    /**
     * Passed to getConnection, which does not use it; only IO_TIMEOUT limits blocking.
     */
    private static final int CONNECT_TIMEOUT = 70000;
    public static final int IO_TIMEOUT = 15000;

    private DatagramSocket socket = null;
    private InetAddress remoteAddress = null;    // only used for sending.
    private int port;

    //----------------------------------------------------------------------------------------------
    public UdpReader(String address, int port) {
        // If any step throws, the exception is printed and the fields not yet assigned keep their
        // defaults.
        try {
            this.socket = getConnection(address, port, CONNECT_TIMEOUT);
            this.socket.setSoTimeout(IO_TIMEOUT);

            this.remoteAddress = InetAddress.getByName(address);
            this.port  = port;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //----------------------------------------------------------------------------------------------
    // returns -666 on receive timeout
    public int read(byte[] buffer) {
        try {
            // The packet wraps the caller's buffer, so received bytes land in it directly; the
            // standard library drops any part of a datagram that does not fit.
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            if (this.socket != null) {
                this.socket.receive(packet);
                // Number of bytes actually received, which can be less than buffer.length.
                return packet.getLength();
            }
        }
        catch (SocketTimeoutException e) {
            // Timeout after IO_TIMEOUT ms with no datagram; callers can tell this apart from the 0
            // returned for other failures.
            return -666;
        }
        catch (IOException e) {
        }
        // Reached when the socket is null (never created or already closed) or receive failed with
        // another IOException.
        return 0;
    }

    //----------------------------------------------------------------------------------------------
    public void write(byte[] buffer) {
        try {
            // Sends the entire buffer as one datagram; no offset or length can be chosen.
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length, this.remoteAddress, this.port);
            this.socket.send(packet);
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
            // Nulling the socket makes a second close a no-op and makes read return 0.
            this.socket = null;
        }
    }

    //----------------------------------------------------------------------------------------------
    public static DatagramSocket getConnection(final String address, final int port, final int timeoutMills) {

        try
        {
            // Address, port and timeout are not used; the socket is left unbound to a peer.
            return new DatagramSocket();
        }
        catch (Exception e)
        {
        }

        return null;
    }

    @Override
    public boolean isConnected() {
        // Reports true whether or not a socket exists.
        return true;
    }
}
