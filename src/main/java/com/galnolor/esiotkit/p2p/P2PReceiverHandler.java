/*
 * Declares an empty public class with no fields or methods.
 */
package com.galnolor.esiotkit.p2p;

public class P2PReceiverHandler {
}
