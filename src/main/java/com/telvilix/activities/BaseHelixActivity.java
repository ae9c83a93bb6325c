package com.telvilix.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.network.remote.SharedWebSocket;

/**
 * Base of the screens of one system (the main screen, a device's detail, the Helix settings): the
 * system and partition on show, the app bar with its tabs, the security frame under it, and the
 * Z-Wave add, remove and replace operations that the device lists ask for by local broadcast (each ends when the panel
 * answers it, ACTION_ZWAVE_OPERATION_DONE, or on Cancel).
 */
public class BaseHelixActivity extends BaseActivity {

    /** No Z-Wave operation is running. */
    public static final int ZWAVE_STATE_IDLE = -1;
    public static final int ZWAVE_STATE_ADDING = 0;
    public static final int ZWAVE_STATE_REMOVING = 1;
    public static final int ZWAVE_STATE_REPLACING = 2;

    protected String mDeviceId;
    protected int mPartition;
    protected DeviceType mDeviceType;
    protected SubPanelType mPanelType;
    protected AppBarLayout mAppBar;
    protected boolean mIsAppBarFullyExpanded = true;
    protected TabLayout mTabs;

    private boolean mSecurityFrameLocked;
    private int mZwaveState = ZWAVE_STATE_IDLE;
    private AlertDialog mZwaveDialog;

    private final BroadcastReceiver mZwaveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
            String action = intent.getAction();
            if (deviceId == null || action == null) {
                return;
            }
            // The panel answered the running operation: it ended (the store holds its outcome).
            if (action.equals("ACTION_ZWAVE_OPERATION_DONE")) {
                if (mZwaveDialog != null) {
                    mZwaveDialog.dismiss();
                    mZwaveDialog = null;
                }
                mZwaveState = ZWAVE_STATE_IDLE;
                invalidateOptionsMenu();
                return;
            }
            if (mZwaveState != ZWAVE_STATE_IDLE) {
                return;
            }
            switch (action) {
                case "ACTION_ZWAVE_ADD_NODE":
                    SharedWebSocket.getInstance().requestZwaveAddDevice(deviceId);
                    showZwaveOperation(deviceId, ZWAVE_STATE_ADDING, R.string.zwave_adding_device);
                    break;
                case "ACTION_ZWAVE_REMOVE_NODE":
                    SharedWebSocket.getInstance().requestZwaveRemoveDevice(deviceId);
                    showZwaveOperation(deviceId, ZWAVE_STATE_REMOVING, R.string.zwave_removing_device);
                    break;
                case "ACTION_ZWAVE_REPLACE_NODE":
                    SharedWebSocket.getInstance().requestZwaveReplaceFailedNode(deviceId,
                            intent.getIntExtra("EXTRA_NODE_ID", 0));
                    showZwaveOperation(deviceId, ZWAVE_STATE_REPLACING, R.string.zwave_replacing_device);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_helix_base);
        mAppBar = findViewById(R.id.appBar);
        mTabs = findViewById(R.id.main_tabs);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ZWAVE_ADD_NODE");
        filter.addAction("ACTION_ZWAVE_REMOVE_NODE");
        filter.addAction("ACTION_ZWAVE_REPLACE_NODE");
        filter.addAction("ACTION_ZWAVE_OPERATION_DONE");
        LocalBroadcastManager.getInstance(this).registerReceiver(mZwaveReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mZwaveReceiver);
        if (mZwaveDialog != null) {
            mZwaveDialog.dismiss();
            mZwaveDialog = null;
        }
        super.onDestroy();
    }

    private void showZwaveOperation(String deviceId, int state, int messageId) {
        mZwaveState = state;
        invalidateOptionsMenu();
        mZwaveDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.zwave_operation_title)
                .setMessage(messageId)
                .setCancelable(false)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> {
                    SharedWebSocket.getInstance().requestZwaveCancelOperation(deviceId);
                    mZwaveDialog = null;
                    mZwaveState = ZWAVE_STATE_IDLE;
                    invalidateOptionsMenu();
                })
                .show();
    }

    /**
     * @return the Z-Wave operation running: {@link #ZWAVE_STATE_IDLE} (-1) when none
     */
    public int getZwaveState() {
        return mZwaveState;
    }

    public TabLayout getTabs() {
        return mTabs;
    }

    public boolean isAppBarFullyExpanded() {
        return mIsAppBarFullyExpanded;
    }

    /**
     * Shows or hides the security status frame under the app bar. While the frame is locked (an
     * alarm is on) it stays shown.
     */
    public void setSecurityFrameVisible(boolean visible) {
        View frame = findViewById(R.id.security_frame);
        if (frame == null || (mSecurityFrameLocked && !visible)) {
            return;
        }
        frame.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Keeps the security frame shown while locked. */
    public void lockSecurityFrame(boolean locked) {
        mSecurityFrameLocked = locked;
        if (locked) {
            setSecurityFrameVisible(true);
        }
    }

    /**
     * Colours the app bar (and the status bar in the darker shade) after the system's state.
     */
    public void setTopColors(int color, int darkColor) {
        if (mAppBar != null) {
            mAppBar.setBackgroundColor(color);
        }
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setBackground(new ColorDrawable(color));
        }
        if (mTabs != null) {
            mTabs.setBackgroundColor(color);
        }
        getWindow().setStatusBarColor(darkColor);
    }
}
