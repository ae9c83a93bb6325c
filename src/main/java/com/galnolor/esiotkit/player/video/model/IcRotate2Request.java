package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 360度扫描旋转</p>
 */
public class IcRotate2Request {
    // 巡航模式
    // 10 360度扫描
    // 9 自由巡航
    public static final int CRUISE_TYPE_PLAY  = 9 ;// 9 自由巡航
    public static final int CRUISE_TYPE_360  = 10 ;// 10 360度扫描

    /**
     * Keep the spelling "curise_type", because the field name is the key. Expected values are 9 or
     * 10 above.
     */
    public int curise_type;// 巡航模式

    public IcRotate2Request(int curise_type){
        this.curise_type = curise_type;
    }
}
