/*
 * Holds a media type code and an isFirst flag, both set by the constructor.
 */
package com.galnolor.esiotkit.media.model;

public class ChangeMediaTypeEvent {
    public boolean isFirst;
    public int mediaType;

    public ChangeMediaTypeEvent(boolean isFirst,int mediaType) {
        this.isFirst = isFirst;
        this.mediaType = mediaType;
    }
}
