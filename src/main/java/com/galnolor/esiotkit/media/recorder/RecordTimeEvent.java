/*
 * Carries a single recording time value in a mutable public field.
 */
package com.galnolor.esiotkit.media.recorder;

public class RecordTimeEvent {
    public RecordTimeEvent(int time) {
        this.time = time;
    }

    public int time;
}
