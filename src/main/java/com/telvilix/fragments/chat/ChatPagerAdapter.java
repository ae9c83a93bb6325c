package com.telvilix.fragments.chat;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.HashMap;

/**
 * Specialized {@link FragmentStateAdapter} used to implement the tabbed chat interface.
 */
public class ChatPagerAdapter extends FragmentStateAdapter {

    /**
     * Records the most recently created fragment by position. createFragment returns a new
     * instance each time.
     */
    private final HashMap<Integer, Fragment> mFragments = new HashMap<>();
    private final String mDeviceId;
    private String mEventId;

    /**
     * Custom {@link FragmentStateAdapter} that provides specialized chat fragments for
     * event and general chat.
     *
     * @param fragmentActivity Parent {@link Fragment}.
     * @param deviceId         The ID of the selected device.
     * @param eventId          The ID of the selected event.
     */
    @SuppressWarnings("WeakerAccess")
    public ChatPagerAdapter(final Fragment fragmentActivity, final String deviceId, final String eventId) {
        super(fragmentActivity);
        mDeviceId = deviceId;
        mEventId = eventId;
    }

    /**
     * Position 0 is event chat, 1 is general chat. Arguments are rebuilt on each call. The event
     * ID goes in only the first time the event tab is created; after that mEventId is null and
     * calls pass only the device ID.
     */
    @Override
    public Fragment createFragment(int position) {
        Fragment fragment = null;
        final Bundle bundle = new Bundle();
        bundle.putString("deviceId", mDeviceId);

        if (fragment == null) {
            if (position == 0) {
                if (!TextUtils.isEmpty(mEventId)) {
                    bundle.putString("eventId", mEventId);
                }
                fragment = new EventChatsFragment();
                mEventId = null;
            } else {
                fragment = new GeneralChatFragment();
            }
            mFragments.put(position, fragment);
        }

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getItemCount() {
        // Always two tabs: event and general.
        return 2;
    }
}
