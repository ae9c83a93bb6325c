/*
 * Carries the sunset-to-sunrise setting with longitude and latitude as strings. These are the same
 * three fields the light response's three-argument constructor fills.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc:智能灯-日出日落模式</p>
 */
public class IcAmbientLight2SunSetRequest {
    public int sunset2rise;
    public String longtitude;
    public String latitude;

    @Override
    public String toString() {
        // Wraps both coordinates in single quotes, unlike the response class's toString.
        return "IcAmbientLight2SunSetRequest{" +
                "sunset2rise=" + sunset2rise +
                ", longtitude='" + longtitude + '\'' +
                ", latitude='" + latitude + '\'' +
                '}';
    }

    public IcAmbientLight2SunSetRequest() {

    }

    public IcAmbientLight2SunSetRequest(int sunset2rise, String longtitude, String latitude) {
        this.sunset2rise = sunset2rise;
        this.longtitude = longtitude;
        this.latitude = latitude;
    }
}
