package com.syvolin.yicamerasdkcore.feature;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * The feature table of each camera model. A model the cloud has not described gets an empty table
 * (every feature off) so that callers never see null.
 */
public class DeviceFeatureManager {
    private static final DeviceFeatureManager sInstance = new DeviceFeatureManager();
    private final Map<String, DeviceFeatureInfo> mFeatures = new HashMap<>();

    public static DeviceFeatureManager getInstance() {
        return sInstance;
    }

    /** The server names models with a vendor prefix ("yunyi.camera.y20"); the table uses the last part. */
    public static String getModelFromServerModel(String serverModel) {
        if (TextUtils.isEmpty(serverModel)) return "";
        int dot = serverModel.lastIndexOf('.');
        return dot >= 0 ? serverModel.substring(dot + 1) : serverModel;
    }

    public synchronized DeviceFeatureInfo get(String model) {
        DeviceFeatureInfo info = mFeatures.get(model);
        if (info == null) {
            info = new DeviceFeatureInfo();
            info.setModel(model);
            mFeatures.put(model, info);
        }
        return info;
    }
}
