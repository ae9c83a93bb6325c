/*
 * Tutorial step that shows the volume layout, continues to the panic step and inherits its skip
 * behaviour from TutorialFragment.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;

public class VolumeFragment extends TutorialFragment {

    /**
     * Only the device id is passed as an argument; unlike the sensor steps, no component is
     * stored.
     */
    public static VolumeFragment newInstance(String deviceId) {
        Bundle arg = new Bundle();
        arg.putString("EXTRA_DEVICE_ID", deviceId);

        VolumeFragment result = new VolumeFragment();
        result.setArguments(arg);

        return result;
    }

    void doContinue() {
        // Pushes the panic step with the back stack tag panic, committing with allowed state loss
        // like the other steps.
        getParentFragmentManager().beginTransaction().replace(R.id.content_detail, PanicFragment.newInstance(mDeviceId)).addToBackStack("panic").commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_volume, container, false);
    }
}
