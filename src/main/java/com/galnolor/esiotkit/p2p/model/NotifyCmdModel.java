package com.galnolor.esiotkit.p2p.model;

/**
 * A JSON command a hub pushes: its cmd and payload.
 */
public class NotifyCmdModel {
    public int cmd;
    public Object payload;
}
