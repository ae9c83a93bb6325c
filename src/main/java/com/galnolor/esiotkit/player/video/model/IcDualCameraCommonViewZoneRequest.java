/*
 * Builds the request body that resets the common view zone. It holds calibration entries with
 * position, size and stream id, and original-resolution entries with size and stream id.
 * getNormalRequest gives the default form, and Gson maps the lowercase float fields to the keys H,
 * W, X and Y.
 */
package com.galnolor.esiotkit.player.video.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <p> Class desc: 共度区恢复默认</p>
 */
public class IcDualCameraCommonViewZoneRequest {

    // 枚举镜头类型
    public static int DUAL_CAMERA_WIDE_ANGLE_LENS = 0 ;// 大广角0
    public static int DUAL_CAMERA_TELEPHOTO_LENS = 1 ;//  长焦1

    /**
     * H : 448
     * W : 0
     * X : 1
     * Y : 0
     * streamID : 0
     */

    public List<CalibrationDataDTO> calibration_data;
    /**
     * H : 1080
     * W : 1920
     * streamID : 0
     */

    public List<OriginResolutionDTO> origin_resolution;

    /**
     * Puts exactly two entries in each list and leaves every number in them at 0, including
     * streamID. The two entries in each list are therefore identical.
     */
    public static IcDualCameraCommonViewZoneRequest getNormalRequest() {
        IcDualCameraCommonViewZoneRequest request = new IcDualCameraCommonViewZoneRequest();

        List<CalibrationDataDTO> calibrationDataDTOList = new ArrayList<>();
        calibrationDataDTOList.add(new CalibrationDataDTO());
        calibrationDataDTOList.add(new CalibrationDataDTO());
        request.calibration_data = calibrationDataDTOList;

        List<OriginResolutionDTO> originResolutionDTOList = new ArrayList<>();
        originResolutionDTOList.add(new OriginResolutionDTO());
        originResolutionDTOList.add(new OriginResolutionDTO());
        request.origin_resolution = originResolutionDTOList;

        return request;
    }

    public static class CalibrationDataDTO {
        /**
         * Without these annotations, Gson would use the lowercase field names as keys.
         */
        @SerializedName("H")
        public float h;
        @SerializedName("W")
        public float w;
        @SerializedName("X")
        public float x;
        @SerializedName("Y")
        public float y;
        public int streamID;
    }

    public static class OriginResolutionDTO {
        @SerializedName("H")
        public float h;
        @SerializedName("W")
        public float w;
        public int streamID;
    }
}
