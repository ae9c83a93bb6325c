/*
 * Serializable holder for start and end times, person start and end times, a file path and a
 * record id.
 */
package com.galnolor.esiotkit.player.video.model;

import java.io.Serializable;

public class RelationEvent implements Serializable {

    public long start_time;
    public long end_time;
    public String file_path;
    public long person_start_time;
    public long person_end_time;
    public long record_id;
}
