/*
 * Hosts two chat tabs in a ViewPager2, event chat at position 0 and general chat at position 1,
 * with swiping disabled so only the tabs switch pages. The device ID from the arguments goes into
 * a static field; eventId and jumpToChat are read once and removed from the arguments so they are
 * not applied again on a later view creation. The starting tab is the event tab while in alarm,
 * else the general tab when jumpToChat is set and no event ID was given.
 */
package com.telvilix.fragments.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.panels.StatusFragment;

/**
 * Container {@link Fragment} used to implement the tabbed chat interface.
 */
public class ChatsPagerFragment extends Fragment {
    /**
     * Static and overwritten on every onViewCreated with arguments, so it holds the device of the
     * last chat pager shown.
     */
    public static String sDeviceId;

    private TabLayout mTabs;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tabbed_pager, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Branding is reapplied to the tabs on every resume.
        Branding.getInstance().applyBranding(mTabs);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        sDeviceId = args.getString("deviceId");
        if (TextUtils.isEmpty(sDeviceId)) {
            return;
        }

        final String eventId = args.getString("eventId");
        final boolean jumpToChat = args.getBoolean("jumpToChat");
        // Removed so a recreated view starts without the event and jump requests.
        args.remove("eventId");
        args.remove("jumpToChat");

        mTabs = view.findViewById(R.id.pager_tabs);
        final ViewPager2 pager = view.findViewById(R.id.view_pager);
        pager.setUserInputEnabled(false);

        Branding.getInstance().applyBranding(pager);

        mTabs.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabs.setTabMode(TabLayout.MODE_FIXED);

        pager.setAdapter(new ChatPagerAdapter(this, sDeviceId, eventId));
        // With only two pages, a limit of 1 keeps both chat fragments created.
        pager.setOffscreenPageLimit(1); // Ensure neighbors are already instantiated

        final TabLayoutMediator mediator = new TabLayoutMediator(mTabs, pager, (tab, position) -> {
            if (position == 0) {
                tab.setText(R.string.event_chat);
            } else {
                tab.setText(R.string.general_chat);
            }
        });
        mediator.attach();

        // Show the event chat tab while in alarm
        if (StatusFragment.sInAlarm) {
            // The alarm check comes first and wins over jumpToChat; with an event ID and no alarm,
            // the pager stays on its default first page.
            pager.setCurrentItem(0);
        } else if (TextUtils.isEmpty(eventId) && jumpToChat) {
            pager.setCurrentItem(1);
        }
    }
}
