/*
 * Dashboard panel for one device: it writes a Favorites tag row, hosts the favorites item list in
 * its own frame, and can show an expiring-service banner. Socket connects and disconnects both
 * restart loader 0, and each finished load pushes a combined online state into the favorites
 * adapter. The action bar subtitle is set back to the dashboard title on every resume.
 */
package com.telvilix.fragments.panels.helix.dashboard;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.bravara.prepayment.common.ui.view.AnyAndroidView;
import com.bravara.prepayment.enabled.PrepaymentEnabledCheckerImpl;
import com.bravara.prepayment.screens.expirationbanner.ExpiringServiceBannerImpl;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.TagsTable;
import com.telvilix.fragments.panels.PanelFragment;
import com.telvilix.fragments.panels.helix.groups.GroupItemListFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.AccountUser;
import com.telvilix.util.Features;

import java.util.UUID;

public class DashboardFragment extends PanelFragment {
    /**
     * Either found in the favorites frame after a recreation or created in onViewCreated; it stays
     * null until then, which onLoadFinished checks.
     */
    private GroupItemListFragment mFavorites;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_helix_dashboard, container, false);
    }

    /**
     * Items show as online only when the app is connected, the panel's mOnline is true and the
     * shared socket is subscribed to this device; any one of these false marks them offline.
     */
    @Override public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        super.onLoadFinished(loader, data);
        if (mFavorites != null) {
            mFavorites.getAdapter()
                    .setOnline(App.isConnected() && mOnline
                            && SharedWebSocket.getInstance().isSubscribedToDevice(mDeviceId));
        }
    }

    @Override public void onResume() {
        super.onResume();
        ActionBar actionBar = ((AppCompatActivity)requireActivity()).getSupportActionBar();
        actionBar.setSubtitle(R.string.dashboard);
    }

    /**
     * Both socket events restart the same loader, so onLoadFinished re-evaluates the online state.
     */
    @Override protected void onSocketConnected() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override protected void onSocketDisconnected() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Always make sure we have a default Favorites group
        ContentValues data = new ContentValues();
        // A new random tag_id is written on every view creation; DashboardItemListFragment then
        // uses the first tag it finds with this device, user and name.
        data.put("tag_id", UUID.randomUUID().toString());
        data.put("device_id_fkey", mDeviceId);
        data.put("user_id", AccountUser.getSelf().getApiUserId());
        data.put("tag_name", getString(R.string.favorites));
        data.put("sort_order", -1);
        requireContext().getContentResolver().insert(TagsTable.CONTENT_URI, data);

        // After a recreation the fragment manager may already hold the list in this frame, so a
        // new one is added only when none is found, followed by a menu refresh.
        mFavorites = (GroupItemListFragment)mFragMan.findFragmentById(R.id.favorites);
        if (mFavorites == null) {
            mFavorites = DashboardItemListFragment.newInstance(mDeviceId);
            mFragMan.beginTransaction().replace(R.id.favorites, mFavorites)
                    .commitAllowingStateLoss();
            requireActivity().invalidateMenu();
        }


        // display expiring service banner
        if (PrepaymentEnabledCheckerImpl.getShared().isEnabledForDevice(mDeviceId) && !Features.getInstance().showSecurity(mDeviceId)) {
            new ExpiringServiceBannerImpl(new AnyAndroidView(view), mDeviceId, true);
            View v = view.findViewById(R.id.flBannerBox);
            v.setVisibility(View.VISIBLE);
        }

    }
}
