/*
 * Gson model of a multi-record response: a message, two number lists, a format block, a session
 * id, a current record id and a status. Each field maps through @SerializedName to the JSON key of
 * the same name, so renaming a Java field keeps the mapping. Keys missing from the JSON leave
 * lists and format null and ints 0.
 */
package com.galnolor.esiotkit.media.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MultiRecordResponse {
    @SerializedName("msg")
    private String msg;

    @SerializedName("downloadWait")
    private List<Integer> downloadWait;

    @SerializedName("format")
    private Format format;

    @SerializedName("sessionId")
    private int sessionId;

    @SerializedName("currentRecordId")
    private int currentRecordId;

    @SerializedName("downloadSuccessed")
    private List<Long> downloadSuccessed;

    @SerializedName("status")
    private int status;

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }

    public void setDownloadWait(List<Integer> downloadWait) {
        this.downloadWait = downloadWait;
    }

    public List<Integer> getDownloadWait() {
        return downloadWait;
    }

    public void setFormat(Format format) {
        this.format = format;
    }

    public Format getFormat() {
        return format;
    }

    public void setSessionId(int sessionId) {
        this.sessionId = sessionId;
    }

    public int getSessionId() {
        return sessionId;
    }

    public void setCurrentRecordId(int currentRecordId) {
        this.currentRecordId = currentRecordId;
    }

    public int getCurrentRecordId() {
        return currentRecordId;
    }

    public void setDownloadSuccessed(List<Long> downloadSuccessed) {
        this.downloadSuccessed = downloadSuccessed;
    }

    public List<Long> getDownloadSuccessed() {
        return downloadSuccessed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes, e.g. status 2 prints as status = '2' and a null list
        // as 'null'; format prints through Format.toString.
        return
                "Response{" +
                        "msg = '" + msg + '\'' +
                        ",downloadWait = '" + downloadWait + '\'' +
                        ",format = '" + format + '\'' +
                        ",sessionId = '" + sessionId + '\'' +
                        ",currentRecordId = '" + currentRecordId + '\'' +
                        ",downloadSuccessed = '" + downloadSuccessed + '\'' +
                        ",status = '" + status + '\'' +
                        "}";
    }

    /**
     * Nested block mapped the same way; missing keys leave its three ints at 0.
     */
    public static class Format {
        @SerializedName("streamType")
        private int streamType;

        @SerializedName("width")
        private int width;

        @SerializedName("height")
        private int height;

        public void setStreamType(int streamType) {
            this.streamType = streamType;
        }

        public int getStreamType() {
            return streamType;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getWidth() {
            return width;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        @Override
        public String toString() {
            return
                    "Format{" +
                            "streamType = '" + streamType + '\'' +
                            ",width = '" + width + '\'' +
                            ",height = '" + height + '\'' +
                            "}";
        }
    }
}
