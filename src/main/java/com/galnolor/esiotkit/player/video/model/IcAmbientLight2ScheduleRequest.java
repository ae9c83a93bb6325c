/*
 * Wraps a list of ScheduleModel entries of the same type the light response returns, so a schedule
 * read back can be passed in directly.
 */
package com.galnolor.esiotkit.player.video.model;

import java.util.List;

/**
 * <p> Class desc: 智能灯-日程模式</p>
 */
public class IcAmbientLight2ScheduleRequest {
    public List<IcAmbientLight2Response.ScheduleModel> schedule;

    @Override
    public String toString() {
        return "IcAmbientLight2ScheduleRequest{" +
                "schedule=" + schedule +
                '}';
    }

    public IcAmbientLight2ScheduleRequest() {

    }

    public IcAmbientLight2ScheduleRequest(List<IcAmbientLight2Response.ScheduleModel> schedule) {
        this.schedule = schedule;
    }
}
