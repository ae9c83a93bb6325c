/*
 * Carries an image quality setting: a mode (single view 0 or dual view 12), a quality value whose
 * meaning depends on the mode, a primary view choice, and an sn set after construction. Numbers
 * repeat across constant groups. For example, 2 is QUALITY_MEDIUM_1080 under mode 0 but
 * STREAM_FORM_PIP_MAIN_UPPER_LEFT under mode 12, so quality must always be read together with
 * mode.
 */
package com.galnolor.esiotkit.player.video.model;

/**
 * <p> Class desc: 图像质量设置 </p>
 */
public class IcVideoQuality2Request {

    // 制式
    public static final int MODE_ONE_VIEW = 0;// 单视图
    public static final int MODE_DUAL_VIEW_UP_DOWN = 12;// 双视图上下视图

    // =======================枚举类============================>
    // mode==0
    // 品质
    public static final int QUALITY_AUTO = 0;// 自动0 xx1 暂无，
    public static final int QUALITY_LOW_720 = 1;// 视图xxx1
    public static final int QUALITY_MEDIUM_1080 = 2;// 视图1
    public static final int QUALITY_HIGH_2K = 3;// 视图1
    public static final int QUALITY_MAX_4K = 4;// 视图1


    // mode==12
    // 品质
    // 主码流的左上画
    public static final int STREAM_FORM_PIP_MAIN_UPPER_LEFT = 2;
    public static final int STREAM_FORM_PIP_MAIN_UPPER_RIGHT = 3;
    public static final int STREAM_FORM_PIP_MAIN_LOWER_LEFT = 4;
    public static final int STREAM_FORM_PIP_MAIN_LOWER_RIGHT = 5;
    // 辅码流
    public static final int STREAM_FORM_PIP_SECOND_UPPER_LEFT = 6;
    public static final int STREAM_FORM_PIP_SECOND_UPPER_RIGHT = 7;
    public static final int STREAM_FORM_PIP_SECOND_LOWER_LEFT = 8;
    public static final int STREAM_FORM_PIP_SECOND_LOWER_RIGHT = 9;

    // 主辅码流上下拼在一起，传统上下制式
    public static final int STREAM_FORM_SPLICE_ABOVE = 12;// 上右九宫格主码流，下主辅码流
    /**
     * The splice values run from 10 to 17 but are declared out of order, so check the numbers, not
     * their positions, before adding another value.
     */
    public static final int STREAM_FORM_SPLICE_UNDER = 13;// 下右九宫格主码流，上主辅码流
    // 主辅码流左右拼在一起（将左右图像都横向缩小一半）
    public static final int STREAM_FORM_SPLICE_LEFT = 10;// 左右九宫格主码流，右主辅码流
    public static final int STREAM_FORM_SPLICE_RIGHT = 11;// 左右九宫格辅码流，右主辅码流
    // 上下拼接
    public static final int STREAM_FORM_SPLICE_MAIN_LEFT_RIGHT = 14;// 主码流左右拼
    public static final int STREAM_FORM_SPLICE_MAIN_ABOVE_UNDER = 15;// 主码流上下拼
    // 前视图，后视图拼
    public static final int STREAM_FORM_SPLICE_SECOND_LEFT_RIGHT = 16;// 辅码流左右拼
    public static final int STREAM_FORM_SPLICE_SECOND_ABOVE_UNDER = 17;// 辅码流上下拼

    // 双目单一视图
    public static final int STREAM_FORM_SINGLE_MAIN = 0;// 主码流
    /**
     * These values, 0 and 1, share numbers with QUALITY_AUTO and QUALITY_LOW_720, so quality alone
     * does not tell them apart.
     */
    public static final int STREAM_FORM_SINGLE_SECOND = 1;// 辅码流

    // 此接口无sn字段，自己添加
    public String sn;

    /**
     * Expected to be MODE_ONE_VIEW or MODE_DUAL_VIEW_UP_DOWN, which decides which constant group
     * quality is taken from.
     */
    public int mode;
    public int quality;
    public int primary_view;

    public static final int PRIMARY_VIEW_IDLE = 0;// 空闲，自己选择
    public static final int PRIMARY_VIEW_ONE = 1;// 1号主
    public static final int PRIMARY_VIEW_TWO = 2;// 2号主

    public IcVideoQuality2Request(int mode, int quality,int primary_view){
        this.mode = mode;
        this.quality = quality;
        this.primary_view = primary_view;
    }

    /**
     * Leaves primary_view at 0, which is PRIMARY_VIEW_IDLE, and leaves sn null.
     */
    public IcVideoQuality2Request(int mode, int quality){
        this.mode = mode;
        this.quality = quality;
    }

    @Override
    public String toString() {
        // Wraps sn in quotes, so a missing sn prints as sn='null'.
        return "IcVideoQuality2Request{" +
                "sn='" + sn + '\'' +
                ", mode=" + mode +
                ", quality=" + quality +
                ", primary_view=" + primary_view +
                '}';
    }
}
