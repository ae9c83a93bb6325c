/*
 * Base for tutorial steps: it attaches an optional skip view to doSkip, which unwinds the back
 * stack to the wake entry and shows the keypad setup complete screen.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.telvilix.R;

class TutorialFragment extends SetupFragment {
    TextView mSkip;

    void doSkip() {
        FragmentManager fm = getParentFragmentManager();

        // With flags 0, everything above the entry named wake is popped but that entry stays, so
        // the completion screen is pushed on top of it as step_11.
        fm.popBackStack("wake", 0);
        fm.beginTransaction().replace(R.id.content_detail, KeypadSetupCompleteFragment.newInstance(mDeviceId))
            .addToBackStack("step_11").commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSkip =  view.findViewById(R.id.step_skip);

        // Layouts without a step_skip view are allowed; the listener is only attached when one is
        // found.
        if (mSkip != null) {
            mSkip.setOnClickListener(v -> doSkip());
        }
    }
}
