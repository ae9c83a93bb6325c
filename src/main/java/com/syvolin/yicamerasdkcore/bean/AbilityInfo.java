package com.syvolin.yicamerasdkcore.bean;

import java.io.Serializable;

/**
 * 设备能力封装实体类
 */
public class AbilityInfo implements Serializable {

    public String ablityName;    //能力名称
    /**
     * convertIotAbility sets isSupport and version instead, so support and ver keep their defaults
     * there.
     */
    public int support;          //是否支持
    public String ver;           //设备版本
    public String version;       //版本
    public String versionSdk;    //SDK版本
    public String versionQigan;  //乞感库版本
    public String versionFuhan;  //幅瀚库版本
    public boolean isEx;         //是否是扩展功能
    public boolean isSupport;    //是否支持这项能力

}
