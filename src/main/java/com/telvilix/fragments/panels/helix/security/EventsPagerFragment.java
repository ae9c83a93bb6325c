/*
 * Hosts a swipeable pager of event lists for one device, with its tabs drawn in the host
 * activity's shared TabLayout. The factory stores the device id and a starting page, and onCreate
 * reads them back. onViewCreated builds the pager adapter, links it to the activity's tabs through
 * a TabLayoutMediator and turns to the starting page. onDestroyView detaches the mediator and
 * hides the tabs again. The host must be a SystemEventsActivity, because each use of the tabs
 * casts requireActivity() to that type.
 */
package com.telvilix.fragments.panels.helix.security;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.activities.SystemEventsActivity;
import com.telvilix.adapters.EventsViewPagerAdapter;
import com.telvilix.branding.Branding;

public class EventsPagerFragment extends Fragment {
    private int mPage;
    private String mDeviceId;
    /**
     * Kept so the link between the activity's tabs and this pager can be broken when the view goes
     * away.
     */
    private TabLayoutMediator mTabLayoutMediator;

    public static EventsPagerFragment newInstance(String deviceId) {
        return newInstance(deviceId, 0);
    }

    public static EventsPagerFragment newInstance(String deviceId, int page) {
        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("page", page);
        EventsPagerFragment fragment = new EventsPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDeviceId = arguments.getString("EXTRA_DEVICE_ID");
            mPage = arguments.getInt("page", 0);
        } else {
            // Without arguments the device id would be null, so creation fails at once rather than
            // later in the pager.
            throw new RuntimeException("Missing bundle, use instance method.");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_helix_events, container, false);
    }

    @Override
    public void onDestroyView() {
        if (mTabLayoutMediator != null) {
            // The tabs belong to the activity and outlive this view, so the mediator is detached
            // from them here. Nulling the field keeps a later call from detaching it twice.
            mTabLayoutMediator.detach();
            mTabLayoutMediator = null;
        }
        ((SystemEventsActivity) requireActivity()).getTabs().setVisibility(View.GONE);
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ViewPager2 viewPager = view.findViewById(R.id.events_pager);
        Branding.getInstance().applyBranding(viewPager);
        EventsViewPagerAdapter viewPagerAdapter = new EventsViewPagerAdapter(this, mDeviceId);
        viewPager.setAdapter(viewPagerAdapter);
        // The offscreen limit equals the adapter's page count, so every page stays alive and
        // switching tabs does not recreate the lists.
        viewPager.setOffscreenPageLimit(viewPagerAdapter.getItemCount());
        TabLayout tabs = ((SystemEventsActivity) requireActivity()).getTabs();
        tabs.setTabGravity(TabLayout.GRAVITY_FILL);
        tabs.setTabMode(TabLayout.MODE_FIXED);
        Branding.getInstance().applyBranding(tabs);
        String[] tabLabels = getResources().getStringArray(R.array.events_tab_titles);
        // Labels are looked up by tab position, so events_tab_titles needs at least as many
        // entries as the adapter has pages; otherwise the array access throws.
        mTabLayoutMediator = new TabLayoutMediator(tabs, viewPager, (tab, position) -> tab.setText(tabLabels[position]));
        mTabLayoutMediator.attach();
        ((SystemEventsActivity) requireActivity()).getTabs().setVisibility(View.VISIBLE);
        // This runs after attach, so the selected tab follows the starting page; a page of 0 stays
        // on the first tab.
        viewPager.setCurrentItem(mPage);
    }
}
