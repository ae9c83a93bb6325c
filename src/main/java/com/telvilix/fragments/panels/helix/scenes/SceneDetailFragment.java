/*
 * Shows one scene. Loader 0 reads the scene's name and action_ids from the provider, sets the
 * action bar title, records whether the scene has actions, and refreshes the options menu that
 * this fragment provides to the activity. Menu selections are forwarded to a SceneClickHandler
 * after it is given this scene's id and name. Pages come from SceneViewPagerAdapter, with tabs
 * titled from the scene_tab_titles array. Between onStart and onStop, a scene-loading-complete
 * broadcast dismisses the handler's progress and reloads, as do socket connects and disconnects.
 * The fragment must be built with newInstance, because onCreate throws without arguments.
 */
package com.telvilix.fragments.panels.helix.scenes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.activities.SceneDetailActivity;
import com.telvilix.adapters.SceneViewPagerAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;

import org.json.JSONArray;
import org.json.JSONException;

public class SceneDetailFragment extends SocketAwareFragment implements
        LoaderManager.LoaderCallbacks<Cursor>, MenuProvider {
    // member vars
    private boolean mHasActions;
    private SceneClickHandler mSceneClickHandler;
    protected int mSceneId;
    private String mSceneName;

    /**
     * Relies on mSceneClickHandler created in onViewCreated. It is registered only between onStart
     * and onStop.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mSceneClickHandler.dismissProgress();
            LoaderManager.getInstance(SceneDetailFragment.this)
                    .restartLoader(0, null, SceneDetailFragment.this);
        }
    };

    public static SceneDetailFragment newInstance(String deviceId, int sceneId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putInt("EXTRA_SCENE_ID", sceneId);

        SceneDetailFragment f = new SceneDetailFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);

        Bundle args = getArguments();
        if (args != null) {
            mSceneId = args.getInt("EXTRA_SCENE_ID");
        } else {
            // Arguments are required because the scene id is read only from them here.
            throw new RuntimeException("Missing bundle, use instance method.");
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The loader id is ignored, so every id builds the same query for this device and scene.
        return new CursorLoader(getActivity(), HelixScenesTable.CONTENT_URI,
                new String[]{
                        "scene_name",
                        "action_ids"
                },
                "device_id_fkey = ? AND _id = ?",
                new String[]{mDeviceId, String.valueOf(mSceneId)},
                null);
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.scene_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
        View v = inflater.inflate(R.layout.fragment_scene_detail, container, false);

        return v;
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
    }

    @Override
    public void onLoadFinished(@NonNull Loader loader, Cursor cursor) {
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mSceneName = cursor.getString(cursor.getColumnIndexOrThrow(
                        "scene_name"));

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mSceneName);

                String actionIds = cursor.getString(cursor.getColumnIndexOrThrow(
                        "action_ids"));

                if (TextUtils.isEmpty(actionIds)) {
                    actionIds = "[]";
                }

                try {
                    JSONArray jsonActionIds = new JSONArray(actionIds);
                    mHasActions = jsonActionIds.length() > 0;
                    requireActivity().invalidateOptionsMenu();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        // The id is set first because setSelectedSceneId queries the scene_index that perform-now
        // and rename send. The name is passed so the rename dialog is prefilled.
        mSceneClickHandler.setSelectedSceneId(mSceneId);
        mSceneClickHandler.setSelectedSceneName(mSceneName);
        return mSceneClickHandler.onMenuItemClick(menuItem);
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        HelixUser user = HelixUser.getUser(mDeviceId);
        menu.findItem(R.id.perform_now).setVisible(
                mHasActions && user.isAccountUser());
        menu.findItem(R.id.rename_scene).setVisible(user.isAccountUser());
        menu.findItem(R.id.delete_scene).setVisible(user.isAccountUser());

        MenuItem notificationsItem = menu.findItem(R.id.notifications);
        user.isAccountUser();
        notificationsItem.setVisible(false);
    }

    @Override
    protected void onSocketConnected() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    protected void onSocketDisconnected() {
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        IntentFilter filter = new IntentFilter("ACTION_SCENE_LOADING_COMPLETE");
        mBroadcastMan.registerReceiver(mReceiver, filter);

        // Reloads once right after registering, since a change of connection may have been missed
        // while stopped.
        if (SharedWebSocket.getInstance().isConnected()) {
            onSocketConnected();
        } else {
            onSocketDisconnected();
        }
    }

    @Override
    public void onStop() {
        // Unregistered before the superclass stops, matching the registration in onStart.
        mBroadcastMan.unregisterReceiver(mReceiver);

        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle state) {
        super.onViewCreated(view, state);
        requireActivity().addMenuProvider(this, this);

        ViewPager2 pager = view.findViewById(R.id.scene_detail_pager);
        Branding.getInstance().applyBranding(pager);

        SceneViewPagerAdapter adapter = new SceneViewPagerAdapter(
                this, mDeviceId, mSceneId);
        pager.setAdapter(adapter);
        // The limit of count minus one keeps every page alive; for example, three tabs give a
        // limit of 2.
        pager.setOffscreenPageLimit(adapter.getItemCount() - 1);

        TabLayout tabLayout = ((SceneDetailActivity) getActivity()).getTabs();
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);

        Branding.getInstance().applyBranding(tabLayout);

        String[] tabTitlesArray = getResources().getStringArray(R.array.scene_tab_titles);

        // Titles are indexed by page position, so the array needs at least as many entries as the
        // adapter has pages.
        TabLayoutMediator tabLayoutMediator = new TabLayoutMediator(
                tabLayout, pager,
                (tab, position) -> tab.setText(tabTitlesArray[position]));
        tabLayoutMediator.attach();

        ((SceneDetailActivity) getActivity()).getTabs().setVisibility(View.VISIBLE);

        // The handler gets the child fragment manager for its dialogs and this fragment's root
        // view as the anchor for its snackbars.
        mSceneClickHandler = new SceneClickHandler(
                getActivity(), getChildFragmentManager(), mDeviceId, getView());
    }

    /**
     * Only replaces the id used by later loader restarts and menu actions. It does not restart the
     * loader itself.
     */
    public void setSceneId(int sceneId) {
        mSceneId = sceneId;
    }
}
