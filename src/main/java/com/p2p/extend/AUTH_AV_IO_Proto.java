package com.p2p.extend;

/**
 * Marks the classes that speak the device's auth and IO control protocol.
 */
public interface AUTH_AV_IO_Proto {
}
