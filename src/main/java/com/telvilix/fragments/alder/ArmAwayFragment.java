/*
 * Tutorial step showing a three-page pager for arming away, with three indicator images that mark
 * the current page. onViewCreated binds the indicators, attaches an ArmAwayPagerAdapter owned by
 * this fragment and registers a page callback. The callback highlights the indicator matching the
 * selected position. doContinue moves the flow on to ArmOpenSensorFragment.
 */
package com.telvilix.fragments.alder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager2.widget.ViewPager2;

import com.telvilix.R;

public class ArmAwayFragment extends TutorialFragment {

    /**
     * Page indicator images, looked up in onViewCreated and written only by the page callback.
     */
    private ImageView mPage0;
    private ImageView mPage1;
    private ImageView mPage2;

    public static ArmAwayFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        ArmAwayFragment fragment = new ArmAwayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Pushes the next step under "arm_open" in place of this one, so back returns to this
     * tutorial.
     */
    void doContinue() {
        getParentFragmentManager().beginTransaction()
            .replace(R.id.content_detail, ArmOpenSensorFragment.newInstance(mDeviceId))
            .addToBackStack("arm_open")
            .commitAllowingStateLoss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alder_step_7, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPage0 = view.findViewById(R.id.page_0);
        mPage1 = view.findViewById(R.id.page_1);
        mPage2 = view.findViewById(R.id.page_2);

        ViewPager2 pager = view.findViewById(R.id.step_pager);
        // Passing this fragment makes the pages child fragments bound to its lifecycle.
        pager.setAdapter(new ArmAwayPagerAdapter(this));
        pager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // Exactly one indicator shows the selected image, for example position 1 marks
                // only mPage1. Any other position clears all three, though the adapter only ever
                // gives positions 0 to 2.
                switch (position) {
                    case 0: {
                        mPage0.setImageResource(R.drawable.step_page_selected);
                        mPage1.setImageResource(R.drawable.step_page_unselected);
                        mPage2.setImageResource(R.drawable.step_page_unselected);
                    }
                    break;
                    case 1: {
                        mPage0.setImageResource(R.drawable.step_page_unselected);
                        mPage1.setImageResource(R.drawable.step_page_selected);
                        mPage2.setImageResource(R.drawable.step_page_unselected);
                    }
                    break;
                    case 2: {
                        mPage0.setImageResource(R.drawable.step_page_unselected);
                        mPage1.setImageResource(R.drawable.step_page_unselected);
                        mPage2.setImageResource(R.drawable.step_page_selected);
                    }
                    break;
                    default: {
                        mPage0.setImageResource(R.drawable.step_page_unselected);
                        mPage1.setImageResource(R.drawable.step_page_unselected);
                        mPage2.setImageResource(R.drawable.step_page_unselected);
                    }
                }
            }
        });
    }
}
