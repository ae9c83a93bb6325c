/*
 * Abstract host screen with a bottom navigation bar that swaps tab fragments into the system_frame
 * container. onViewCreated inflates the menu, attaches this class as both bar listeners, selects
 * the status tab and registers the back callback against this fragment's lifecycle. Choosing the
 * events tab shows an event log for the inherited device id. The slide direction picked on each
 * switch is kept in a static field that LegacyStatusFragment reads for its transitions.
 */
package com.telvilix.fragments.panels;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.fragments.panels.helix.security.ComponentListFragment;

public abstract class LegacyPanelFragment extends PanelFragment implements
        NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {
    private static final String TAG = "LegacyPanelFragment";

    protected final int mBottomMenuResId = R.menu.system_panel_bottom_menu;

    protected BottomNavigationView mBottomNav;

    /**
     * Shared by all instances: it is set on each events-tab switch and read by
     * LegacyStatusFragment.onCreateAnimation, so the last switch decides which way the next status
     * transition slides.
     */
    public static int sNavAnimationDirection = MoveAnimation.LEFT;

    /**
     * While this fragment is started, back from another tab selects the status tab. Back on the
     * status tab is passed on, so it leaves the screen.
     */
    private final OnBackPressedCallback mBackstackCallback = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            if (mBottomNav.getSelectedItemId() == R.id.view_status) {
                // Disabling first makes the dispatcher skip this callback, so the press reaches
                // the next enabled callback or the activity's default handling instead of coming
                // back here; it is re-enabled straight after for later presses.
                setEnabled(false);
                requireActivity().getOnBackPressedDispatcher().onBackPressed();
                setEnabled(true);
                return;
            }
            // This will re-select the status tab in the menu
            mBottomNav.setSelectedItemId(R.id.view_status);
        }
    };

    @SuppressLint("UnsafeOptInUsageError")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_legacy_panel, container, false);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        final int id = item.getItemId();

        Fragment frag = mFragMan.findFragmentById(R.id.system_frame);

        if (id == R.id.view_events) {
            // Leaving the status or component list screen slides LEFT; coming from any other
            // fragment, or from an empty frame where frag is null, slides RIGHT.
            if (frag instanceof StatusFragment || frag instanceof ComponentListFragment) {
                sNavAnimationDirection = MoveAnimation.LEFT;
            } else {
                sNavAnimationDirection = MoveAnimation.RIGHT;
            }

            EventLogListFragment eventLogFrag = EventLogListFragment.newInstance(mDeviceId);
            // commitAllowingStateLoss lets the swap run even after the activity has saved its
            // state, but then the swap is not part of that saved state.
            mFragMan.beginTransaction()
                    .replace(R.id.system_frame, eventLogFrag, "events")
                    .commitAllowingStateLoss();
            return true;
        }

        // Every other tab id, status included, is reported as not handled here.
        return false;
    }

    @Override
    public void onNavigationItemReselected(@NonNull MenuItem menuItem) {
        // NO OP
    }

    @Override
    public void onResume() {
        super.onResume();

        Branding.getInstance().applyBranding(mBottomNav);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Add callback so when user press back button it goes to the status tab.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, mBackstackCallback);

        mBottomNav = view.findViewById(R.id.bottom_navigation);
        mBottomNav.inflateMenu(mBottomMenuResId);
        mBottomNav.setOnItemSelectedListener(this);
        // The item-selected listener is attached first, so this initial selection goes through
        // onNavigationItemSelected like a tap.
        mBottomNav.setSelectedItemId(R.id.view_status);
        mBottomNav.setOnItemReselectedListener(this);

    }
}
