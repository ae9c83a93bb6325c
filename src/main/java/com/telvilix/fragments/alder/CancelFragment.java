/*
 * Tutorial step for cancelling, which shows its layout and makes its continue action behave
 * exactly like the inherited skip action.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;

public class CancelFragment extends TutorialFragment {

    public static CancelFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        CancelFragment fragment = new CancelFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        doSkip();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alder_step_cancel, container, false);
    }
}
