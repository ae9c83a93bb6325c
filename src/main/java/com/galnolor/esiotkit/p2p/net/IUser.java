package com.galnolor.esiotkit.p2p.net;

/**
 * Gives the id of the signed-in user for a hub (its serial number) when P2P asks for it.
 */
public interface IUser {
    String onRequestUid(String sn);
}
