/*
 * Plain holder of the appConn, p2pDid, stationSn and userID strings and the channelID of a P2P
 * request. The four-argument constructor leaves channelID at 0.
 */
package com.galnolor.esiotkit.p2p.send;

public class P2PReqInfoModel {
    public String appConn;
    public String p2pDid;
    public String stationSn;
    public String userID;
    public int channelID;

    public P2PReqInfoModel(String appConn, String p2pDid, String stationSn, String userID) {
        this.appConn = appConn;
        this.p2pDid = p2pDid;
        this.stationSn = stationSn;
        this.userID = userID;
    }

    /**
     * Argument order puts channelID before userID.
     */
    public P2PReqInfoModel(String appConn, String p2pDid, String stationSn, int channelID, String userID) {
        this.appConn = appConn;
        this.p2pDid = p2pDid;
        this.stationSn = stationSn;
        this.channelID = channelID;
        this.userID = userID;
    }
}
