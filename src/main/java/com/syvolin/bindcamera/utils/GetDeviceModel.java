package com.syvolin.bindcamera.utils;

import android.text.TextUtils;

import com.syvolin.base.util.PreferenceUtil;
import com.syvolin.yicamerasdkcore.consts.DeviceConst;

/**
 * The model of a camera from its 20-character id: characters 5 and 6 name the product, and "33"
 * is the doorbell.
 */
public class GetDeviceModel {
    public static final String DOORBELL_CODE = "33";

    public static String getModelCode(String did) {
        if (did == null || did.length() < 7) return "";
        return did.substring(5, 7);
    }

    public static boolean isDoorbellModel(String did) {
        return DOORBELL_CODE.equals(getModelCode(did));
    }

    /** For the camera being added: its model when known, else the id scanned last. */
    public static boolean isDoorbellModel() {
        if (!TextUtils.isEmpty(DeviceConst.bindDeviceModel)) return DOORBELL_CODE.equals(DeviceConst.bindDeviceModel);
        return isDoorbellModel(PreferenceUtil.getInstance().getString("show_did"));
    }
}
