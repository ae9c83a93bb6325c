/*
 * Carries a single brightness value, which the no-argument constructor leaves at 0.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 智能灯-调整亮度-请求实体</p>
 */
public class IcLight2BrightnessRequest {

    public int brightness;

    @Override
    public String toString() {
        return "IcAmbientLight2BrightnessRequest{" +
                "brightness=" + brightness +
                '}';
    }

    /**
     * Left empty so an instance can be created and brightness set later.
     */
    public IcLight2BrightnessRequest(){

    }

    public IcLight2BrightnessRequest(int brightness) {
        this.brightness = brightness;
    }
}
