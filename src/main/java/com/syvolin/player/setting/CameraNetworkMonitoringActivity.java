/*
 * Runs a network check on one camera and shows the report. onCreate connects the camera given by
 * the "uid" extra and sends getNetworkCheck, with commandResponse as the callback; a
 * RotatingAnimationView spins while the check runs. A result is parsed into a monitoring ID and a
 * list of per-endpoint packet counts. The totals give an overall rating, and the list becomes
 * networkMonitorInfoList, which the RecyclerView adapter reads. A parse with no data or an error
 * shows a failure image; the error path also shows a message with the code.
 */
package com.syvolin.player.setting;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvolin.base.adapter.BaseRecyclerAdapter;
import com.syvolin.base.ui.SimpleBarRootActivity;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.camera.sdk.CameraCommandHelper;
import com.syvolin.log.AntsLog;
import com.syvolin.player.R;
import com.syvolin.yicamerasdkcore.AntsCameraManagerProxy;
import com.syvolin.yicamerasdkcore.DevicesManager;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CameraNetworkMonitoringActivity extends SimpleBarRootActivity {

    private static final String TAG = "CameraNetworkMonitoringActivity";
    private RotatingAnimationView rotatingAnimationView;
    private TextView networkMonitoring, networkMonitoringId, networkState, networkMonitoringFailText;
    private BaseRecyclerAdapter adapter;
    private String uid;
    private AntsCamera mAntsCamera;
    private List<NetworkMonitorInfo> networkMonitorInfoList;
    /**
     * Both callbacks return early when the activity is finishing, so the views of a closing screen
     * are not touched.
     */
    private CameraCommandHelper.OnCommandResponse<String> commandResponse = new CameraCommandHelper.OnCommandResponse<String>() {
        @Override
        public void onResult(String response) {
            AntsLog.d(TAG, "TNP getNetworkCheck:" + response);
            Map<String, String> params = new HashMap<>();
            params.put("data", response);
            if (CameraNetworkMonitoringActivity.this.isFinishing()) {
                return;
            }
            // Stopping the spinner first means it shows its static ring whichever branch follows.
            rotatingAnimationView.endAnimation();
            // The parser returns the monitoring ID as first and the endpoint list as second.
            Pair<String, List<NetworkMonitorInfo>> monitorInfoPair = NetworkMonitorInfo.parseTnpNetworkMonitorInfo(response);
            String monitoringId = monitorInfoPair.first;
            List<NetworkMonitorInfo> monitorInfos = monitorInfoPair.second;
            // Both an ID and at least one entry are needed. Otherwise only the failure image
            // shows, with no error text.
            if (!TextUtils.isEmpty(monitoringId) && monitorInfos.size() > 0) {
                    int sendPacket = 0;
                    int receivePacket = 0;
                    for (int i = 0; i < monitorInfos.size(); i++) {
                        NetworkMonitorInfo networkMonitorInfo = monitorInfos.get(i);
                        sendPacket += networkMonitorInfo.sendPacket;
                        receivePacket += networkMonitorInfo.receivedPacket;
                    }
                    // Guards the division below. With zero sent packets the rating label stays
                    // hidden, but the list is still shown.
                    if (sendPacket > 0) {
                        networkState.setVisibility(View.VISIBLE);
                        // Received over sent, so a higher value means better delivery. Example:
                        // 100 sent and 85 received gives 0.85, which falls in the "good" band of
                        // 0.8 up to 0.95.
                        float packetLossRatio = receivePacket * 1.0f / sendPacket;
                        AntsLog.d(TAG, "getRate : " + packetLossRatio);
                        if (packetLossRatio >= 0.95) {
                            networkState.setText(R.string.system_excellent);
                        } else if (packetLossRatio >= 0.8 && packetLossRatio < 0.95) {
                            networkState.setText(R.string.system_good);
                        } else if (packetLossRatio >= 0.6 && packetLossRatio < 0.8) {
                            networkState.setText(R.string.system_fair);
                        } else {
                            networkState.setText(R.string.system_poor);
                        }
                    }

                    findView(R.id.networkDataLayout).setVisibility(View.VISIBLE);
                    networkMonitoringId.setText("ID:" + monitoringId);
                    // The adapter reads this field on every bind and count, so replacing the
                    // reference and then notifying shows the new rows.
                    networkMonitorInfoList = monitorInfos;
                    adapter.notifyDataSetChanged();
            } else {
                findView(R.id.networkMonitorFailImg).setVisibility(View.VISIBLE);
            }
            // The "monitoring" text is hidden in both outcomes once a response arrives.
            networkMonitoring.setVisibility(View.GONE);
        }

        @Override
        public void onError(int errorCode) {
            if (CameraNetworkMonitoringActivity.this.isFinishing()) {
                return;
            }
            rotatingAnimationView.endAnimation();
            findView(R.id.networkMonitorFailImg).setVisibility(View.VISIBLE);
            networkMonitoring.setVisibility(View.GONE);
            networkMonitoringFailText.setVisibility(View.VISIBLE);
            // The failure string takes the numeric error code as its format argument.
            networkMonitoringFailText.setText(String.format(getString(R.string.cameraSetting_nestwork_testingFailed), errorCode));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_network_monitoring);
        setTitle(R.string.cameraSetting_networkTestReport);

        // Recolors the title bar, its base line, its title and the back icon for this screen.
        titleBar.setBackgroundColor(getResources().getColor(R.color.titleBar_color));
        setBaseLineColor(getResources().getColor(R.color.titleBar_color));
        setTitleTextColor(getResources().getColor(R.color.white));
        setNavigationIcon(R.drawable.ic_back_player);

        uid = getIntent().getStringExtra("uid");
        DeviceInfo deviceInfo = DevicesManager.findDeviceByUID(uid);
        // The command is sent right after connect(). The response arrives through commandResponse,
        // which touches the views found below.
        mAntsCamera = AntsCameraManagerProxy.getAntsCamera(this, deviceInfo.toP2PDevice());
        mAntsCamera.connect();
        mAntsCamera.getCommandHelper().getNetworkCheck(commandResponse);

        networkState = findView(R.id.networkState);
        networkMonitoring = findView(R.id.networkMonitoring);
        networkMonitoringId = findView(R.id.networkMonitoringId);
        rotatingAnimationView = findView(R.id.rotatingView);
        networkMonitoringFailText = findView(R.id.networkMonitoringFailText);
        TextView networkMonitorReportPrompt = findView(R.id.reportPrompt);
        networkMonitorReportPrompt.setText(R.string.pairing_failed_guide_email);

        // Starts empty so the adapter reports zero items until a result replaces the list.
        networkMonitorInfoList = new ArrayList<NetworkMonitorInfo>();
        adapter = new BaseRecyclerAdapter(R.layout.item_camera_network_monitoring) {
            @Override
            public void onBindViewData(AntsViewHolder holder, int position) {
                NetworkMonitorInfo networkMonitorInfo = networkMonitorInfoList.get(position);
                String sentPacket = String.format(getString(R.string.cameraSetting_network_sent), networkMonitorInfo.sendPacket);
                String receivePacket = String.format(getString(R.string.cameraSetting_network_received), networkMonitorInfo.receivedPacket);
                // Rows are numbered from 1, so position 0 shows "1.".
                holder.getTextView(R.id.networkSn).setText(position + 1 + ".");
                holder.getTextView(R.id.networkIpPort).setText(networkMonitorInfo.monitorIpAndPort);
                holder.getTextView(R.id.networkSentPacket).setText(sentPacket);
                holder.getTextView(R.id.networkReceivedPacket).setText(receivePacket);
            }

            @Override
            public int getItemCount() {
                return networkMonitorInfoList.size();
            }
        };
        RecyclerView recyclerView = findView(R.id.networkRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }
}
