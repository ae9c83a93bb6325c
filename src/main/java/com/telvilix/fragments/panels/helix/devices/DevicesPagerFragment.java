/*
 * Shows a device's Z-Wave nodes as tabbed pages grouped by category, and offers adding and
 * removing nodes. Loader 0 reads the device's Z-Wave flags, which drive the menu and the add
 * button. Each time it finishes, it restarts loader 1, which reads node type columns into mCursor.
 * mViewRunner then runs setupView, which turns mCursor into tab titles through determineTabs and
 * rebuilds the pager only when the category set changed. With no nodes, it shows the empty view,
 * the add button and a first-run showcase instead.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.BaseHelixActivity;
import com.telvilix.adapters.DevicesViewPagerAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONObject;

public class DevicesPagerFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, MenuProvider {
    /**
     * Deferred view rebuild. onLoadFinished schedules it with executeSingular, and onDestroy
     * cancels it.
     */
    private final HandledRunnable mViewRunner = new HandledRunnable() {
        @Override
        public void run() {
            setupView();
        }
    };
    private String mDeviceId;
    private ViewPager2 mPager;
    private TabLayout mTabs;
    private TextView mNoDevices;
    private AlertDialog mAlert;
    private View mAddButtonWrapper;
    private boolean mZwaveInstalled;
    private boolean mSupportsAdding;
    private boolean mHasBeenShowcased;
    private PointTarget mTarget;
    private TabLayoutMediator mMediator;
    /**
     * Category set from the previous determineTabs pass. Comparing against it lets setupView skip
     * the rebuild when nothing changed.
     */
    private HashSet<Integer> mPreviousIds = new HashSet<>();
    /**
     * Loader 1's cursor. It is closed on destroy and when that loader is reset.
     */
    private Cursor mCursor;
    /**
     * Selected page. It is saved under currentPage, restored in onViewCreated, and reapplied by
     * setupView after each rebuild.
     */
    private int mCurrentPage;

    /**
     * Simple factory that initializes and returns an instance.
     *
     * @param deviceId Id of the device
     * @return New instance of the fragment
     */
    public static DevicesPagerFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        DevicesPagerFragment fragment = new DevicesPagerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Showcase point: x sits the horizontal margin plus four 12dp paddings in from the right edge,
     * and y is the middle of the action bar below the status bar. For example, with density 2,
     * width 1080, margin 32, status bar 48 and action bar 112 pixels, hPadding is 24, x is 1080 -
     * 32 - 96 = 952 and y is 48 + 56 = 104.
     */
    private void calculateTarget() {
        int statusHeight = getStatusBarHeight();

        Resources res = getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();

        TypedValue tv = new TypedValue();
        int actionBarHeight = 0;
        // If the theme does not resolve actionBarSize, the height stays 0 and y falls at the
        // bottom of the status bar.
        if (requireActivity().getTheme().resolveAttribute(android.R.attr.actionBarSize,
                tv,
                true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, displayMetrics);
        }

        int hMargin = res.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int hPadding = (int) (12 * displayMetrics.density);
        int x = displayMetrics.widthPixels - hMargin - (hPadding * 4);
        int y = statusHeight + (actionBarHeight / 2);
        mTarget = new PointTarget(x, y);
    }

    /**
     * Maps each node row to one category string resource from the lower-cased generic_type plus
     * specific_type text and command_data. The first matching check wins, and a row that matches
     * no check adds nothing. Returns null when the category set equals the last one; otherwise
     * returns the tab list in a fixed order.
     */
    private ArrayList<Integer> determineTabs() {
        ArrayList<Integer> tabs = new ArrayList<>();
        HashSet<Integer> ids = new HashSet<>();
        if (mCursor != null && !mCursor.isClosed() && mCursor.moveToFirst()) {
            do {
                String type = mCursor.getString(mCursor.getColumnIndexOrThrow("generic_type")) +
                        mCursor.getString(mCursor.getColumnIndexOrThrow("specific_type"));
                // A row with an empty type goes to Other. A continue inside a do-while jumps to
                // the moveToNext condition, so the loop still advances.
                if (TextUtils.isEmpty(type)) {
                    ids.add(R.string.other);
                    continue;
                }
                type = type.toLowerCase();
                String info = mCursor.getString(mCursor.getColumnIndexOrThrow("command_data"));
                if (TextUtils.isEmpty(info)) {
                    info = "";
                } else {
                    info = info.toLowerCase();
                }
                // Barrier is tested first, so a barrier node lands under Other even if its type
                // also names another category.
                if (type.contains("barrier") || info.contains("barrier")) {
                    ids.add(R.string.other);
                } else if (type.contains("thermostat")) {
                    ids.add(R.string.thermostats);
                } else if (type.contains("switchmultilevel")) {
                    ids.add(R.string.lights);
                } else if (type.contains("valve")) {
                    ids.add(R.string.water_valves);
                } else if (type.contains("switchbinary")) {
                    // Binary switches are split by the manufacturerId field of manuf_info. A value
                    // starting with econet after lower-casing counts as a water valve. Anything
                    // else, including JSON that fails to parse or a missing field read as unknown,
                    // counts as a light.
                    String manufGet = mCursor.getString(
                            mCursor.getColumnIndexOrThrow("manuf_info"));
                    if (TextUtils.isEmpty(manufGet)) {
                        manufGet = "{}";
                    }
                    String mfr;
                    boolean isEconet = false;
                    try {
                        JSONObject manuf = new JSONObject(manufGet);
                        mfr = manuf.optString("manufacturerId", "unknown").toLowerCase();
                        if (!TextUtils.isEmpty(mfr)) {
                            isEconet = mfr.startsWith("econet");
                        }
                    } catch (Exception ignore) {
                    }
                    if (isEconet) {
                        ids.add(R.string.water_valves);
                    } else {
                        ids.add(R.string.lights);
                    }
                } else if (type.contains("sensor")) {
                    ids.add(R.string.other);
                } else if (type.contains("lock")) {
                    ids.add(R.string.locks);
                }
            } while (mCursor.moveToNext());
        }

        // An unchanged category set returns null, so setupView keeps the current adapter and page.
        // On a first pass with no nodes, both sets are empty, which also gives null.
        if (mPreviousIds.equals(ids) && ids.equals(mPreviousIds)) {
            return null;
        } else {
            mPreviousIds = ids;
        }
        if (ids.size() > 0) {
            // The All devices tab is added only when more than one category exists. For example,
            // {lights, other} gives [all_devices, lights, other], while {locks} gives [locks].
            if (ids.size() > 1) {
                tabs.add(R.string.all_devices);
            }
            if (ids.contains(R.string.lights)) {
                tabs.add(R.string.lights);
            }
            if (ids.contains(R.string.locks)) {
                tabs.add(R.string.locks);
            }
            if (ids.contains(R.string.thermostats)) {
                tabs.add(R.string.thermostats);
            }
            if (ids.contains(R.string.water_valves)) {
                tabs.add(R.string.water_valves);
            }
            if (ids.contains(R.string.other)) {
                tabs.add(R.string.other);
            }
        }
        return tabs;
    }

    private int getStatusBarHeight() {
        int result = 0;
        Resources res = getResources();
        // Looks up the status bar height by name in the platform resources. When the identifier is
        // 0, the height is taken as 0.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = res.getDimensionPixelSize(resourceId);
        }
        return result;
    }

    private void maybeDisplayShowcase() {
        if (mHasBeenShowcased) {
            return;
        }

        // The flag is set from saveShowcaseId's result before the showcase is built, and it
        // decides whether later calls return early.
        mHasBeenShowcased = Persistence.saveShowcaseId(R.id.get_started, true);
        calculateTarget();

        MaterialShowcaseDrawer drawer = new MaterialShowcaseDrawer(getResources());
        ShowcaseView showcase = new ShowcaseView.Builder(requireActivity())
                .setTarget(mTarget)
                .setContentTitle(R.string.add_a_device)
                .setContentText(R.string.add_a_device_description)
                .hideOnTouchOutside()
                .blockAllTouches()
                .setShowcaseDrawer(drawer)
                .build();
        // The color is set after build, through the drawer reference kept above.
        drawer.setBackgroundColour(Branding.getInstance().getPrimaryColorLight());
        showcase.setButtonText(getString(R.string.got_it));
        showcase.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Missing bundle, use instance method.");
        }
        // Device id used by both loaders, the menu broadcasts and the pager adapter. The bundle
        // must come from newInstance.
        mDeviceId = args.getString("EXTRA_DEVICE_ID");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        if (id == 0) {
            // Loader 0 fetches the device row's Z-Wave role and install flags. Any other id
            // fetches just the type columns that determineTabs reads for this device's nodes.
            Uri lookup = Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId);
            return new CursorLoader(requireContext(), lookup, new String[]{"zwave_primary",
                    "zwave_suc", "zwave_suc_present",
                    "zwave_installed"}, null, null, null);
        } else {
            return new CursorLoader(requireContext(), ZWaveDevicesTable.CONTENT_URI,
                    new String[]{"generic_type",
                            "specific_type", "command_data",
                            "manuf_info"}, "device_id_fkey = ?",
                    new String[]{mDeviceId}, null);
        }
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.devices_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_helix_devices, container, false);
    }

    @Override
    public void onDestroy() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        // The tab strip belongs to the host activity, so it is hidden and the mediator is detached
        // to leave no tabs bound to this pager.
        mTabs.setVisibility(View.GONE);
        if (mMediator != null) {
            mMediator.detach();
            mMediator = null;
        }
        mViewRunner.cancel();
        if (mCursor != null) {
            mCursor.close();
        }
        mCursor = null;

        // With a null selection, desired_state_data is cleared in the ZWaveDevicesTable rows
        // without limiting them to this device's nodes. The application's resolver is used rather
        // than the activity's.
        ContentResolver cr = App.getInstance().getContentResolver();
        ContentValues cv = new ContentValues();
        cv.putNull("desired_state_data");
        cr.update(ZWaveDevicesTable.CONTENT_URI, cv, null, null);

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        if (loader.getId() == 0) {
            if (data != null && data.moveToFirst()) {
                // mSupportsAdding is true when any of zwave_primary, zwave_suc or
                // zwave_suc_present equals 1. With no row, both flags keep their previous values.
                mZwaveInstalled = data.getInt(data.getColumnIndexOrThrow(
                        "zwave_installed")) == 1;
                mSupportsAdding = data.getInt(data.getColumnIndexOrThrow(
                        "zwave_primary")) == 1;
                mSupportsAdding |= (data.getInt(data.getColumnIndexOrThrow(
                        "zwave_suc")) == 1);
                mSupportsAdding |= (data.getInt(data.getColumnIndexOrThrow(
                        "zwave_suc_present")) == 1);
            }

            RecyclerView.Adapter<?> adapter = mPager.getAdapter();
            // The add button shows only when adding is supported and the pager has no pages yet.
            // Otherwise setupView and showEmpty decide its visibility.
            if (mSupportsAdding && (adapter == null || adapter.getItemCount() == 0)) {
                mAddButtonWrapper.setVisibility(View.VISIBLE);
            } else {
                mAddButtonWrapper.setVisibility(View.GONE);
            }

            // The menu is rebuilt so that onPrepareMenu sees the new mSupportsAdding. Loader 1 is
            // restarted after every loader 0 result, so the node list is read again.
            requireActivity().invalidateMenu();
            LoaderManager.getInstance(this).restartLoader(1, null, this);

        } else {
            // determineTabs reads this cursor when mViewRunner runs setupView, with 750 ms passed
            // to executeSingular.
            mCursor = data;
            mViewRunner.executeSingular(750L);
        }

    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (loader.getId() == 1) {
            if (mCursor != null) {
                mCursor.close();
            }
            mCursor = null;
        }
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem item) {
        final int itemId = item.getItemId();
        // Add and remove use the same gate. Demo mode shows a snackbar, and a device without
        // Z-Wave installed gets the install dialog. Otherwise a local broadcast carrying the
        // device id requests the operation. Both items return true as handled.
        if (itemId == R.id.add_device) {
            if (App.sDemoMode) {
                StyledSnackbar.make(mPager, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else if (!mZwaveInstalled) {
                showInstallZwaveCard();
            } else {
                Intent intent = new Intent("ACTION_ZWAVE_ADD_NODE");
                intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            }
            return true;
        } else if (itemId == R.id.remove_device) {
            if (App.sDemoMode) {
                StyledSnackbar.make(mPager, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else if (!mZwaveInstalled) {
                showInstallZwaveCard();
            } else {
                Intent intent = new Intent("ACTION_ZWAVE_REMOVE_NODE");
                intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        // The cast requires the host activity to be a BaseHelixActivity, and the same holds for
        // getTabs in onViewCreated.
        int zwaveState = ((BaseHelixActivity) requireActivity()).getZwaveState();
        // Adding and removing are only offered while no Z-Wave operation is running
        menu.findItem(R.id.add_device).setVisible(zwaveState == -1 && mSupportsAdding);
        menu.findItem(R.id.remove_device).setVisible(zwaveState == -1 && mSupportsAdding);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Branding is reapplied on each resume, with the inverted style on the activity's tab
        // strip.
        Branding.getInstance().applyBranding(mPager);
        Branding.getInstance().applyBrandingInverted(mTabs);

        ActionBar ab = ((AppCompatActivity) requireActivity()).getSupportActionBar();
        ab.setSubtitle(R.string.devices);
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putInt("currentPage", mCurrentPage);
        super.onSaveInstanceState(state);
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Registered with the view lifecycle owner, so the menu provider is removed when the view
        // is destroyed.
        requireActivity().addMenuProvider(this, getViewLifecycleOwner());

        if (savedInstanceState != null && savedInstanceState.containsKey("currentPage")) {
            mCurrentPage = savedInstanceState.getInt("currentPage");
        }

        mTabs = ((BaseHelixActivity) requireActivity()).getTabs();
        mPager = v.findViewById(R.id.devices_pager);
        // Tracks the selected page so that onSaveInstanceState and later setupView rebuilds keep
        // it.
        mPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                mCurrentPage = position;
            }
        });

        mNoDevices = v.findViewById(R.id.no_devices);

        if (Persistence.hasBeenShowcased(R.id.get_started)) {
            mHasBeenShowcased = true;
        } else {
            mHasBeenShowcased = false;
        }

        mAddButtonWrapper = v.findViewById(R.id.addButton_wrapper);
        mAddButtonWrapper.setVisibility(View.GONE);
        Button addButton = v.findViewById(R.id.addButton);
        // Same add flow as the add_device menu item.
        addButton.setOnClickListener(view -> {
            if (App.sDemoMode) {
                StyledSnackbar.make(mPager, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else if (!mZwaveInstalled) {
                showInstallZwaveCard();
            } else {
                Intent intent = new Intent("ACTION_ZWAVE_ADD_NODE");
                intent.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
            }
        });

        // Only loader 0 starts here; loader 1 is started from loader 0's onLoadFinished.
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    private void setupView() {
        RecyclerView.Adapter<?> adapter = mPager.getAdapter();
        final ArrayList<Integer> tabs = determineTabs();

        // Null means the categories did not change, so the existing pager is kept. The empty view
        // is shown only when the pager has no pages.
        if (tabs == null) {
            if (adapter == null || adapter.getItemCount() == 0) {
                showEmpty();
            }
            return;
        }
        if (tabs.size() > 0) {
            // A different tab count makes the old page index meaningless, so the selection resets
            // to the first tab.
            if (adapter != null && tabs.size() != adapter.getItemCount()) {
                mCurrentPage = 0;
            }
            adapter = new DevicesViewPagerAdapter(this, mDeviceId, tabs);
            mPager.setAdapter(adapter);
            mTabs.setTabGravity(TabLayout.GRAVITY_FILL);
            // More than three tabs scroll; three or fewer share the width.
            if (tabs.size() > 3) {
                mTabs.setTabMode(TabLayout.MODE_SCROLLABLE);
            } else {
                mTabs.setTabMode(TabLayout.MODE_FIXED);
            }
            // Keeps every page but the current one alive, with a floor of 1 because ViewPager2
            // rejects 0. For example, 4 tabs give a limit of 3 and 1 tab gives 1.
            mPager.setOffscreenPageLimit(Math.max(adapter.getItemCount() - 1, 1));
            mPager.setCurrentItem(mCurrentPage, true);
            // The old mediator is detached before a new one binds the shared tab strip to the new
            // adapter. Tab titles come from the captured tabs list.
            if (mMediator != null) {
                mMediator.detach();
            }
            mMediator = new TabLayoutMediator(mTabs, mPager, (tab, position) -> tab.setText(tabs.get(position)));
            mMediator.attach();

            mNoDevices.setVisibility(View.GONE);

            mTabs.setVisibility(View.VISIBLE);
            mPager.setVisibility(View.VISIBLE);
            mAddButtonWrapper.setVisibility(View.GONE);

        } else {
            showEmpty();
        }
    }

    private void showEmpty() {
        mTabs.setVisibility(View.GONE);
        mPager.setVisibility(View.GONE);
        mNoDevices.setVisibility(View.VISIBLE);
        // With no nodes, the add button depends only on mSupportsAdding.
        mAddButtonWrapper.setVisibility(mSupportsAdding ? View.VISIBLE : View.GONE);
        maybeDisplayShowcase();
    }

    private void showInstallZwaveCard() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.missing_zwave_module_title);
        builder.setMessage(R.string.missing_zwave_module_msg);
        builder.setPositiveButton(android.R.string.ok, null);
        // Kept in mAlert so that onDestroy can dismiss it. Branding is applied once the dialog is
        // shown.
        mAlert = builder.create();
        mAlert.setOnShowListener(dialogInterface -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }
}
