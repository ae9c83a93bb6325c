/*
 * Shows a read-only network summary for the device found by the "uid" extra. It lists Wi-Fi name,
 * IP, MAC, loss percentages to the router and to the server, and a signal strength percentage.
 * Each value is written into the description view of a LabelLayout row.
 */
package com.syvolin.player.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.base.view.LabelLayout;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

public class CameraNetworkInfoActivity extends SimpleBarRootActivity {

    private static final String TAG = "CameraNetworkInfoActivity";
    /**
     * RSSI values at or below RSSI_MIN show as 0%, and values at or above RSSI_MAX show as 100%.
     */
    private static final int RSSI_MIN = -85;
    private static final int RSSI_MAX = -10;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_network_info);
        setTitle(R.string.cameraSetting_network_info);

        Intent intent = getIntent();
        String uid = intent.getStringExtra("uid");
        DeviceInfo deviceInfo = DevicesManager.findDeviceByUID(uid);

        LabelLayout llWifiName = findView(R.id.llWifiName);
        TextView wifiName = (TextView) llWifiName.getDescriptionView();
        LabelLayout llWifiStrength = findView(R.id.llWifiStrength);
        TextView wifiStrength = (TextView) llWifiStrength.getDescriptionView();
        LabelLayout llRouterConnect = findView(R.id.llRouterConnect);
        TextView routerConnect = (TextView) llRouterConnect.getDescriptionView();
        LabelLayout llServerConnect = findView(R.id.llServerConnect);
        TextView serverConnect = (TextView) llServerConnect.getDescriptionView();
        LabelLayout llCurrentModel = findView(R.id.llCurrentModel);
        TextView currentModel = (TextView) llCurrentModel.getDescriptionView();
        LabelLayout llIP = findView(R.id.llIP);
        TextView ipAddress = (TextView) llIP.getDescriptionView();
        LabelLayout llMAC = findView(R.id.llMAC);
        TextView macAddress = (TextView) llMAC.getDescriptionView();


        wifiName.setText(deviceInfo.ssid);
        ipAddress.setText(deviceInfo.localIp);
        macAddress.setText(deviceInfo.mac);

        // An inloss of -1 shows the "none" text for both loss rows. outloss is displayed only when
        // inloss is not -1.
        if (deviceInfo.inloss == -1) {
            routerConnect.setText(R.string.system_none2);
            serverConnect.setText(R.string.system_none2);
        } else {
            routerConnect.setText(deviceInfo.inloss + "%");
            serverConnect.setText(deviceInfo.outloss + "%");
        }

        String strength = "";
        // For these device kinds the two loss rows are hidden. Their text was already set above
        // but is not visible.
        if (deviceInfo.isDeviceW10() || deviceInfo.isDeviceW102() || deviceInfo.poweredByBattery() || deviceInfo.isDeviceCM()) {
            findView(R.id.llRouterConnect).setVisibility(View.GONE);
            findView(R.id.llServerConnect).setVisibility(View.GONE);
        }
        // These models report signalQuality, which is shown directly as the percentage. All others
        // derive it from rssi.
        if (deviceInfo.isDeviceH19() || deviceInfo.isDeviceH20() || deviceInfo.isDeviceY19()) {
            strength = deviceInfo.signalQuality + "";
        } else {
            if (deviceInfo.rssi >= RSSI_MAX) {
                strength = "100";
            } else if (deviceInfo.rssi <= RSSI_MIN) {
                strength = "0";
            } else {
                // Linear map of the range -85 to -10 onto 0 to 100, with integer division
                // truncating. Example: rssi -50 gives (-50+85)*100/75 = 3500/75 = 46.
                strength = (deviceInfo.rssi + -RSSI_MIN) * 100 / (RSSI_MAX - RSSI_MIN) + "";
            }
        }
        wifiStrength.setText(strength + "%");
    }
}
