/*
 * Hosts the main signed-in screen: a navigation drawer, a central fragment frame, a security
 * status frame and a chat drawer, all driven by the current panel (mDeviceId) and partition.
 * Launch and new intents go through onNewIntent into syncOrShowLayout, which either runs SyncTask
 * to pull account, branding and device data into the content provider, or goes straight to
 * presentLayout. presentLayout reads the provider to pick the fragment for the current device
 * type, then rebuilds launcher shortcuts and the drawer menu. The drawer's visibility and dot
 * badges come from feature flags and provider queries. Back presses pass through a stack of
 * OnBackPressedCallbacks that are switched on and off as drawers, sections and the back stack
 * change, and a flexible in-app update check and a logout path that tears down camera kits and the
 * socket complete the screen.
 */
package com.telvilix.activities;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.activity.OnBackPressedDispatcher;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.IntentSenderRequest;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.appupdate.AppUpdateOptions;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.bravara.prepayment.repository.PrepaidServicesRepositoryImpl;
import com.galnolor.esiotkit.core.ESIotManager;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.BrandingTable;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixScenesTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.NotificationReceiptsTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.fragments.LoadingFragment;
import com.telvilix.fragments.NoDevicesFragment;
import com.telvilix.fragments.ShortcutListDialogFragment;
import com.telvilix.fragments.SystemListDialogFragment;
import com.telvilix.fragments.cameras.CameraListFragment;
import com.telvilix.fragments.chat.ChatsPagerFragment;
import com.telvilix.fragments.panels.PanelFragment;
import com.telvilix.fragments.panels.helix.devices.DevicesPagerFragment;
import com.telvilix.fragments.panels.helix.groups.GroupsFragment;
import com.telvilix.fragments.panels.helix.scenes.SceneListFragment;
import com.telvilix.fragments.panels.helix.security.ComponentsPagerFragment;
import com.telvilix.fragments.panels.helix.security.HelixStatusFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.SubscriptionManager;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Demo;
import com.telvilix.util.Features;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.CameraDetailsWorker;
import com.telvilix.workers.CameraStatusWorker;
import com.telvilix.workers.FcmRegistrationWorker;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.workers.NotificationStructureWorker;
import com.telvilix.workers.PinnedShortcutUpdateWorker;
import com.telvilix.workers.UserPreferencesWorker;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

/**
 * Acts as the listener for drawer item taps, the system picker header, the dealer branding loader,
 * the system picker dialog result and feature sync completion, so all of these route back into the
 * same layout and menu methods.
 */
public class MainActivity extends BaseHelixActivity implements NavigationView.OnNavigationItemSelectedListener,
        View.OnClickListener, LoaderManager.LoaderCallbacks<Cursor>, SystemListDialogFragment.OnSystemSelectedListener,
        Features.OnSyncCompleteListener {

    /**
     * Request code handed to the Play services error dialog shown from onStart.
     */
    private static final int PLAY_SERVICES_REQUEST_CODE = 102;
    private static final String TAG = "MainActivity";

    /**
     * Cached thread pool shared by SyncTask and the dealer logo lookup; onDestroy shuts it down,
     * so no task can be started on it after that.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    private DrawerLayout mDrawer;
    private NavigationView mNavigationView;
    private TextView mCurrentSystem;
    private LinearLayout mSystemWrapper;
    private ImageView mBrandingLogo;
    private FrameLayout mChatFrame;

    /**
     * Display name of the current panel, set by determinePanelInfo or findRecentSecurityPanel and
     * shown in the title bar and drawer header.
     */
    private String mDeviceName;
    /**
     * Name of the current partition; falls back to a numbered placeholder string when the stored
     * name is empty.
     */
    private String mPartitionName;

    private ActionBarDrawerToggle mDrawerToggle;
    private Snackbar mSnackbar;

    /**
     * Static flag set when the chat drawer opens and cleared when it closes or the activity
     * pauses, so code outside this activity can read it.
     */
    public static AtomicBoolean sChatVisible = new AtomicBoolean();

    /**
     * Enabled only while the fragment back stack is non-empty, through the back-stack listener
     * added in onCreate.
     */
    private final OnBackPressedCallback mBackstackBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            getSupportFragmentManager().popBackStack();
        }
    };

    /**
     * Enabled from construction when demo mode is on. Because it is registered first, it runs only
     * when every later-registered callback is disabled, and in demo mode it then replaces the
     * default finish with a logout.
     */
    private final OnBackPressedCallback mDemoBackHandler = new OnBackPressedCallback(App.sDemoMode) {
        @Override
        public void handleOnBackPressed() {
            // don't give the user the opportunity to leave the demo without a logout
            doLogout();
            finish();
        }
    };

    /**
     * Enabled while either drawer is open. It is registered last, so it takes priority over every
     * other back handler, and a back press then only closes the drawer.
     */
    private final OnBackPressedCallback mDrawOpenBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            setEnabled(false);
            mDrawer.closeDrawers();
        }
    };

    /**
     * Enabled when a drawer section other than the dashboard is shown; back then rebuilds the
     * default layout instead of leaving. The handler disables itself first, so the next back falls
     * through.
     */
    private final OnBackPressedCallback mNavMenuBackHandler = new OnBackPressedCallback(false) {
        @Override
        public void handleOnBackPressed() {
            setEnabled(false);
            presentLayout();
        }
    };

    /**
     * Implements press-back-twice-to-exit. The first press disables this handler and shows the
     * snackbar, and while the snackbar is up a second press falls through to the handler beneath
     * (the demo logout, or the platform's default finish). When the snackbar is dismissed the
     * handler is re-enabled and the cycle starts over.
     */
    private final OnBackPressedCallback mExitPromptBackHandler = new OnBackPressedCallback(true) {
        @Override
        public void handleOnBackPressed() {
            setEnabled(false);

            StyledSnackbar.make(mDrawer, R.string.main_press_back_again, Snackbar.LENGTH_LONG)
                    .addCallback(new Snackbar.Callback() {
                        @Override
                        public void onShown(Snackbar sb) {
                            // setEnabled here resolves to the enclosing back callback, keeping it
                            // off for as long as the prompt is visible.
                            setEnabled(false);
                        }

                        @Override
                        public void onDismissed(Snackbar transientBottomBar, int event) {
                            setEnabled(true);
                        }
                    })
                    .show();
        }
    };

    /**
     * Registered on LocalBroadcastManager in onCreate and unregistered in onDestroy; each
     * new-event broadcast refreshes the event dots.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action))
                return;

            switch (action) {
                case "ACTION_NEW_EVENT":
                    adjustEventBreadcrumbs();
                    break;
            }
        }
    };

    /**
     * mSynced gates most drawer items; mSyncing blocks overlapping SyncTask runs and disables the
     * sync menu item. The picker and dealer flags survive recreation through onSaveInstanceState.
     */
    private boolean mSynced, mSyncing, mHideSystemsPicker = true, mShowDealerInfo, mShowManageUsers;
    private boolean mShowGroups;
    /**
     * Registered as a field initializer because the activity result API requires registration
     * before the activity reaches STARTED; checkForUpdate passes it to the update flow. On failure
     * a persistent snackbar offers a retry that re-runs checkForUpdate.
     */
    private final ActivityResultLauncher<IntentSenderRequest> mStartForResult = registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), result -> {
        // result code 1: the in-app update failed
        if (result.getResultCode() == 1) {
            Snackbar snackbar = StyledSnackbar.make(mNavigationView, R.string.update_failed, Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(R.string.retry, v -> checkForUpdate());
            snackbar.show();
        }
    });

    /**
     * Number of panels found by buildShortCuts, capped by its query limit; the shortcuts menu item
     * shows only when it is above one.
     */
    private int mDeviceCount;
    /**
     * Dealer whose branding row the loader watches; set before initLoader in onPostCreate and
     * refreshed after each sync.
     */
    private String mDealerId;

    /**
     * Which drawer section is checked: 0 dashboard, 1 security, 2 cameras, 3 devices, 4 scenes, 5
     * groups, -1 none.
     */
    private int mNavigationIndex = -1;

    /**
     * Null until onPostCreate loads it, which is why onStart skips the menu rebuild on first
     * launch.
     */
    private AccountUser mAccountUser;

    /**
     * Created lazily by checkForUpdate, which onCreate calls, so it exists by the time onStart
     * queries it.
     */
    private AppUpdateManager mAppUpdateMan;

    /**
     * Sets the event dot badges. Only receipts for non-suspended panels are read, and the loop
     * stops at the first one that belongs to the current panel. The return value is whether any
     * such receipt exists for any panel. When the remote-config flag is off it returns false
     * without touching the UI.
     */
    private boolean adjustEventBreadcrumbs() {
        if (!FirebaseRemoteConfig.getInstance().getBoolean("always_show_events"))
            return false;

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(NotificationReceiptsTable.CONTENT_URI,
                new String[]{"device_id_fkey"},
                "device_id_fkey IN (SELECT device_id FROM devices WHERE is_panel = 1 AND suspended = 0)",
                null, null);
        boolean hasEventsForThisPanel = false;
        boolean hasEvents = false;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String devId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));
                    // Device ids are compared case-insensitively against the current panel.
                    if (devId.equalsIgnoreCase(mDeviceId)) {
                        hasEventsForThisPanel = true;
                        break;
                    }
                } while (cursor.moveToNext());
                // Runs after the loop whether it ended by break or by running out of rows, since
                // the cursor had at least one row.
                hasEvents = true;
            }
            cursor.close();
        }

        // orange dots mark where there are events
        MenuItem item = mNavigationView.getMenu().findItem(R.id.events);
        ImageView img = mSystemWrapper.findViewById(R.id.system_toggle);
        // With events on the current panel, the events item gets a dot and the picker arrow stays
        // plain. With events only on other panels, the picker arrow gets the dotted icon instead,
        // pointing toward switching systems.
        if (hasEvents) {
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu_dot);
            if (hasEventsForThisPanel) {
                img.setImageResource(R.drawable.menu_down);
                if (item.isVisible()) {
                    // Two trailing spaces are appended and the last is replaced by the dot image,
                    // leaving the first as a gap. For a six-character title the text is 8
                    // characters long and the span covers index 7 to 8.
                    SpannableString ss = new SpannableString(getString(R.string.view_events) + "  ");
                    ss.setSpan(new ImageSpan(MainActivity.this, R.drawable.orange_circle_12dp,
                                    ImageSpan.ALIGN_BASELINE), ss.length() - 1, ss.length(),
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    item.setTitle(ss);
                }
            } else {
                img.setImageResource(R.drawable.menu_down_dot);
                item.setTitle(getString(R.string.view_events));
            }
        } else {
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu);
            img.setImageResource(R.drawable.menu_down);
            item.setTitle(getString(R.string.view_events));
        }
        return hasEvents;
    }

    /**
     * Recomputes the drawer from feature flags. Most items also require mSynced, so before the
     * first successful sync only the ungated items show. After setting visibility it adds dot
     * badges for missing PINs, camera time zones and location. It then sets the toolbar icon to
     * the dotted menu if any badge or event dot applies.
     */
    private void adjustNavMenu(boolean hasCameras, boolean homeAuto, boolean hasSecurity, boolean hasRecipients,
                               boolean hasScenes) {

        if (showSystemPicker() && mSynced)
            mSystemWrapper.setVisibility(View.VISIBLE);
        else
            mSystemWrapper.setVisibility(View.GONE);

        Menu menu = mNavigationView.getMenu();

        boolean showHelix = DeviceType.isHelixFamily(mDeviceType) && (hasSecurity || homeAuto) && mSynced;
        if (!TextUtils.isEmpty(mDeviceName)) {
            mCurrentSystem.setText(mDeviceName);
        }

        // A non-empty camera_package resource means cameras live in a separate app. If that app is
        // installed the cameras item is shown whatever flag was passed in, since getPackageInfo
        // throws when the package is absent.
        String cameraPackage = getString(R.string.camera_package);
        if (!TextUtils.isEmpty(cameraPackage)) {
            // do they have the camera app installed?
            try {
                PackageManager pm = getPackageManager();
                pm.getPackageInfo(cameraPackage, 0);
                hasCameras = true;
            } catch (Exception ignore) {
            }
        }

        MenuItem dashboard = menu.findItem(R.id.dashboard);
        MenuItem cameras = menu.findItem(R.id.cameras);
        MenuItem security = menu.findItem(R.id.security);
        MenuItem events = menu.findItem(R.id.events);
        MenuItem devices = menu.findItem(R.id.devices);
        MenuItem scenes = menu.findItem(R.id.scenes);
        MenuItem groups = menu.findItem(R.id.groups);
        MenuItem account = menu.findItem(R.id.account);
        MenuItem settings = menu.findItem(R.id.settings);

        // Only a non-Helix, non-legacy-security device with cameras marks cameras checked here;
        // the checked states are reassigned from mNavigationIndex at the end in any case.
        if (DeviceType.isHelixFamily(mDeviceType)) {
            dashboard.setTitle(R.string.dashboard);
        } else if (DeviceType.isLegacyDevice(mDeviceType) && hasSecurity) {
            dashboard.setTitle(R.string.security);
        } else if (hasCameras) {
            cameras.setChecked(true);
        }

        menu.setGroupVisible(R.id.helix_group, showHelix);

        dashboard.setVisible((DeviceType.isHelixFamily(mDeviceType) || (DeviceType.isLegacyDevice(mDeviceType) && hasSecurity))
                && mDeviceType != DeviceType.BAT_FIRE && mSynced);
        security.setVisible(hasSecurity && showHelix && mSynced);
        events.setVisible((FirebaseRemoteConfig.getInstance().getBoolean("always_show_events") || !hasSecurity) && !TextUtils.isEmpty(mDeviceId)
                && (mDeviceType != DeviceType.BAT_FIRE) && mSynced);
        cameras.setVisible(hasCameras && mSynced);
        devices.setVisible(homeAuto && showHelix && mSynced && !DeviceType.isBatMini(mDeviceType));
        scenes.setVisible(hasScenes && showHelix && mSynced);
        groups.setVisible(mShowGroups && showHelix && mSynced);

        menu.findItem(R.id.dealer).setVisible(mSynced);
        menu.findItem(R.id.my_info).setVisible(mShowManageUsers && mSynced);
        menu.findItem(R.id.notifications).setVisible((hasCameras || hasSecurity) && mSynced);
        menu.findItem(R.id.shortcuts).setVisible(ShortcutManagerCompat.isRequestPinShortcutSupported(this) && mDeviceCount > 1);
        menu.findItem(R.id.messenger).setVisible(hasSecurity && hasRecipients && mSynced);
        account.setVisible(mAccountUser.isAccountUser() && mShowManageUsers && (mDeviceType != DeviceType.BAT_FIRE) && mSynced);
        settings.setVisible(mDeviceType != DeviceType.BAT_FIRE);

        String liveHelp = FirebaseRemoteConfig.getInstance().getString("live_help_url");
        // The chat drawer can be swiped open only when the panel has security and chat recipients;
        // otherwise it is locked closed so an edge swipe cannot reveal it.
        if (hasSecurity && hasRecipients && mSynced)
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, mChatFrame);
        else
            mDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, mChatFrame);
        menu.findItem(R.id.live_help).setVisible(!TextUtils.isEmpty(liveHelp));


        boolean hasMissingPins = false;
        boolean hasMissingCameraTimezones = false;
        boolean hasMissingLocation = false;
        boolean hasEventsForThisPanel = false;
        // The badge queries run only once synced and not mid-sync, and only if one of the badged
        // items is visible, so the provider is not read while SyncTask is replacing its data.
        if (mSynced && !mSyncing && (account.isVisible() || cameras.isVisible() || settings.isVisible())) {
            hasEventsForThisPanel = adjustEventBreadcrumbs();

            if (account.isVisible())
                hasMissingPins = checkForMissingPins();
            if (hasMissingPins) {
                SpannableString ss = new SpannableString(getString(R.string.nav_manage_access) + "  ");
                ss.setSpan(new ImageSpan(MainActivity.this, R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE),
                        ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                account.setTitle(ss);
            } else {
                account.setTitle(getString(R.string.nav_manage_access));
            }

            if (cameras.isVisible())
                hasMissingCameraTimezones = checkForMissingCameraTimezones();
            if (hasMissingCameraTimezones) {
                SpannableString ss = new SpannableString(getString(R.string.cameras) + "  ");
                ss.setSpan(new ImageSpan(MainActivity.this, R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE),
                        ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                cameras.setTitle(ss);
            } else {
                cameras.setTitle(R.string.cameras);
            }

            // Location only matters for scenes, so the check needs the settings item, scenes and
            // the Helix menu group all present.
            if (settings.isVisible() && hasScenes && showHelix)
                hasMissingLocation = checkForMissingLocation();
            if (hasMissingLocation) {
                SpannableString ss = new SpannableString(getString(R.string.view_settings) + "  ");
                ss.setSpan(new ImageSpan(MainActivity.this, R.drawable.orange_circle_12dp, ImageSpan.ALIGN_BASELINE),
                        ss.length() - 1, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                settings.setTitle(ss);
            } else {
                settings.setTitle(R.string.view_settings);
            }
        }

        // Example: no missing PINs, time zones or location and no events gives the plain menu
        // icon; any one of the four gives the dotted icon, overriding what adjustEventBreadcrumbs
        // set.
        if (!hasMissingPins && !hasMissingCameraTimezones && !hasMissingLocation && !hasEventsForThisPanel) {
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu);
        } else {
            mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu_dot);
        }

        // At most one item ends up checked, and none when the index is -1.
        dashboard.setChecked(mNavigationIndex == 0);
        security.setChecked(mNavigationIndex == 1);
        cameras.setChecked(mNavigationIndex == 2);
        devices.setChecked(mNavigationIndex == 3);
        scenes.setChecked(mNavigationIndex == 4);
        groups.setChecked(mNavigationIndex == 5);
    }

    /**
     * The subtitle follows presentLayout's choice: legacy security panels show security, otherwise
     * cameras if available, otherwise no subtitle.
     */
    private void adjustTitleBar(boolean hasCameras, boolean hasSecurity) {
        // panel name
        if (TextUtils.isEmpty(mDeviceName))
            getSupportActionBar().setTitle(R.string.app_name);
        else
            getSupportActionBar().setTitle(mDeviceName);

        // feature name
        if (DeviceType.isLegacyDevice(mDeviceType) && hasSecurity)
            getSupportActionBar().setSubtitle(R.string.security);
        else if (hasCameras)
            getSupportActionBar().setSubtitle(R.string.cameras);
        else
            getSupportActionBar().setSubtitle(null);
    }

    /**
     * Replaces all dynamic launcher shortcuts with one per recently accessed non-suspended panel,
     * at most four, or fewer if the platform allows fewer. With one panel or none, the old
     * shortcuts are removed and none are pushed. Every run ends by enqueuing the pinned-shortcut
     * update worker.
     */
    private void buildShortCuts() {
        int maxShortcutCount = ShortcutManagerCompat.getMaxShortcutCountPerActivity(this);
        maxShortcutCount = Math.min(maxShortcutCount, 4);
        ContentResolver cr = getContentResolver();

        ShortcutManagerCompat.removeAllDynamicShortcuts(this);

        // The LIMIT clause rides in the sort-order argument, so mDeviceCount never exceeds
        // maxShortcutCount; with seven panels and a limit of four, the count is 4.
        Cursor cursor = cr.query(DevicesTable.CONTENT_URI,
                new String[]{"device_id", "name"},
                "is_panel = 1 AND suspended = 0", null,
                "accessed DESC, name LIMIT " + maxShortcutCount);
        if (cursor != null) {
            mDeviceCount = cursor.getCount();

            if (mDeviceCount > 1 && cursor.moveToFirst()) {
                Intent shortcutIntent = new Intent(this, MainActivity.class);
                shortcutIntent.setAction("android.intent.action.MAIN");

                do {
                    String devId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
                    String devName = cursor.getString(cursor.getColumnIndexOrThrow("name"));

                    // Each shortcut carries the panel id and the shortCut flag, which onNewIntent
                    // reads to report usage and switch panels.
                    shortcutIntent.putExtra("deviceId", devId);
                    shortcutIntent.putExtra("shortCut", true);

                    IconCompat icon = IconCompat.createWithResource(this, R.drawable.alarm_panel_outline_shortcut);
                    // The panel id is also the shortcut id, so reportShortcutUsed in onNewIntent
                    // can name it by mDeviceId. Rank follows cursor position, so the most recently
                    // accessed panel gets rank 0.
                    ShortcutInfoCompat shortcutInfoCompat = new ShortcutInfoCompat.Builder(this, devId)
                            .setShortLabel(devName)
                            .setIcon(icon)
                            .setIntent(shortcutIntent)
                            .setRank(cursor.getPosition())
                            .build();

                    ShortcutManagerCompat.pushDynamicShortcut(this, shortcutInfoCompat);

                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        PinnedShortcutUpdateWorker.enqueueWork();
    }

    /**
     * Reports whether any online camera on an online, non-suspended camera device lacks a time
     * zone; non-account users always get false.
     */
    private boolean checkForMissingCameraTimezones() {
        if (!mAccountUser.isAccountUser())
            return false;

        boolean hasMissingCameraTimezones = false;

        ContentResolver cr = getContentResolver();

        Cursor cursor = cr.query(DevicesTable.CONTENT_URI,
                new String[]{"device_id"},
                "is_camera = 1 AND suspended = 0 AND online = 1", null, null);
        // Builds one "?" placeholder per device so the ids are bound as arguments; three devices
        // give "?, ?, ?".
        StringBuilder builder = new StringBuilder();
        List<String> devIds = new ArrayList<>();
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    if (builder.length() > 0)
                        builder.append(", ");
                    String devId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
                    builder.append("?");
                    devIds.add(String.valueOf(devId));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        // With no camera devices the IN list would be empty, so the method stops before the second
        // query.
        if (builder.length() == 0)
            return false;

        cursor = cr.query(CamerasTable.CONTENT_URI,
                new String[]{"timezone_id"}, "device_id_fkey IN (" + builder.toString() + ") AND online = 1",
                devIds.toArray(new String[0]), null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String timeZoneId = cursor.getString(cursor.getColumnIndexOrThrow("timezone_id"));
                    if (TextUtils.isEmpty(timeZoneId)) {
                        hasMissingCameraTimezones = true;
                        break;
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }
        return hasMissingCameraTimezones;
    }

    /**
     * Flags the current panel's location as missing only when the panel has scenes. A location
     * counts as missing when both coordinates are zero, latitude is outside -85..85, longitude is
     * outside -180..180, or it equals one fixed coordinate pair. A missing Helix row leaves the
     * result false.
     */
    private boolean checkForMissingLocation() {
        if (TextUtils.isEmpty(mDeviceId)) {
            return false;
        }

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(HelixScenesTable.CONTENT_URI,
                new String[]{"_id"},
                "device_id_fkey = ?", new String[]{mDeviceId}, null);
        int sceneCount = 0;
        if (cursor != null) {
            sceneCount = cursor.getCount();
            cursor.close();
        }
        if (sceneCount == 0) {
            return false;
        }

        boolean hasMissingLocation = false;
        cursor = cr.query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
                new String[]{"latitude", "longitude"}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                double lat = cursor.getDouble(cursor.getColumnIndexOrThrow("latitude"));
                double lon = cursor.getDouble(cursor.getColumnIndexOrThrow("longitude"));
                if ((lat == 0.0 && lon == 0.0) || lat < -85 || lat > 85 || lon < -180 || lon > 180
                        || (lat == 44.957941 && lon == -92.730156))
                    hasMissingLocation = true;
            }
            cursor.close();
        }
        return hasMissingLocation;
    }

    /**
     * Scans users of every device, not only the current panel, for a null PIN. It returns true at
     * the first such user whose device type is one of those listed and whose sub-panel is not a
     * key switch. It applies to account users only and never to the excluded device families.
     */
    private boolean checkForMissingPins() {
        if (!mAccountUser.isAccountUser() || DeviceType.isBatMini(mDeviceType) || DeviceType.isNewHelixFamily(mDeviceType))
            return false;

        boolean hasMissingPins = false;

        ContentResolver cr = getContentResolver();

        Cursor cursor = cr.query(HelixUsersTable.CONTENT_URI,
                new String[]{"device_id_fkey"},
                "user_pin IS NULL", null, null);
        String deviceId;
        DeviceType deviceType;
        SubPanelType panelType;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id_fkey"));

                    // Here the type is derived from the id alone, unlike determinePanelInfo, which
                    // uses program id and auto config.
                    deviceType = DeviceType.determineDeviceType(deviceId);
                    if ((deviceType == DeviceType.SIMON_CONNECT || deviceType == DeviceType.BAT_CONNECT
                            || DeviceType.isAlderWtp(deviceType))) {
                        panelType = SubPanelType.determineSubPanelType(deviceId);
                        if (!SubPanelType.isKeySwitch(panelType)) {
                            hasMissingPins = true;
                            break;
                        }
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return hasMissingPins;
    }

    /**
     * Asks the Play update manager for update info. When a flexible update is available, it
     * registers a status listener and starts the flow through mStartForResult. The listener
     * removes itself once the install reaches a final state.
     */
    private void checkForUpdate() {
        if (mAppUpdateMan == null) {
            mAppUpdateMan = AppUpdateManagerFactory.create(this);
        }

        mAppUpdateMan.getAppUpdateInfo().addOnSuccessListener(result -> {
            if (result.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                    result.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                final InstallStateUpdatedListener listener = new InstallStateUpdatedListener() {

                    @Override
                    public void onStateUpdate(@NonNull InstallState installState) {
                        switch (installState.installStatus()) {
                            // A finished download first prompts the user through completeUpdate,
                            // then shares the unregister step with the terminal states.
                            case InstallStatus.DOWNLOADED:
                                completeUpdate();
                                // falls through
                            case InstallStatus.FAILED:
                            case InstallStatus.CANCELED:
                            case InstallStatus.INSTALLED:
                                mAppUpdateMan.unregisterListener(this);
                                break;
                        }
                    }
                };

                mAppUpdateMan.registerListener(listener);

                AppUpdateOptions opts = AppUpdateOptions.defaultOptions(AppUpdateType.FLEXIBLE);
                try {
                    mAppUpdateMan.startUpdateFlowForResult(result, mStartForResult, opts);
                } catch (Exception e) {
                    e.printStackTrace();
                    mAppUpdateMan.unregisterListener(listener);
                }
            }
        });
    }

    /**
     * Pops every back-stack entry immediately. popBackStackImmediate throws once state has been
     * saved. On Android P and later state is saved after onStop, so CREATED is accepted there,
     * while earlier releases save it before onStop and need STARTED. Anything thrown is swallowed,
     * leaving the stack as it was.
     */
    private void clearBackstack() {
        try {
            Lifecycle lifecycle = getLifecycle();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.CREATED))
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            } else {
                if (lifecycle.getCurrentState().isAtLeast(Lifecycle.State.STARTED))
                    getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        } catch (Exception ignore) {
        }
    }

    /**
     * Inform the user that the update has been downloaded
     */
    private void completeUpdate() {
        // Indefinite, so the install offer stays until acted on; the action asks the manager to
        // complete the update.
        final Snackbar snackbar = StyledSnackbar.make(mNavigationView, R.string.update_ready, Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction(R.string.install, v -> mAppUpdateMan.completeUpdate());
        snackbar.show();
    }

    /**
     * Loads name, type and partition name for mDeviceId from the provider. If the device row is
     * missing, the defaults below are used to derive the type and mDeviceName keeps its previous
     * value. A missing partition row likewise leaves mPartitionName unchanged.
     */
    private void determinePanelInfo() {
        if (TextUtils.isEmpty(mDeviceId))
            return;

        ContentResolver cr = getContentResolver();

        int autoCfg = 0x7F;
        int progId = 0;

        Uri deviceUri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);

        Cursor cursor = cr.query(deviceUri, new String[]{
                        "auto_cfg",
                        "program_id",
                        "name"},
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                autoCfg = cursor.getInt(cursor.getColumnIndexOrThrow("auto_cfg"));
                progId = cursor.getInt(cursor.getColumnIndexOrThrow("program_id"));
                mDeviceName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
            cursor.close();
        }

        // The type, and with it every Helix or legacy branch in this activity, comes from these
        // two stored values.
        mDeviceType = DeviceType.determineDeviceType(progId, autoCfg);
        mPanelType = SubPanelType.determineSubPanelType(mDeviceId);

        cursor = cr.query(HelixPartitionsTable.CONTENT_URI,
                new String[]{"name"},
                "device_id_fkey = ? AND partition_index = ?",
                new String[]{mDeviceId, String.valueOf(mPartition)}, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                mPartitionName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                if (TextUtils.isEmpty(mPartitionName))
                    mPartitionName = getString(R.string.unknown_partition, mPartition + 1);
            }
            cursor.close();
        }
    }

    /**
     * Tears down the session, broadcasts that login is needed, and 1.5 seconds later starts
     * LoginActivity with reLogin set. The NEW_TASK and CLEAR_TASK flags clear the task, so no
     * earlier screen stays under the login screen.
     */
    private void doLogout() {
        // The camera kits let go of this account and its kit tokens, so the next sign-in starts them with its own.
        if (App.sIsEufyInitialized.get()) ESIotManager.INSTANCE.logout();
        App.shutdownCameraSDKs();
        // Each vendor's parameters are cleared, so nothing from this account carries into the next
        // session's parameter refresh.
        for (CameraVendor vendor : CameraVendor.values()) vendor.setParameters(null);
        // The socket closes and forgets this account's panels: a drop reconnects nothing, the next sign-in opens its own.
        SharedWebSocket.getInstance().shutdown();
        Intent intent = new Intent("ACTION_LOGIN_NEEDED");
        mBroadcastMan.sendBroadcast(intent);

        new HandledRunnable() {
            @Override
            public void run() {
                Intent it = new Intent(MainActivity.this, LoginActivity.class);
                it.putExtra("reLogin", true);
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(it);
            }
        }.executeDelayed(1500L);
    }

    /**
     * Chooses the most recently accessed non-suspended panel, with name breaking ties, and its
     * most recently accessed partition. mDeviceId becomes null when there is no panel, and a panel
     * with no partition rows gets partition 0. Ends with invalidateMenu so the sync item's
     * visibility is re-evaluated.
     */
    private void findRecentSecurityPanel() {
        ContentResolver cr = getContentResolver();
        String deviceId = null;

        Cursor cursor = cr.query(DevicesTable.CONTENT_URI,
                new String[]{"device_id", "name"},
                "suspended = 0 AND is_panel = 1", null, "accessed DESC, name LIMIT 1");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                deviceId = cursor.getString(cursor.getColumnIndexOrThrow("device_id"));
                mDeviceName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            }
            cursor.close();
        }

        // if they don't have security panels, we just won't have a recent panel
        mDeviceId = deviceId;

        if (!TextUtils.isEmpty(mDeviceId)) {
            cursor = cr.query(HelixPartitionsTable.CONTENT_URI,
                    new String[]{"partition_index", "name"},
                    "device_id_fkey = ?", new String[]{mDeviceId},
                    "accessed DESC, name LIMIT 1");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    mPartition = cursor.getInt(cursor.getColumnIndexOrThrow("partition_index"));
                    mPartitionName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                    if (TextUtils.isEmpty(mPartitionName))
                        mPartitionName = getString(R.string.unknown_partition, mPartition + 1);
                } else {
                    mPartition = 0;
                }
                cursor.close();
            }
        }

        invalidateMenu();
    }

    public Menu getNavigationMenu() {
        return mNavigationView.getMenu();
    }

    /**
     * Treats an arming level above 1 as armed. With no device, a negative partition or no matching
     * row it returns false. The null projection fetches every column, so arming_level is present.
     */
    private boolean isPanelArmed() {
        boolean armed = false;
        if (!TextUtils.isEmpty(mDeviceId) && mPartition >= 0) {
            Cursor cursor = getContentResolver().query(HelixPartitionsTable.CONTENT_URI,
                    null, "device_id_fkey = ? AND partition_index = ?",
                    new String[]{mDeviceId, String.valueOf(mPartition)}, null);

            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int level = cursor.getInt(cursor.getColumnIndexOrThrow("arming_level"));
                    if (level > 1)
                        armed = true;
                }
                cursor.close();
            }
        }

        return armed;
    }

    @Override
    public void onClick(View v) {
        // Opens the system picker dialog after closing the drawer; the choice comes back through
        // onSystemSelected.
        if (v.getId() == R.id.system_wrapper) {
            mDrawer.closeDrawers();
            SystemListDialogFragment fragment = new SystemListDialogFragment();
            fragment.setOnSystemSelectedListener(this);
            fragment.show(getSupportFragmentManager(), "systems");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The base class may already have finished the activity, and going on would inflate views
        // for a closing screen.
        if (isFinishing())
            return;

        // Users who can impersonate get a separate screen in place of this one.
        if (AccountUser.getSelf().canImpersonate()) {
            startActivity(new Intent(this, ImpersonateActivity.class));
            finish();
            return;
        }

        setContentView(R.layout.activity_main);

        // The dispatcher calls the most recently added enabled callback first, so this order sets
        // priority: open drawer, then non-dashboard section, then back stack, then exit prompt,
        // then demo logout.
        OnBackPressedDispatcher onBackPressedDispatcher = getOnBackPressedDispatcher();
        onBackPressedDispatcher.addCallback(this, mDemoBackHandler);
        onBackPressedDispatcher.addCallback(this, mExitPromptBackHandler);
        onBackPressedDispatcher.addCallback(this, mBackstackBackHandler);
        onBackPressedDispatcher.addCallback(this, mNavMenuBackHandler);
        onBackPressedDispatcher.addCallback(this, mDrawOpenBackHandler);

        FragmentManager fm = getSupportFragmentManager();
        fm.addOnBackStackChangedListener(() -> mBackstackBackHandler.setEnabled(fm.getBackStackEntryCount() > 0));

        // When no cloud sync is required, or in demo mode, the data is treated as already synced
        // and no SyncTask runs on launch.
        mSynced = !Persistence.shouldUISyncWithCloud() || App.sDemoMode;
        mShowGroups = getResources().getBoolean(R.bool.show_groups);
        mShowManageUsers = getResources().getBoolean(R.bool.show_manage_users);

        // A loading placeholder fills the main frame until presentLayout replaces it.
        getSupportFragmentManager().beginTransaction().replace(R.id.main_frame, new LoadingFragment())
                .commitAllowingStateLoss();

        mAppBar = findViewById(R.id.appBar);
        // mIsAppBarFullyExpanded is true only while the app bar offset is zero.
        mAppBar.addOnOffsetChangedListener((appBarLayout, verticalOffset) -> mIsAppBarFullyExpanded = (verticalOffset == 0));

        setSecurityFrameVisible(false);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        mTabs = findViewById(R.id.main_tabs);

        mDrawer = findViewById(R.id.drawer_layout);
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawer, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        // The built-in drawer indicator is replaced by a fixed icon, which adjustNavMenu and
        // adjustEventBreadcrumbs swap for a dotted one; tapping it opens the start drawer.
        mDrawerToggle.setDrawerIndicatorEnabled(false);
        mDrawerToggle.setHomeAsUpIndicator(R.drawable.menu);
        mDrawerToggle.setToolbarNavigationClickListener(view -> mDrawer.openDrawer(GravityCompat.START, true));
        mDrawer.addDrawerListener(mDrawerToggle);
        // Drives the drawer back handler and the static chat flag from open and close events, for
        // both the navigation and chat drawers.
        mDrawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerClosed(@NonNull View drawerView) {
                mDrawOpenBackHandler.setEnabled(false);
                if (drawerView == mChatFrame)
                    sChatVisible.set(false);
            }

            @Override
            public void onDrawerOpened(@NonNull View drawerView) {
                mDrawOpenBackHandler.setEnabled(true);
                if (drawerView == mChatFrame)
                    sChatVisible.set(true);
            }
        });

        mNavigationView = findViewById(R.id.nav_view);
        mChatFrame = findViewById(R.id.chat_frame);

        mNavigationView.setNavigationItemSelectedListener(this);

        View headerView = mNavigationView.getHeaderView(0);
        // Pads the header top by the status bar height so its content is not drawn under the
        // status bar.
        headerView.findViewById(R.id.top_spacer).setMinimumHeight(getStatusBarHeight());

        mSystemWrapper = headerView.findViewById(R.id.system_wrapper);
        mSystemWrapper.setOnClickListener(this);
        mCurrentSystem = headerView.findViewById(R.id.current_system);

        mBrandingLogo = headerView.findViewById(R.id.imageView);

        // Restores the picker and dealer flags saved by onSaveInstanceState.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("hide_systems"))
                mHideSystemsPicker = savedInstanceState.getBoolean("hide_systems");

            if (savedInstanceState.containsKey("show_dealer"))
                mShowDealerInfo = savedInstanceState.getBoolean("show_dealer");
        }

        if (mHideSystemsPicker)
            mSystemWrapper.setVisibility(View.GONE);
        else
            mSystemWrapper.setVisibility(View.VISIBLE);

        IntentFilter filter = new IntentFilter("ACTION_NEW_EVENT");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, filter);

        // Also creates mAppUpdateMan, which onStart depends on.
        checkForUpdate();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        return new CursorLoader(this, Uri.withAppendedPath(BrandingTable.CONTENT_URI, mDealerId),
                new String[]{"logo_url"}, null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_sync_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        // Stops the shared executor: tasks already submitted still run, but no new ones are
        // accepted.
        mTaskExecutor.shutdown();
        if (App.sDemoMode) {
            Demo.destroy();
        }

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

        super.onDestroy();
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {
        updateDealerLogo();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        mDrawer.closeDrawer(GravityCompat.START);

        int id = item.getItemId();
        if (id == R.id.dashboard) {
            // Dashboard is the home layout, so back from it should reach the exit prompt, not
            // rebuild the layout.
            mNavMenuBackHandler.setEnabled(false);
            mNavigationIndex = 0;

            presentLayout();
        } else if (id == R.id.events) {
            SystemEventsActivity.launch(this, mDeviceId);
        } else if (id == R.id.security) {
            mNavMenuBackHandler.setEnabled(true);
            mNavigationIndex = 1;

            FragmentManager fm = getSupportFragmentManager();
            getSupportActionBar().setSubtitle(R.string.security);

            clearBackstack();
            // Helix panels get the component pager with the status frame above it; other panels
            // get the panel fragment with the status frame hidden.
            if (DeviceType.isHelixFamily(mDeviceType)) {
                fm.beginTransaction().replace(R.id.main_frame, ComponentsPagerFragment.newInstance(mDeviceId, mPartition),
                        "security").commitAllowingStateLoss();
                setSecurityFrameVisible(true);
            } else {
                String TAG_PANEL = "security";

                fm.beginTransaction().replace(R.id.main_frame, PanelFragment.newInstance(mDeviceId, mPartition), TAG_PANEL)
                        .commitAllowingStateLoss();
                setSecurityFrameVisible(false);
            }
        } else if (id == R.id.cameras) {
            mNavMenuBackHandler.setEnabled(true);
            mNavigationIndex = 2;

            String cameraPackage = getString(R.string.camera_package);
            // When cameras live in a separate app, that app is launched and the main frame is left
            // unchanged; a failure to launch is ignored.
            if (!TextUtils.isEmpty(cameraPackage)) {
                // launch the separate camera app
                try {
                    PackageManager pm = getPackageManager();
                    startActivity(pm.getLaunchIntentForPackage(cameraPackage));
                } catch (Exception ignore) {
                }

                return true;
            }

            getSupportActionBar().setSubtitle(R.string.cameras);

            CameraListFragment cameraList = CameraListFragment.newInstance(mDeviceId);
            FragmentManager fm = getSupportFragmentManager();
            clearBackstack();
            fm.beginTransaction().replace(R.id.main_frame, cameraList, "cameras")
                    .commitAllowingStateLoss();
        } else if (id == R.id.scenes) {
            mNavMenuBackHandler.setEnabled(true);
            mNavigationIndex = 4;

            getSupportActionBar().setSubtitle(R.string.scenes);

            FragmentManager fm = getSupportFragmentManager();

            SceneListFragment scenesFragment = SceneListFragment.newInstance(mDeviceId);
            clearBackstack();
            fm.beginTransaction().replace(R.id.main_frame, scenesFragment, "scenes")
                    .commitAllowingStateLoss();
        } else if (id == R.id.devices) {
            mNavMenuBackHandler.setEnabled(true);
            mNavigationIndex = 3;

            getSupportActionBar().setSubtitle(R.string.devices);

            FragmentManager fm = getSupportFragmentManager();

            DevicesPagerFragment devicesFragment = DevicesPagerFragment.newInstance(mDeviceId);
            clearBackstack();
            fm.beginTransaction().replace(R.id.main_frame, devicesFragment, "devices")
                    .commitAllowingStateLoss();
        } else if (id == R.id.groups) {
            mNavMenuBackHandler.setEnabled(true);
            mNavigationIndex = 5;

            getSupportActionBar().setSubtitle(R.string.groups);

            FragmentManager fm = getSupportFragmentManager();

            GroupsFragment groupsFragment = new GroupsFragment();
            groupsFragment.setDeviceId(mDeviceId);
            clearBackstack();
            fm.beginTransaction().replace(R.id.main_frame, groupsFragment, "groups")
                    .commitAllowingStateLoss();
        } else if (id == R.id.my_info) {
            startActivity(new Intent(this, AccountProfileActivity.class));
        } else if (id == R.id.account) {
            startActivity(mAccountUser.isAccountUser() ?
                    new Intent(this, ManageAccessActivity.class) :
                    new Intent(this, AccountProfileActivity.class));
        } else if (id == R.id.dealer) {
            startActivity(new Intent(this, DealerInfoActivity.class));
        } else if (id == R.id.live_help) {
            String liveHelpUrl = FirebaseRemoteConfig.getInstance().getString("live_help_url");
            Intent it = new Intent(this, WebViewActivity.class);
            it.putExtra("title", getString(R.string.view_live_help));
            it.putExtra("url", liveHelpUrl);
            startActivity(it);
        } else if (id == R.id.messenger) {
            mDrawer.openDrawer(mChatFrame);
        } else if (id == R.id.notifications) {
            startActivity(new Intent(this, NotificationsActivity.class));
        } else if (id == R.id.shortcuts) {
            new ShortcutListDialogFragment().show(getSupportFragmentManager(), "shortcuts");
        } else if (id == R.id.settings) {
            // Without a current device only app-wide settings open; otherwise the settings screen
            // matches the device family and receives the device and partition.
            Intent it;
            if (TextUtils.isEmpty(mDeviceId)) {
                it = new Intent(this, AppSettingsActivity.class);
            } else {
                if (DeviceType.isHelixFamily(mDeviceType)) {
                    it = new Intent(this, HelixSettingsActivity.class);
                } else {
                    it = new Intent(this, LegacySettingsActivity.class);
                }
                it.putExtra("EXTRA_DEVICE_ID", mDeviceId);
                it.putExtra("EXTRA_PARTITION", mPartition);
            }
            startActivity(it);
        } else if (id == R.id.about) {
            startActivity(new Intent(this, AboutActivity.class));
        } else if (id == R.id.logout) {
            doLogout();
            finish();
        }

        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String deviceId = intent.getStringExtra("deviceId");
        // A missing partition extra means partition 0.
        int partition = intent.getIntExtra("partition", 0);
        // Ids are compared ignoring case, as elsewhere in this activity.
        if (!TextUtils.isEmpty(deviceId) && deviceId.equalsIgnoreCase(mDeviceId)) {
            if (partition == mPartition) {
                String cat = intent.getStringExtra("category");
                if ("security".equalsIgnoreCase(cat)) {
                    return;
                }
            }
        }

        // A missing deviceId extra sets mDeviceId to null; a later findRecentSecurityPanel call
        // then picks a panel.
        mDeviceId = deviceId;
        mPartition = partition;

        if (intent.getBooleanExtra("shortCut", false)) {
            ShortcutManagerCompat.reportShortcutUsed(this, mDeviceId);
        }

        // Removing the extras stops the same values being read from this intent again.
        intent.removeExtra("deviceId");
        intent.removeExtra("partition");

        // Marks the requested panel and partition as just accessed before the layout is chosen.
        // findRecentSecurityPanel picks the highest accessed time, so it then selects this same
        // panel instead of an older one.
        updateAccessedTimestamp();
        syncOrShowLayout();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Manual sync is refused in demo mode, ignored while a sync is running, and falls back to
        // the not-connected dialog when offline.
        if (id == R.id.sync_now) {
            if (App.sDemoMode) {
                StyledSnackbar.make(mTabs, R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else {
                if (mSyncing)
                    return true;

                if (App.isConnected())
                    new SyncTask().execute(true);
                else
                    showNotConnected();
            }

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Once paused the chat cannot be on screen, whatever the drawer state.
        sChatVisible.set(false);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        if (isFinishing())
            return;

        mDrawerToggle.syncState();

        mAccountUser = AccountUser.forceReload();
        mDealerId = mAccountUser.getDealerId();
        // Loader id 0 is the only loader; its callbacks are this activity's onCreateLoader and
        // onLoadFinished.
        LoaderManager.getInstance(this).initLoader(0, null, this);

        // if our credentials have been erased finish early
        String credential = App.sDemoMode ? "johndoe" : Persistence.getUsername();
        if (TextUtils.isEmpty(credential)) {
            doLogout();
            finish();
        } else {
            String user = mAccountUser.getApiUserId();
            FirebaseCrashlytics.getInstance().setUserId(user);
            FirebaseAnalytics.getInstance(this).setUserId(user);
        }

        if (App.sDemoMode) {
            Demo.start();
        }

        // Feeds the launch intent through the same routing as later intents.
        onNewIntent(getIntent());
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.main_frame);

        menu.findItem(R.id.sync_now)
                .setVisible(fragment instanceof PanelFragment || (TextUtils.isEmpty(mDeviceId) && (fragment instanceof CameraListFragment)));
        menu.findItem(R.id.sync_now).setEnabled(!mSyncing);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    protected void onResume() {
        super.onResume();

        Branding.getInstance().applyBranding(mNavigationView);
        determinePanelInfo();

        if (!TextUtils.isEmpty(mDeviceId))
            adjustTitleBar(Features.getInstance().showCameras(), Features.getInstance().showSecurity(mDeviceId));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("hide_systems", mHideSystemsPicker);
        outState.putBoolean("show_dealer", mShowDealerInfo);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        if (isFinishing())
            return;

        if (mAccountUser != null) {
            adjustNavMenu(Features.getInstance().showCameras(), Features.getInstance().showHomeAutomation(mDeviceId),
                    Features.getInstance().showSecurity(mDeviceId), Features.getInstance().showChatMessaging(mDeviceId),
                    Features.getInstance().showScenes(mDeviceId));
        }

        // make sure Google Play services is available
        GoogleApiAvailability api = GoogleApiAvailability.getInstance();
        int result = api.isGooglePlayServicesAvailable(this);
        // When Play services are missing or out of date, the library supplies a resolution dialog,
        // or null if none applies.
        if (result != ConnectionResult.SUCCESS) {
            Dialog error = api.getErrorDialog(this, result, PLAY_SERVICES_REQUEST_CODE);
            if (error != null) {
                error.show();
            }
        }

        // Catches a flexible update that finished downloading while the activity was stopped and
        // offers to install it.
        mAppUpdateMan.getAppUpdateInfo().addOnSuccessListener(updateInfo -> {
            if (updateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                completeUpdate();
            }
        });
    }

    @Override
    public void onSyncComplete() {
        if (isFinishing())
            return;

        mAccountUser = AccountUser.getSelf();
        mDealerId = mAccountUser.getDealerId();
        applyColors();
        Branding.getInstance().applyBranding(mNavigationView);
        adjustNavMenu(Features.getInstance().showCameras(), Features.getInstance().showHomeAutomation(mDeviceId),
                Features.getInstance().showSecurity(mDeviceId), Features.getInstance().showChatMessaging(mDeviceId),
                Features.getInstance().showScenes(mDeviceId));

        if (SharedWebSocket.getInstance().isConnected())
            SharedWebSocket.getInstance().subscribeToChannels();
    }

    @Override
    public void onSystemSelected(String deviceId) {
        if (!TextUtils.isEmpty(deviceId)) {
            if (!deviceId.equals(mDeviceId)) {
                // a new panel
                mDeviceId = deviceId;
                mPartition = 0;
                presentLayout();
                // load prepaid services for the selected panel
                PrepaidServicesRepositoryImpl.getShared().loadPrepaidServices4j(deviceId);
            }
        }
    }

    /**
     * Checks the security item and runs the same path as a drawer tap.
     */
    public void openSecurityScreen() {
        MenuItem item = mNavigationView.getMenu().findItem(R.id.security);
        item.setChecked(true);
        onNavigationItemSelected(item);
    }

    /**
     * Builds the whole screen for the current panel. The back stack is cleared and the panel
     * marked accessed before determinePanelInfo, so the device type used below is the current
     * panel's. Helix panels get the dashboard, plus the status frame when they have security;
     * legacy security panels get the dashboard; otherwise the camera list or the no-devices
     * screen. Shortcuts, the drawer, the chat drawer and the WTP setup check follow.
     */
    private void presentLayout() {
        clearBackstack();
        updateAccessedTimestamp();
        determinePanelInfo();

        boolean hasCameras = Features.getInstance().showCameras();
        boolean homeAuto = Features.getInstance().showHomeAutomation(mDeviceId);
        boolean hasSecurity = Features.getInstance().showSecurity(mDeviceId);
        boolean hasRecipients = Features.getInstance().showChatMessaging(mDeviceId);
        boolean hasScenes = Features.getInstance().showScenes(mDeviceId);

        FragmentManager fm = getSupportFragmentManager();

        if (DeviceType.isHelixFamily(mDeviceType)) {
            mNavigationIndex = 0;

            // The panel shown on the dashboard is passed to SubscriptionManager.protect before its
            // fragment is attached.
            SubscriptionManager.getInstance().protect(mDeviceId);

            fm.beginTransaction()
                    .replace(R.id.main_frame, PanelFragment.newInstance(mDeviceId, mPartition),
                            "dashboard")
                    .commitAllowingStateLoss();

            // Without security the status frame is emptied and hidden, so a previous panel's
            // status does not remain.
            if (hasSecurity) {
                HelixStatusFragment status = HelixStatusFragment.newInstance(mDeviceId, mPartition);
                fm.beginTransaction().replace(R.id.security_frame, status, "helix")
                        .commitAllowingStateLoss();
            } else {
                Fragment fragment = fm.findFragmentById(R.id.security_frame);
                if (fragment != null)
                    fm.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }

            setSecurityFrameVisible(hasSecurity);
        } else {
            setSecurityFrameVisible(false);

            Fragment fragment = fm.findFragmentById(R.id.security_frame);
            if (fragment != null)
                fm.beginTransaction().remove(fragment).commitAllowingStateLoss();

            // legacy panel
            if (DeviceType.isLegacyDevice(mDeviceType) && hasSecurity) {
                mNavigationIndex = 0;

                SubscriptionManager.getInstance().protect(mDeviceId);

                // Legacy panels use the overload without a partition.
                fm.beginTransaction().replace(R.id.main_frame, PanelFragment.newInstance(mDeviceId),
                        "dashboard").commitAllowingStateLoss();
            } else if (hasCameras) {
                mNavigationIndex = 2;

                CameraListFragment cameraList = CameraListFragment.newInstance(mDeviceId);
                fm.beginTransaction().replace(R.id.main_frame, cameraList, "cameras")
                        .commitAllowingStateLoss();
            } else {
                mNavigationIndex = -1;
                fm.beginTransaction().replace(R.id.main_frame, new NoDevicesFragment(), "no_devices")
                        .commitAllowingStateLoss();
            }
        }

        adjustTitleBar(hasCameras, hasSecurity);
        // Tabs start hidden for every layout built here.
        mTabs.setVisibility(View.GONE);

        // Runs before adjustNavMenu because it sets mDeviceCount, which decides the shortcuts
        // item.
        buildShortCuts();
        adjustNavMenu(hasCameras, homeAuto, hasSecurity, hasRecipients, hasScenes);

        // The chat extras are read once from the activity intent and then removed, so a later
        // rebuild does not reopen the chat or jump to the same event.
        if (hasRecipients) {
            boolean jumpToChat = getIntent().getBooleanExtra("jumpToChat", false);
            Bundle args = new Bundle();
            args.putString("deviceId", mDeviceId);
            args.putString("eventId", getIntent().getStringExtra("eventId"));
            args.putBoolean("jumpToChat", jumpToChat);
            getIntent().removeExtra("eventId");
            getIntent().removeExtra("jumpToChat");

            ChatsPagerFragment chatsPagerFragment = new ChatsPagerFragment();
            chatsPagerFragment.setArguments(args);
            fm.beginTransaction().replace(R.id.chat_frame, chatsPagerFragment, "device_chats")
                    .commitAllowingStateLoss();

            if (jumpToChat)
                mDrawer.openDrawer(mChatFrame);
        }

        // has the panel been setup for WTP?
        if (!isPanelArmed() && Features.getInstance().shouldShowWTPSetup(mDeviceId)) {
            Intent it = new Intent(this, AlderHostActivity.class);
            it.putExtra("EXTRA_DEVICE_ID", mDeviceId);
            startActivity(it);
        }
    }

    /**
     * Not cancelable: Cancel finishes the activity, and Retry re-runs syncOrShowLayout, which
     * shows this dialog again if still offline.
     */
    private void showNotConnected() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_not_connected_title);
        builder.setMessage(R.string.dialog_not_connected_msg);
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> finish());
        builder.setPositiveButton(R.string.retry, (dialog, which) -> syncOrShowLayout());
        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(dialog1 -> Branding.getInstance().applyBranding(dialog));
        dialog.show();
    }

    /**
     * True only when there is a current panel and at least one other non-suspended panel to switch
     * to.
     */
    private boolean showSystemPicker() {
        if (TextUtils.isEmpty(mDeviceId)) return false;

        boolean showPicker = false;

        ContentResolver cr = getContentResolver();
        Cursor cursor = cr.query(DevicesTable.CONTENT_URI,
                new String[]{"device_id"},
                "device_id != ? AND suspended = 0 AND is_panel = 1",
                new String[]{mDeviceId}, "accessed DESC, name");
        if (cursor != null) {
            showPicker = cursor.getCount() > 0;
            cursor.close();
        }

        return showPicker;
    }

    /**
     * Demo mode counts as connected. Connected but unsynced starts SyncTask, whose completion
     * presents the layout, and offline shows the retry dialog. Otherwise feature flags refresh in
     * the background (calling onSyncComplete), the recent panel is chosen and the layout is
     * presented at once.
     */
    private void syncOrShowLayout() {
        if (isFinishing())
            return;

        boolean connected = true;
        if (!App.sDemoMode && !App.isConnected())
            connected = false;

        if (connected && !mSynced) {
            new SyncTask().execute(true);
        } else if (!connected)
            showNotConnected();
        else {
            Features.getInstance().updateAsync(this);
            findRecentSecurityPanel();
            presentLayout();
            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("login", null);
        }
    }

    /**
     * Stamps the same current time on the device row, only if it is a non-suspended panel, and on
     * the matching partition row. These timestamps set the ordering in findRecentSecurityPanel,
     * showSystemPicker and buildShortCuts.
     */
    private void updateAccessedTimestamp() {
        if (TextUtils.isEmpty(mDeviceId))
            return;

        long now = System.currentTimeMillis();

        ContentResolver cr = getContentResolver();
        ContentValues values = new ContentValues();
        values.put("accessed", now);

        Uri u = Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId);
        cr.update(u, values, "is_panel = 1 AND suspended = 0", null);

        values.clear();
        values.put("accessed", now);
        cr.update(HelixPartitionsTable.CONTENT_URI, values,
                "device_id_fkey = ? AND partition_index = ?",
                new String[]{mDeviceId, String.valueOf(mPartition)});
    }

    /**
     * Reads the cached dealer logo on the shared executor and shows it, or the default logo when
     * nothing is cached; the result is dropped if the activity is finishing.
     */
    private void updateDealerLogo() {
        new AsyncTask<Void, Void, CacheableBitmapDrawable>(mTaskExecutor) {
            @Override
            protected CacheableBitmapDrawable doInBackground(Void... voids) {
                return App.sBitmapLruCache.get("dealer_logo");
            }

            @Override
            protected void onPostExecute(CacheableBitmapDrawable cached) {
                if (isFinishing())
                    return;

                if (cached == null)
                    mBrandingLogo.setImageResource(R.drawable.logo_horizontal);
                else
                    mBrandingLogo.setImageDrawable(cached);
            }
        }.execute(true);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
    }

    /**
     * Runs the full account sync on the shared executor, reporting each stage through the
     * snackbar. Cancellation is checked between stages, and a cancelled run stops its performance
     * trace and returns false. onPostExecute and cancellation both end in onCanceled, which
     * records the outcome in mSynced and presents the layout on success.
     */
    private class SyncTask extends AsyncTask<Void, String, Boolean> {

        public SyncTask() {
            super(mTaskExecutor);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Trace myTrace = FirebasePerformance.startTrace("initial_sync_trace");
            publishProgress(getString(R.string.getting_user_info));

            // 1) get the current user info
            if (isCanceled()) {
                myTrace.stop();
                return false;
            }

            AlulaResponse.handleAccountUsers(AlulaRequest.getAccountUsers());
            mAccountUser = AccountUser.forceReload();

            mDealerId = mAccountUser.getDealerId();
            mShowDealerInfo = false;

            // 2) Get the dealer branding and logo
            publishProgress(getString(R.string.getting_dealer_info));
            if (isCanceled()) {
                myTrace.stop();
                return false;
            }

            AlulaResponse.handleBranding(AlulaRequest.getDealerBranding(mDealerId));

            // 3) Get list of security and camera panels
            if (isCanceled()) {
                myTrace.stop();
                return false;
            }
            publishProgress(getString(R.string.getting_systems));

            // Every device row is first set online and suspended through the no-notice URI. A row
            // keeps the suspended mark unless the device responses below change it, and the
            // suspended = 0 filters in this activity then skip it.
            ContentValues values = new ContentValues();
            values.put("online", true);
            values.put("suspended", true);

            ContentResolver cr = getContentResolver();
            cr.update(DevicesTable.CONTENT_URI_NO_NOTICE, values, null, null);

            // default all cameras to online
            values.clear();
            values.put("online", true);
            cr.update(CamerasTable.CONTENT_URI, values, null, null);

            // flush the device user data
            cr.delete(DeviceUsersTable.CONTENT_URI, null, null);

            if (isCanceled()) {
                myTrace.stop();
                return false;
            }

            AlulaResponse.handleDevices(AlulaRequest.getSecurityDevices());

            // camera plan info
            Features.getInstance().getCameraPlanInfo();

            // get the list of cameras
            AlulaResponse.handleDevices(AlulaRequest.getCameraDevices());

            // 4) Finally, connect/ensure websocket presence
            if (SharedWebSocket.getInstance().isConnected()) {
                SharedWebSocket.getInstance().subscribeToChannels();
            } else {
                SharedWebSocket.getInstance().connect();
            }

            Persistence.saveLastSyncTime(System.currentTimeMillis());

            // 5) FCM registration
            if (isCanceled()) {
                myTrace.stop();
                return false;
            }

            // From here the steps are queued work and library calls whose results are not checked
            // here; success depends only on reaching the end uncancelled.
            FcmRegistrationWorker.enqueueWork();

            // 6) user preferences
            UserPreferencesWorker.enqueueWork();

            // 7) camera vendor parameters
            CameraVendor.refreshParameters();

            // 8) camera details
            CameraDetailsWorker.enqueueWork();

            // 9) camera status
            CameraStatusWorker.enqueueWork();

            // 10) notification retrieval
            NotificationRetrievalWorker.enqueueWork();

            // 11) notification structure
            NotificationStructureWorker.enqueueWork();

            // 12) prepaid services
            PrepaidServicesRepositoryImpl.getShared().loadPrepaidServices4j(null);

            // should be done syncing
            if (isCanceled()) {
                myTrace.stop();
                return false;
            }

            FirebaseAnalytics.getInstance(MainActivity.this).logEvent("login", null);

            myTrace.stop();
            return true;
        }

        /**
         * Shared end of a run, where a null result counts as failure. mSyncing is cleared and
         * mSynced set to the outcome, so a failed run leaves the gated drawer items hidden and a
         * later syncOrShowLayout starts a sync again. On success the account is reloaded, the
         * recent panel chosen and the layout rebuilt.
         */
        protected void onCanceled(Boolean result) {
            if (result == null) result = false;

            mSyncing = false;
            mSynced = result;

            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }

            if (result) {
                mAccountUser = AccountUser.forceReload();

                findRecentSecurityPanel();
                applyColors();
                Branding.getInstance().applyBranding(mNavigationView);
                presentLayout();
            }

            invalidateMenu();
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result == null) result = false;

            onCanceled(result);
        }

        @Override
        protected void onPreExecute() {
            mSyncing = true;

            if (mSnackbar != null)
                mSnackbar.dismiss();

            mSnackbar = StyledSnackbar.make(mDrawer, R.string.querying_account, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();

            invalidateMenu();
        }

        @Override
        protected void onProgressUpdate(String... values) {
            if (mSnackbar == null) {
                mSnackbar = StyledSnackbar.make(mDrawer, values[0], Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            } else {
                Branding.getInstance().applyBranding(mSnackbar);
                ForegroundColorSpan fcs = new ForegroundColorSpan(Branding.getInstance().getSnackbarTextColor());
                SpannableStringBuilder ssb = new SpannableStringBuilder(values[0]);
                ssb.setSpan(fcs, 0, ssb.length(), Spannable.SPAN_POINT_MARK);
                mSnackbar.setText(ssb);
            }
        }
    }
}
