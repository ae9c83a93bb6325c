/*
 * Names integer command identifiers used for P2P requests.
 */
package com.galnolor.esiotkit.p2p.common;

/**
 * Three values are written in hex and one in decimal; all are compile-time constants.
 */
public class P2pCommand {

    /**
     * 启动实时媒体流, 带有buffer
     */
    public static final int APP_CMD_START_REALTIME_MEDIA = 0x03eb;

    /**
     * APP与设备P2P连接（APP查询通过P2P连接设备）
     */
    public static final int APP_CMD_GET_P2P_CONN_STATUS = 0x046a;


    /**
     * P2P disconnect
     */
    public static final int APP_CMD_P2P_DISCONNECT = 0x0414;

    /**
     * 更新 doorbell payload
     */
    public static final int APP_CMD_DOORBELL_SET_PAYLOAD = 1700;
}
