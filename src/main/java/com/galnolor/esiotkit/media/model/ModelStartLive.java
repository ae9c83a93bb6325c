/*
 * Holds an encrypt key, a stream type and an account id, all set by its one constructor.
 */
package com.galnolor.esiotkit.media.model;

public class ModelStartLive {
    public String encryptkey;
    public int streamtype;
    public String accountId;

    public ModelStartLive(String encryptkey, int streamtype, String accountId) {
        this.encryptkey = encryptkey;
        this.streamtype = streamtype;
        this.accountId = accountId;
    }
}
