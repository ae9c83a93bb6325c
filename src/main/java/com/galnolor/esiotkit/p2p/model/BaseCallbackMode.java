package com.galnolor.esiotkit.p2p.model;

/**
 * A media callback's JSON: {"RecvData": {"retData": n}}.
 */
public class BaseCallbackMode {
    public RecvDataBean RecvData;

    public static class RecvDataBean {
        public int retData;
    }
}
