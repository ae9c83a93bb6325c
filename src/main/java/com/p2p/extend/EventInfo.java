/*
 * Holds one recorded camera event: camera index, trigger code, time, read status and a UI
 * selection flag that starts cleared. The REC_* byte codes give the trigger and the EVENT_* ints
 * give the status.
 */
package com.p2p.extend;

//--------------------------------------------------------------------------------------------------
public class EventInfo {

    public static final byte REC_BY_MANUALLY = 0;

        public static final byte REC_BY_PIR = 1;

        public static final byte REC_BY_VOICE = 4;
        public static final byte REC_BY_TEMP_HUMDITY = 7;
        public static final byte REC_BY_HUMIDITY = 9;
        public static final byte REC_BY_TEMP = 10;

        @Deprecated
        public static final byte REC_BY_PIR_WITH_SOFTWARE = 2;
        public static final byte REC_BY_SOFTWARE = 3;

        @Deprecated
        public static final byte REC_BY_VOICE_PIR = 5;
        @Deprecated
        public static final byte REC_BY_SOFTWAR_VOICE_TEMP_HUMIDITY = 6;
        @Deprecated
        public static final byte REC_BY_TEMP_HUMIDITY_VOICE = 8;

        public static final byte REC_BY_DOORKEY = 14;
        public static final byte REC_BUT_SD_FULL = 11;
        public static final byte REC_BUT_SD_EMPTY = 12;
        public static final byte REC_BUT_SD_BAD = 13;
        /**
         * Sets bit 6, which none of the other REC_* codes here use; the largest of them is 52.
         */
        public static final byte DOORKEY_ANSWERING = 0x40;

        public static final byte REC_BY_AI = 48;
        public static final byte REC_BY_AI_PERSON = 49;
        public static final byte REC_BY_AI_CAR = 50;
        public static final byte REC_BY_AI_PET = 51;
        public static final byte REC_BY_AI_FACE = 52;

        public static final byte REC_BY_EXT_SENSOR = 32;

    /**
     * Values stored in EventStatus; the constructor takes one of them as its last argument.
     */
    public static final int EVENT_UNREADED = 0;
    public static final int EVENT_READED = 1;
	public static final int EVENT_NORECORD = 2;
    public static final int EVENT_ONSTOREAGE = 3;

    public int camIndex;
    public byte EventType;
    public long utcTime;
    public int EventStatus;// one of the EVENT_* values
    public boolean bSelected;

    //----------------------------------------------------------------------------------------------
    EventInfo(int camIndex, byte eventType, long utcTime, int eventStatus) {
        this.camIndex = camIndex;
        this.EventType = eventType;
        this.utcTime = utcTime;
        this.EventStatus = eventStatus;
        // A new event always starts unselected.
        bSelected = false;
    }
}
