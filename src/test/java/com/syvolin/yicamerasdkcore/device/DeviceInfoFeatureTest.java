package com.syvolin.yicamerasdkcore.device;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.syvolin.base.bean.DeviceFeature;
import com.syvolin.yicamerasdkcore.feature.DeviceFeatureInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A camera's features come from its model's feature table, looked up by the feature's name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoFeatureTest {

    @Test
    public void everyFeatureIsReadFromTheTableByName() {
        DeviceInfo device = new DeviceInfo();
        device.model = "y20";
        device.feature = new DeviceFeatureInfo();
        for (DeviceFeature f : DeviceFeature.values()) {
            assertFalse(f.name(), device.isSupportFeature(f));
        }
        device.feature.setCloudSupport(1);
        device.feature.setSpeed2XSupport(1);
        device.feature.setBatteryOnly(2);
        assertTrue(device.isSupportFeature(DeviceFeature.cloudSupport));
        assertTrue(device.isSupportFeature(DeviceFeature.Speed2XSupport));
        // only 1 means supported
        assertFalse(device.isSupportFeature(DeviceFeature.batteryOnly));
    }
}
