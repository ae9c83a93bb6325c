/*
 * Holds a key and a stream type; the constructor sets ClientOS to "Android" for each instance.
 */
package com.galnolor.esiotkit.media.model;

public class OpenStreamMode {
    public String key;
    public int streamtype;
    public String ClientOS;

    public OpenStreamMode(String key, int streamtype) {
        this.key = key;
        this.streamtype = streamtype;
        this.ClientOS = "Android";
    }
}
