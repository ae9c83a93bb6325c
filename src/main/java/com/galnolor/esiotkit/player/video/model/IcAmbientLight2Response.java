/*
 * Carries the light state: a sunset-to-sunrise setting with longitude and latitude strings, a
 * brightness level and a list of daily schedule entries. Each constructor fills one group of
 * fields and leaves the rest at 0 or null, so one object usually carries only one setting. Its
 * nested ScheduleModel is also the element type of the schedule request, so entries move between
 * the two unchanged.
 */
package com.galnolor.esiotkit.player.video.model;

import java.util.List;

/**
 * <p> Class desc:  获取当前灯光状态</p>
 */
public class IcAmbientLight2Response {
    public int sunset2rise;
    public String longtitude;// 经度
    public String latitude;// 纬度
    public int brightness;
    public List<ScheduleModel> schedule;

    @Override
    public String toString() {
        return "IcAmbientLight2Response{" +
                "sunset2rise=" + sunset2rise +
                ", longtitude=" + longtitude +
                ", latitude=" + latitude +
                ", brightness=" + brightness +
                ", schedule=" + schedule +
                '}';
    }

    // ======================================日常模式参数===================================
    public static class ScheduleModel {
        public int enable;// 0 1
        public int start_h;// 起始小时
        public int start_m;
        public int end_h;
        public int end_m;
        public int week;

        @Override
        public String toString() {
            return "ScheduleModel{" +
                    "enable=" + enable +
                    ", start_h=" + start_h +
                    ", start_m=" + start_m +
                    ", end_h=" + end_h +
                    ", end_m=" + end_m +
                    ", week=" + week +
                    '}';
        }
    }

    /**
     * Leaves every field at 0 or null, to be filled field by field.
     */
    public IcAmbientLight2Response() {

    }

    public IcAmbientLight2Response(int sunset2rise, String longtitude, String latitude) {
        this.sunset2rise = sunset2rise;
        this.longtitude = longtitude;
        this.latitude = latitude;
    }

    /**
     * Keeps the list passed in, not a copy, so later changes to that list show through.
     */
    public IcAmbientLight2Response(List<ScheduleModel> schedule) {
        this.schedule = schedule;
    }

    public IcAmbientLight2Response(int brightness) {
        this.brightness = brightness;
    }
}
