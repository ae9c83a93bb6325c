package com.galnolor.esiotkit.player.video.model;

import java.io.Serializable;

/**
 * <p> Class desc: 时间日期、水印logo位置规则 </p>
 */
public class OSDInfo implements Serializable {
    public int topH;//头orend菜单的高度
    public int bottomH;
    public int topW;//头orend菜单的宽度
    public int osdH;//osd高度
}
