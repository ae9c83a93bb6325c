package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvilix.R;

/**
 * Base of the Alder keypad and sensor setup steps: the system the step sets up, and the Continue
 * button that moves on to the next step.
 */
public class SetupFragment extends Fragment {

    protected String mDeviceId;
    /** The step's Continue button; null in a step without one. */
    protected View mContinue;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDeviceId = arguments.getString("EXTRA_DEVICE_ID");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContinue = view.findViewById(R.id.step_continue);
        if (mContinue != null) {
            mContinue.setOnClickListener(v -> doContinue());
        }
    }

    /** Moves on to the next step. */
    void doContinue() {
    }
}
