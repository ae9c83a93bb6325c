/*
 * A dialog to choose the talk mode, built from the values given to newInstance. The radio list
 * starts at the given mode and records each tap; OK reports the choice to the listener. When
 * checkPower is set and the device supports only battery power, choosing conversation calls
 * onDialogFailPhone instead of onDialogOkBtnClick. Cancel reports nothing.
 */
package com.syvolin.player.setting;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.syvolin.base.bean.DeviceFeature;
import com.syvolin.player.R;
import com.syvolin.camera.sdk.AntsCamera;
import com.syvolin.yicamerasdkcore.device.DeviceInfo;

/**
 * Picks how talking works: talkback (0, press to talk) or conversation (1, both ways at once).
 * With checkPower set, a camera that runs on battery only cannot take conversation mode: the
 * listener hears onDialogFailPhone instead.
 */
public class TalkModeDialogFragment extends DialogFragment {

    /**
     * Implemented by the caller; only OK produces a call, and exactly one of the two methods is
     * called.
     */
    public interface TalkModeDialogClickListener {
        void onDialogOkBtnClick(boolean isConversation);

        void onDialogFailPhone();
    }

    /**
     * Index into the radio list: 0 talkback, 1 conversation; updated on each tap before OK.
     */
    private int mSelected;
    private DeviceInfo mDevice;
    private TalkModeDialogClickListener mListener;
    /**
     * When false, conversation is accepted for any device.
     */
    private boolean mCheckPower;

    /**
     * Values are held in fields, not arguments, so they do not survive the fragment being
     * recreated; onCreate handles that case.
     */
    public static TalkModeDialogFragment newInstance(int selected, AntsCamera camera, DeviceInfo device,
                                                     TalkModeDialogClickListener listener, boolean checkPower) {
        TalkModeDialogFragment f = new TalkModeDialogFragment();
        f.mSelected = selected;
        f.mDevice = device;
        f.mListener = listener;
        f.mCheckPower = checkPower;
        return f;
    }

    /**
     * Uses a fixed tag for the fragment.
     */
    public void show(FragmentManager manager) {
        show(manager, "TalkModeDialogFragment");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Recreated by the system: the device and listener from newInstance are gone, so close.
        if (mListener == null) dismiss();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] modes = {getString(R.string.cameraSetting_basic_audioMode_talkback), getString(R.string.cameraSetting_basic_audioMode_phone)};
        return new AlertDialog.Builder(requireContext())
                .setTitle(R.string.cameraSetting_basic_audioMode)
                .setSingleChoiceItems(modes, mSelected, (d, which) -> mSelected = which)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    // Only index 1 means conversation; any other index counts as talkback.
                    boolean conversation = mSelected == 1;
                    if (conversation && mCheckPower && mDevice.isSupportFeature(DeviceFeature.batteryOnly)) {
                        mListener.onDialogFailPhone();
                    } else {
                        mListener.onDialogOkBtnClick(conversation);
                    }
                })
                .create();
    }
}
