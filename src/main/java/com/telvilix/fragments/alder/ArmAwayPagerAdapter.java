/*
 * Supplies the three pages of the away-arming pager: the button page, the announce page and the
 * shared DisarmFragment. The three constructors simply pass through to FragmentStateAdapter's host
 * options.
 */
package com.telvilix.fragments.alder;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

public class ArmAwayPagerAdapter extends FragmentStateAdapter {

    public ArmAwayPagerAdapter(@NonNull FragmentActivity fragmentActivity) {
        super(fragmentActivity);
    }

    public ArmAwayPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
    }

    public ArmAwayPagerAdapter(@NonNull FragmentManager fragmentManager,
        @NonNull Lifecycle lifecycle) {
        super(fragmentManager, lifecycle);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Position 2 reuses DisarmFragment, as the stay flow does. Positions outside 0 to 2 get an
        // empty Fragment, which getItemCount of 3 keeps the pager from asking for.
        switch (position) {
            case 0:
                return new ArmAwayButtonFragment();
            case 1:
                return new ArmAwayAnnounceFragment();
            case 2:
                return new DisarmFragment();
            default:
                return new Fragment();
        }
    }

    @Override
    public int getItemCount() {
        return 3;
    }
}
