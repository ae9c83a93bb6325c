/*
 * Shows one user's system access list and contact info as two panes of a ViewSwitcher, switched by
 * a bottom navigation bar. onViewCreated adds both child fragments, wires the bar and caches the
 * input method manager that onNavigationItemSelected uses to hide the keyboard on each switch. The
 * bar is set to system access before its listeners are attached, so that first selection does not
 * flip the switcher.
 */
package com.telvilix.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ViewSwitcher;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.telvilix.R;

public class ManageUserFragment extends SocketAwareFragment implements NavigationBarView.OnItemSelectedListener, NavigationBarView.OnItemReselectedListener {

    private String mUserId;
    private ViewSwitcher mSwitcher;
    private InputMethodManager mIMM;

    public static ManageUserFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_USER_ID", userId);

        ManageUserFragment fragment = new ManageUserFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args == null) {
            // Without arguments there is no user id for the child fragments, so creation fails at
            // once; build the fragment with newInstance.
            throw new RuntimeException("Missing bundle, user instance method.");
        }

        mUserId = args.getString("EXTRA_USER_ID");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_manage_user, container, false);
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.contact_info) {
            // With two panes, showNext and showPrevious each just flip to the other one. This only
            // stays in step because a change of item always arrives from the other item.
            mSwitcher.showNext();
            ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.contact_info);
            mIMM.hideSoftInputFromWindow(mSwitcher.getWindowToken(), 0);
        } else {
            mSwitcher.showPrevious();
            ((AppCompatActivity)getActivity()).getSupportActionBar().setSubtitle(R.string.nav_system_access);
            mIMM.hideSoftInputFromWindow(mSwitcher.getWindowToken(), 0);
        }

        return true;
    }

    /**
     * Because this listener is set, even with an empty body, tapping the current item no longer
     * reaches onNavigationItemSelected, which would otherwise flip the switcher to the wrong pane.
     */
    @Override
    public void onNavigationItemReselected(@NonNull MenuItem item) {

    }

    /**
     * No socket-driven updates are made on this screen.
     */
    @Override
    public void onSocketConnected() {

    }

    @Override
    public void onSocketDisconnected() {

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSwitcher = view.findViewById(R.id.switcher);

        FragmentManager fm = getChildFragmentManager();
        // The child manager keeps its fragments across recreation, so each pane's fragment is
        // added only when absent, which avoids duplicates.
        if (fm.findFragmentById(R.id.system_access) == null) {
            SystemAccessListFragment fragment = SystemAccessListFragment.newInstance(mUserId);
            fm.beginTransaction().replace(R.id.system_access, fragment).commitAllowingStateLoss();
        }

        if (fm.findFragmentById(R.id.user_info) == null) {
            UserInfoFragment fragment = UserInfoFragment.newInstance(mUserId);
            fm.beginTransaction().replace(R.id.user_info, fragment).commitAllowingStateLoss();
        }

        BottomNavigationView bottomNav = view.findViewById(R.id.bottom_navigation);
        bottomNav.inflateMenu(R.menu.user_detail_bottom_menu);

        // Selected before the listeners are attached, so the switcher stays on its first pane.
        bottomNav.setSelectedItemId(R.id.system_access);
        bottomNav.setOnItemSelectedListener(this);
        bottomNav.setOnItemReselectedListener(this);

        // Navigation callbacks run only on later taps, so mIMM is set before they use it.
        mIMM = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
