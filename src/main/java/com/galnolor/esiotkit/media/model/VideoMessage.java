/*
 * Wraps a RecvData object whose two string values, retData and retData2, are read and set through
 * accessors.
 */
package com.galnolor.esiotkit.media.model;

public class VideoMessage {

    public RecvVideoBean RecvData;

    public static class RecvVideoBean {

        /**
         * Both values stay null until a setter or deserialisation assigns them.
         */
        private String retData;
        private String retData2;

        public String getRetData() {
            return retData;
        }

        public void setRetData(String retData) {
            this.retData = retData;
        }

        public String getRetData2() {
            return retData2;
        }

        public void setRetData2(String retData2) {
            this.retData2 = retData2;
        }
    }
}
