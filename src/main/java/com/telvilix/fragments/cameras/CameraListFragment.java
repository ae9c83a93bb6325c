/*
 * Shows the account's cameras in a refreshable list fed by a cursor loader over the cameras table,
 * and runs the add-camera flow from the action bar item, the empty-list button or an automatic
 * start. A scanned or typed string goes to handleQrString, which sorts it by vendor, checks the
 * account's feature flags and the phone's abilities, and then starts the setup activity, hands off
 * to a vendor SDK, or shows one of several dialogs. Every dialog is stored in the shared mAlert
 * field, so only the newest one is dismissed when the view goes away. The view lifecycle owns the
 * task executor and the click handler, and each refresh or resume re-enqueues only the vendor sync
 * workers the account's features allow.
 */
package com.telvilix.fragments.cameras;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.PopupMenu;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.work.WorkManager;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.github.amlcurran.showcaseview.MaterialShowcaseDrawer;
import com.github.amlcurran.showcaseview.ShowcaseView;
import com.github.amlcurran.showcaseview.targets.PointTarget;
import com.google.android.gms.common.moduleinstall.ModuleInstall;
import com.google.android.gms.common.moduleinstall.ModuleInstallClient;
import com.google.android.gms.common.moduleinstall.ModuleInstallRequest;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.mlkit.vision.barcode.common.Barcode;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanner;
import com.google.mlkit.vision.codescanner.GmsBarcodeScannerOptions;
import com.google.mlkit.vision.codescanner.GmsBarcodeScanning;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.BaseLivePlayerActivity;
import com.telvilix.activities.SetupCameraActivity;
import com.telvilix.activities.WebViewActivity;
import com.telvilix.adapters.CamerasCursorAdapter;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.branding.Branding;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.enums.CameraVendor;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.listeners.ListItemPermissionProvider;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.Features;
import com.telvilix.util.Persistence;
import com.telvilix.util.RemoteLogger;
import com.telvilix.util.SimpleReviewManager;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.workers.EufySyncWorker;
import com.telvilix.workers.KamiProvisioningWorker;
import com.telvilix.workers.KamiSyncWorker;
import com.telvilix.workers.M2MCameraSyncWorker;
import com.syvolin.bindcamera.OpenDeviceBindFragment;
import com.syvolin.yicamerasdkcore.YiCameraSdk;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides being the list, the fragment serves as loader callbacks for the camera cursor, as
 * handler for row popup menus and the options menu, and as the permission provider handed to the
 * adapter, which routes each result back to whichever provider asked last.
 */
public class CameraListFragment extends CustomListFragment
                                implements LoaderManager.LoaderCallbacks<Cursor>,
                                           PopupMenu.OnMenuItemClickListener,
                                           MenuProvider,
                                           ListItemPermissionProvider {

    private static final String TAG = "CameraListFragment";
    /**
     * Static, so every instance shares it and it outlives a single fragment; onCreate clears it on
     * a fresh creation and startQRScanner clears it before scanning, so one setting yields at most
     * one automatic scan.
     */
    private static boolean sAutoStart;

    /**
     * Assigned in onViewCreated and read to decide whether adding cameras is offered, both in the
     * menu and on the empty list.
     */
    private AccountUser mAccountUser;
    /**
     * Created in onViewCreated and destroyed and nulled in onDestroyView; long clicks and popup
     * menu clicks are delegated to it, so those callbacks rely on the view existing.
     */
    private CameraClickHandler mClickHandler;
    /**
     * Holds whichever dialog this fragment showed last; every show method overwrites it, and
     * onDestroyView dismisses only that one.
     */
    private AlertDialog mAlert;
    /**
     * Positive button of the manual-input dialog, captured in that dialog's show listener; the
     * text watcher enables or disables it as the fields change.
     */
    private Button mButton;
    /**
     * Set by onPermissionRequest and used by onPermissionResult, so a second request made before
     * the first result arrives changes where that result goes.
     */
    private ListItemPermissionProvider mProvider;
    /**
     * Point the add-camera showcase highlights, recomputed by calculateTarget right before each
     * showcase is built.
     */
    private PointTarget mTarget;

    /**
     * Handed to the adapter for background work; onDestroyView shuts it down and createAdapter
     * replaces it when it finds it shut down, since a shut-down pool rejects new tasks.
     */
    private ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

    /**
     * Registered as a field initializer because activity result launchers must be registered
     * before the fragment reaches the created state; results go to onPermissionResult.
     */
    private final ActivityResultLauncher<String[]> mStartPermissionChecksForResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(),
                                                                                                              this::onPermissionResult);

    /**
     * Each call also starts a plan-info fetch as a side effect; the device id goes into the
     * arguments bundle under EXTRA_DEVICE_ID, which the framework keeps across fragment
     * recreation.
     */
    public static CameraListFragment newInstance(String deviceId) {
        // Fetch the camera plan info in the background.
        App.sMainExecutor.execute(() -> Features.getInstance().getCameraPlanInfo());

        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        CameraListFragment fragment = new CameraListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Sets whether the QR code scanner should be started automatically.
     *
     * @param autoStart A boolean indicating that we want to auto-start the QR code scanner.
     */
    public static void autoStartScanner(boolean autoStart) {
        // A value set before a fresh instance runs onCreate is cleared there, so it affects the
        // next onResume only when set after creation or carried through a recreation.
        sAutoStart = autoStart;
    }

    @Override
    protected void calculateTarget() {
        // Aims at the right end of the action bar: x is the screen width less the horizontal
        // margin and half of a 12dp mark, y is the action bar's middle below the status bar. For
        // example, width 1080, margin 48 and density 3 give check 36 and x 1014; status 72 and
        // action bar 168 give y 156.
        int status = getStatusBarHeight();

        int actionBar = 0;
        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        TypedValue typedValue = new TypedValue();

        FragmentActivity activity = requireActivity();
        // When the theme doesn't resolve actionBarSize the height stays 0, and y lands at the
        // bottom edge of the status bar.
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true)) {
            actionBar = TypedValue.complexToDimensionPixelSize(typedValue.data, metrics);
        }

        int padding = resources.getDimensionPixelSize(R.dimen.activity_horizontal_margin);
        int check = (int)(12 * metrics.density);

        int x = metrics.widthPixels - padding - (check / 2);
        int y = status + (actionBar / 2);

        mTarget = new PointTarget(x, y);
    }

    /**
     * Returns the serial of a Eufy hub that still has room, or null. It takes the parent serial of
     * each returned device that counts as a Eufy hub and has fewer than 4 sub devices; the set
     * drops serials seen more than once.
     */
    private String checkForEufyHub() {
        List<ESIotDevice> devices = ESIotManager.INSTANCE.deviceManager().getDevicesBy(new ESIotDeviceFilter());

        // Find eufy hub devices that have fewer than 4 sub devices.
        Set<String> devicesWithCapacity = new HashSet<>();
        for (ESIotDevice device : devices) {
            if (CameraUtils.isEufyHub(device.getParentSn())) {
                if (device.getSubDevices().size() < 4) {
                    devicesWithCapacity.add(device.getParentSn());
                }
            }
        }

        // The loop returns its first element, so with several candidates the pick follows HashSet
        // iteration order rather than device order; an empty set falls through to null.
        for (String s : devicesWithCapacity) {
            return s;
        }

        return null;
    }

    @Override
    protected void createAdapter() {
        // onDestroyView shuts the pool down, so a recreated view needs a new one before the
        // adapter is built with it.
        if (mTaskExecutor.isShutdown()) {
            mTaskExecutor = AsyncTask.newCachedThreadPool();
        }
        mAdapter = new CamerasCursorAdapter(getActivity(), this, mTaskExecutor, this);
    }

    /**
     * Sorts the string by vendor. Kami and Eufy are tested first and skip the camera-limit check;
     * any other string must pass canAddCameras before JSW or Hik parsing. Each path returns early
     * with a dialog when its feature flag, phone support or registration string fails, and
     * otherwise initializes that vendor's SDK and starts setup.
     */
    private void handleQrString(final String qr) {
        if (CameraUtils.isKamiQRString(qr)) {
            RemoteLogger.getInstance().log(TAG, "QR string looks like a Kami camera.");

            if (!Features.getInstance().allowKamiCameras()) {
                RemoteLogger.getInstance().log(TAG, "Account does not have a Kami-enabled profile.");
                showVendorNotSupported(R.string.kami_not_supported_message);
                return;
            }

            RemoteLogger.getInstance().log(TAG, "Account has a Kami-enabled profile.");
            // In this branch the built string only shows that the QR parses; the setup call below
            // is given the raw QR.
            String registrationString = CameraUtils.buildRegistrationStringFromKamiQR(qr);
            if (TextUtils.isEmpty(registrationString)) {
                RemoteLogger.getInstance().log(TAG, "Failed to build a registration string for this camera.");
                showRetryOrManual();
                return;
            }

            // The SDK is initialized before startCameraSetupActivity uses it; the sync cancel that
            // follows is posted through the view, so it runs on a later pass of the UI thread and
            // needs getView to be non-null here.
            App.initCameraSDKs(CameraVendor.KAMI);

            // Stop the sync work if it's running.
            getView().post(() -> WorkManager.getInstance(requireContext())
                                                   .cancelUniqueWork(KamiSyncWorker.TAG));

            // Using the given QR string since it looks like it has what we need to proceed. Once the
            // kit has bound the camera, the app's cloud registers it under the bound uid.
            YiCameraSdk.startCameraSetupActivity(qr, (state, uid, area) -> {
                // Provisioning is enqueued only for the success state, with the original QR and
                // the uid the SDK reports; any other state ends without further work here.
                if (state == OpenDeviceBindFragment.QRCodeBindStateSuccess) KamiProvisioningWorker.enqueueWork(qr, uid);
            });
        } else if (CameraUtils.isEufyQRString(qr)) {
            RemoteLogger.getInstance().log(TAG, "QR string looks like a Eufy camera.");

            if (!Features.getInstance().allowEufyCameras()) {
                RemoteLogger.getInstance().log(TAG, "Account does not have a Eufy-enabled profile.");
                showVendorNotSupported(R.string.eufy_not_supported_message);
                return;
            }

            RemoteLogger.getInstance().log(TAG, "Account has a Eufy-enabled profile.");

            // If it looks like a combo device we don't allow it.
            if (CameraUtils.isChimeDoorbellCombo(qr)) {
                showOpenTheBox();
                return;
            } else {
                // The serial is the text before the first comma, so "AB12,CD34" gives "AB12"; a
                // string with no comma is used whole.
                String serial = qr.split(",")[0];

                // The white-list request is handed to an executor before the hub check, so it is
                // sent even when setup then stops for lack of a hub.
                App.sMainExecutor.execute(() -> {
                    // Add the serial to the white list.
                    CameraRequest.addToWhiteList("eufy", serial);
                });
                // These cameras require a hub with room for another sub device.
                if (CameraUtils.requiresEufyHub(qr)) {
                    // Hub-bound cameras never build a registration string: setup gets the hub's
                    // serial with hubPair set, and the branch returns whether or not a hub was
                    // found.
                    String hubSn = checkForEufyHub();
                    if (TextUtils.isEmpty(hubSn)) {
                        // The user doesn't have a hub, warn them that a hub is necessary.
                        RemoteLogger.getInstance().log(TAG, "The camera requires a hub, exiting.");
                        showEufyHubRequired();
                    } else {
                        RemoteLogger.getInstance().log(TAG, "Starting camera pairing setup steps.");

                        Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
                        intent.putExtra("qrString", hubSn);
                        intent.putExtra("hubPair", true);
                        startActivity(intent);
                    }

                    return;
                }
            }

            // Only Eufy cameras that need no hub get here.
            String registrationString = CameraUtils.buildRegistrationStringFromEufyQR(qr);
            if (TextUtils.isEmpty(registrationString)) {
                RemoteLogger.getInstance().log(TAG, "Failed to build a registration string for this camera.");
                showRetryOrManual();
                return;
            }

            App.initCameraSDKs(CameraVendor.EUFY);

            // Stop the sync work if it's running.
            WorkManager.getInstance(requireContext()).cancelUniqueWork(EufySyncWorker.TAG);

            RemoteLogger.getInstance().log(TAG, "Initial registration string built: " + registrationString);

            RemoteLogger.getInstance().log(TAG, "Starting setup steps.");

            Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
            intent.putExtra("qrString", registrationString);
            startActivity(intent);
        } else {
            // Not a Eufy or Kami camera, so check that the account is
            // allowed to add more cameras.
            if (!Features.getInstance().canAddCameras()) {
                // This limit check covers only the vendors tested after Kami and Eufy.
                showCameraLimitReached();
                return;
            }

            // If it's a JSW camera get our information to build the proper registration string.
            if (CameraUtils.isJswQRString(qr)) {
                RemoteLogger.getInstance().log(TAG, "QR string looks like a JSW camera.");

                // JSW setup needs Bluetooth Low Energy, so phones without that feature stop here
                // before any parsing.
                boolean bleSupport = requireContext().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
                if (!bleSupport) {
                    RemoteLogger.getInstance().log(TAG, "User's phone does not support BLE." +
                                                               "Can't add a JSW camera with this phone.");
                    showBLERequired();
                    return;
                } else {
                    RemoteLogger.getInstance().log(TAG, "User's phone supports BLE.");
                }

                String registrationString = CameraUtils.buildRegistrationStringFromJswQR(qr);
                if (TextUtils.isEmpty(registrationString)) {
                    RemoteLogger.getInstance().log(TAG, "Failed to build a registration string for this camera.");
                    showRetryOrManual();
                    return;
                }

                App.initCameraSDKs(CameraVendor.JSW);

                RemoteLogger.getInstance().log(TAG, "Initial registration string built: " + registrationString);

                RemoteLogger.getInstance().log(TAG, "Starting setup steps.");

                Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
                intent.putExtra("qrString", registrationString);
                startActivity(intent);
            } else if (CameraUtils.isHikQRString(qr)) {
                RemoteLogger.getInstance().log(TAG, "QR string looks like a Hik camera.");

                String registrationString = CameraUtils.buildRegistrationStringFromHikQR(qr);
                if (TextUtils.isEmpty(registrationString)) {
                    RemoteLogger.getInstance().log(TAG, "Failed to build a registration string for this camera.");
                    showRetryOrManual();
                    return;
                }

                // Verify that the camera is a supported one.
                String[] tokens = registrationString.split("\\s+");
                // The model check runs only when the registration string splits into exactly four
                // whitespace-separated tokens, the fourth being the model; any other count goes on
                // to setup unchecked. isAllowedModel shows its own dialog, so a rejection just
                // returns.
                if (tokens.length == 4) {
                    String model = tokens[3];
                    if (!isAllowedModel(model)) {
                        return;
                    }
                }

                App.initCameraSDKs(CameraVendor.EZVIZ);

                RemoteLogger.getInstance().log(TAG, "Initial registration string built: " + registrationString);

                RemoteLogger.getInstance().log(TAG, "Starting setup steps.");

                Intent intent = new Intent(getActivity(), SetupCameraActivity.class);
                intent.putExtra("qrString", registrationString);
                startActivity(intent);
            } else {
                // A string that passes no vendor test gets the retry-or-manual choice.
                RemoteLogger.getInstance().log(TAG, "QR string doesn't make any sense.");
                showRetryOrManual();
            }
        }
    }

    /**
     * Compares the uppercased model with the "hik" array of the supported_cameras remote-config
     * JSON, accepting an exact match or any entry contained in the model; "ab-c6n" becomes
     * "AB-C6N" and matches an entry "C6N". Entries are not uppercased, so letters match only in
     * uppercase entries. With no match it logs, shows the unsupported dialog and returns false.
     */
    private boolean isAllowedModel(String model) {
        model = model.toUpperCase();

        String url = null;

        // Any exception in this block, such as config that isn't valid JSON or lacks the "hik"
        // key, is swallowed and leaves url unset, so the model is treated as unsupported.
        try {
            FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();

            String str = config.getString("supported_cameras");
            JSONObject json = new JSONObject(str);

            Log.d(TAG, json.toString(2));

            JSONArray array = json.getJSONArray("hik");

            for (int i = 0; i < array.length(); i++) {
                String camera = array.getString(i);

                if (model.equals(camera)) {
                    return true;
                }

                if (model.contains(camera)) {
                    return true;
                }
            }

            // The page url comes from the same JSON and is read only after no entry matched.
            url = json.getString("url");
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }

        // Covers config without a url and a failure before the url was read.
        if (TextUtils.isEmpty(url)) {
            url = "https://vendor.example/cameras";
        }

        RemoteLogger.getInstance().log(TAG, "This camera model is not supported: " + model);

        showUnsupportedCamera(model, url);
        return false;
    }

    @Override
    public void maybeDisplayShowcase() {
        if (mHasBeenShowcased) { return; }

        // The persisted flag for this showcase id decides after the in-memory check, so the tour
        // appears once across launches.
        mHasBeenShowcased = Persistence.hasBeenShowcased(2131361908L);

        if (!mHasBeenShowcased) {
            // The flag is saved before the showcase is shown, so it counts as seen even if the
            // user leaves before dismissing it; the save's return value becomes the in-memory
            // flag.
            mHasBeenShowcased = Persistence.saveShowcaseId(2131361908L, true);

            // mTarget must be computed before the builder reads it.
            calculateTarget();

            FragmentActivity activity = requireActivity();
            MaterialShowcaseDrawer drawer = new MaterialShowcaseDrawer(getResources());
            ShowcaseView showcaseView = new ShowcaseView.Builder(activity)
                                                         .setTarget(mTarget)
                                                         .setContentTitle(R.string.add_a_camera)
                                                         .setContentText(R.string.add_a_camera_description)
                                                         .hideOnTouchOutside()
                                                         .blockAllTouches()
                                                         .setShowcaseDrawer(drawer)
                                                         .build();
            // The background colour is set on the drawer after build and before show.
            drawer.setBackgroundColour(Branding.getInstance().getPrimaryColorLight());
            showcaseView.setButtonText(getString(R.string.got_it));
            showcaseView.show();
        }
    }

    /** Ensure any modules we need to run barcode scanning are installed. */
    private void maybeInstallScanner() {
        // Asks Play services to install the modules behind the code scanner client ahead of the
        // first scan; the install result is not checked here, and a scan that can't start reaches
        // the failure listener in startQRScanner.
        GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(requireContext());
        ModuleInstallRequest request = ModuleInstallRequest
                                               .newBuilder()
                                               .addApi(scanner)
                                               .build();
        ModuleInstallClient installClient = ModuleInstall
                                                    .getClient(requireContext());
        installClient.installModules(request);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only a fresh creation clears the auto-start flag; recreation from saved state keeps it,
        // so a pending automatic scan still happens.
        if (savedInstanceState == null) {
            sAutoStart = false;
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Context context = requireContext();
        // Selects cameras whose device is not suspended and is either flagged as a camera or has a
        // program_id from 39 to 43 inclusive; rows come back ordered by sort_order, then name.
        String where = "device_id_fkey IN (" +
                               "SELECT DISTINCT device_id FROM devices WHERE " +
                               "suspended = 0 AND (" +
                                  "is_camera = 1 OR " +
                                  "program_id BETWEEN 39 AND 43" +
                               ")" +
                       ")";

        return new CursorLoader(context,
                                CamerasTable.CONTENT_URI,
                                CameraViewHolder.QUERY_COLUMNS,
                                where,
                                null,
                                "sort_order, name");
    }

    @Override
    public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.cameras_menu, menu);
    }

    @Override
    public void onDestroyView() {
        // Stops the adapter's background tasks; createAdapter builds a new pool if the view comes
        // back.
        mTaskExecutor.shutdownNow();

        if (mClickHandler != null) {
            mClickHandler.destroy();
            mClickHandler = null;
        }

        // Only the most recent dialog is tracked, so only it is dismissed here.
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        // Purge video clips that are older than 2 days.
        long now = Calendar.getInstance(TimeZone.getTimeZone("GMT")).getTimeInMillis();
        // The cutoff is 2 × 24 × 3600 × 1000 = 172800000 ms before now; clips whose start_time is
        // earlier are deleted through the application's resolver on every view teardown.
        long then = now - 172800000L;

        App.getInstance().getContentResolver().delete(VideoClipsTable.CONTENT_URI,
                                                      "start_time < ?",
                                                      new String[] { String.valueOf(then) });

        super.onDestroyView();
    }

    @Override
    public boolean onItemLongClick(View view, int position, long id) {
        // Consumes every long press; the click handler gets the view and the row id, not the
        // position.
        mClickHandler.handleLongClick(view, id);
        return true;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        ((CamerasCursorAdapter) mAdapter).swapCursor(cursor);

        // Showing the list and stopping the spinner after the swap ends any refresh started by
        // onRefresh, onStart or a socket reconnect.
        setListShown(true);
        updateEmptyStatus(true);

        mSwipe.setRefreshing(false);
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        ((CamerasCursorAdapter) mAdapter).swapCursor(null);

        // After a reset the adapter holds no cursor, so the list falls back to its empty state and
        // the spinner stops.
        setListShown(true);
        updateEmptyStatus();

        mSwipe.setRefreshing(false);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Popup items from list rows go to the click handler, which exists only while the view
        // does.
        return mClickHandler.onMenuItemClick(item);
    }

    @Override
    public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
        int id = menuItem.getItemId();

        // In demo mode a snackbar replaces the scanner; either way the item counts as handled.
        if (id == R.id.add_camera) {
            RemoteLogger.getInstance().log(TAG, "Add camera button clicked.");

            if (App.sDemoMode) {
                StyledSnackbar.make(mSwipe,R.string.toast_not_available_in_demo, Snackbar.LENGTH_LONG).show();
            } else {
                startQRScanner();
            }

            return true;
        }

        return false;
    }

    @Override
    public void onPermissionRequest(ListItemPermissionProvider provider, String[] permissions) {
        // Remembers the asking provider so the single launcher can route the result back to it.
        mProvider = provider;
        mStartPermissionChecksForResult.launch(permissions);
    }

    @Override
    public void onPermissionResult(Map<String, Boolean> result) {
        mProvider.onPermissionResult(result);
    }

    @Override
    public void onPrepareMenu(@NonNull Menu menu) {
        Context context = requireContext();
        PackageManager manager = context.getPackageManager();
        // The add item needs both an account user and a camera on the phone, since adding starts
        // with a QR scan.
        boolean isCameraPresent = manager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
        boolean isAddCameraVisible = mAccountUser.isAccountUser() && isCameraPresent;
        menu.findItem(R.id.add_camera).setVisible(isAddCameraVisible);
    }

    @Override
    public void onRefresh() {
        // The holders' static caches are cleared first, so the forced adapter refresh below starts
        // without earlier clip checks or capture times.
        CameraViewHolder.sClipsChecked.clear();
        CameraViewHolder.sLiveCaptureTimes.clear();

        ((CamerasCursorAdapter)mAdapter).forceRefresh();

        // Loader id 0 is the only loader here; restarting it reruns the query, and onLoadFinished
        // then stops the spinner.
        LoaderManager.getInstance(this).restartLoader(0, null, this);

        // Each vendor sync is enqueued only when the account's features allow it; onResume repeats
        // the same three checks.
        if (Features.getInstance().allowKamiCameras()) {
            KamiSyncWorker.enqueueWork();
        }

        if (Features.getInstance().allowEufyCameras()) {
            EufySyncWorker.enqueueWork();
        }

        if (Features.getInstance().doAnySystemsSupportRtspCameras()) {
            M2MCameraSyncWorker.enqueueWork();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Assumes the host is an AppCompatActivity with a support action bar.
        AppCompatActivity activity = (AppCompatActivity) requireActivity();
        ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setSubtitle(R.string.cameras);

        if (Features.getInstance().allowKamiCameras()) {
            KamiSyncWorker.enqueueWork();
        }

        if (Features.getInstance().allowEufyCameras()) {
            EufySyncWorker.enqueueWork();
        }

        if (Features.getInstance().doAnySystemsSupportRtspCameras()) {
            M2MCameraSyncWorker.enqueueWork();
        }

        // startQRScanner clears the flag, so this starts at most one scan per setting.
        if (sAutoStart) {
            startQRScanner();
        }

        // Guards a resume before the adapter exists.
        if (mAdapter != null) {
            ((CamerasCursorAdapter) mAdapter).forceRefresh();
        }
    }

    @Override
    public void onSocketConnected() {
        // A reconnected socket triggers a requery of the camera list.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public void onStart() {
        super.onStart();

        // getAndSet reads and clears the flag in one call, so returning from the live player
        // prompts for a review at most once per exit.
        boolean sample = BaseLivePlayerActivity.sExiting.getAndSet(false);

        if (sample) {
            SimpleReviewManager.maybePromptForReview(requireActivity());
        }

        LoaderManager loader = LoaderManager.getInstance(this);
        // Restarting rather than initializing the loader requeries on every start.
        loader.restartLoader(0, null, this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Requested as soon as the view exists so the scanner modules can be in place before the
        // user taps add.
        maybeInstallScanner();

        FragmentActivity activity = requireActivity();
        // The fragment is both menu provider and its lifecycle owner, so the menu entries are
        // removed when the fragment is destroyed.
        activity.addMenuProvider(this, this);

        mAccountUser = AccountUser.getSelf();
        FragmentManager manager = getChildFragmentManager();
        // mDeviceId and mSwipe come from the base class; the handler must exist before long clicks
        // or popup items arrive.
        mClickHandler = new CameraClickHandler(requireContext(), manager, mDeviceId, mSwipe);

        mSwipe.setEnabled(true);

        setEmptyText(R.string.no_cameras);
        // Only account users get the add button on the empty list, matching the menu visibility
        // rule.
        setSupportsAdding(mAccountUser.isAccountUser());
        setAddButtonText(R.string.add_a_camera);
        setAddButtonClickListener((v) -> startQRScanner());

        App.initCameraSDKs();
    }

    public void showBLERequired() {
        // Like every dialog here it can't be cancelled by back or outside touches, is stored in
        // mAlert and gets branding in its show listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_ble_required_title);
        builder.setMessage(R.string.dlg_ble_required_msg);
        builder.setPositiveButton(android.R.string.ok, null);
        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    public void showCameraLimitReached() {
        RemoteLogger.getInstance().log(TAG, "Can't add a new camera. The camera limit has been reached.");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_camera_limit_reached_title);
        builder.setMessage(R.string.dlg_camera_limit_reached_msg);
        builder.setPositiveButton(android.R.string.ok, null);
        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showDataInputDialog() {
        RemoteLogger.getInstance().log(TAG, "Prompting for manual input.");

        LayoutInflater inflater = LayoutInflater.from(requireContext());
        View view = inflater.inflate(R.layout.dialog_add_camera_input, null);

        final CustomEditText serialNumber = view.findViewById(R.id.serial_number);
        final View verifyCodeWrapper = view.findViewById(R.id.verification_code_wrapper);
        final CustomEditText verifyCode = verifyCodeWrapper.findViewById(R.id.verification_code);

        // The code field starts hidden; the watcher reveals it only for Hik serials.
        verifyCodeWrapper.setVisibility(View.GONE);

        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Both fields share this watcher, so it ignores the passed Editable and rereads
                // both. Hik serials need exactly 9 characters plus a code of at least 6; a
                // recognized JSW, Kami or Eufy serial enables Add at once; anything else keeps it
                // off.
                s = serialNumber.getText();
                Editable code = verifyCode.getText();

                if (TextUtils.isEmpty(s)) {
                    verifyCodeWrapper.setVisibility(View.GONE);
                    mButton.setEnabled(false);
                } else if (CameraUtils.isHikCam(s.toString())) {
                    verifyCodeWrapper.setVisibility(View.VISIBLE);
                    mButton.setEnabled(s.length() == 9 && !TextUtils.isEmpty(code) && code.length() >= 6);
                } else if (CameraUtils.isJSWCam(s.toString()) ||
                           CameraUtils.isKamiCam(s.toString()) ||
                           CameraUtils.isEufyCam(s.toString())) {
                    verifyCodeWrapper.setVisibility(View.GONE);
                    mButton.setEnabled(true);
                } else {
                    verifyCodeWrapper.setVisibility(View.GONE);
                    mButton.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Intentionally blank.
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Intentionally blank.
            }
        };

        serialNumber.addTextChangedListener(textWatcher);
        verifyCode.addTextChangedListener(textWatcher);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_manual_data_input_title);
        builder.setView(view);
        builder.setNegativeButton(android.R.string.cancel, null);
        builder.setPositiveButton(R.string.btn_add, (dialog, which) -> {
            String serial = serialNumber.getText().toString();

            if (CameraUtils.isJSWCam(serial)) {
                // JSW serials are stripped of hyphens and regrouped; "ABCDEFGHIJKLMN" becomes
                // "ABCDEFGHIJ-KLMN" and then "ABCD-EFGHIJ-KLMN". Inserting at 10 first keeps the
                // later insert at 4 from shifting it, and both inserts need at least 10 characters
                // after stripping.
                serial = serial.replaceAll("-+", "");
                StringBuilder sb = new StringBuilder(serial);
                sb.insert(10, '-');
                sb.insert(4, '-');
                serial = sb.toString();
            } else if (CameraUtils.isHikCam(serial)) {
                // Hik input is joined into one string of a fixed prefix, the serial and the code
                // separated by carriage returns, then goes through handleQrString like a scanned
                // code.
                serial = "??????\r" + serial + "\r" + verifyCode.getText().toString();
            }

            // An empty serial leads back to the retry-or-manual choice.
            if (TextUtils.isEmpty(serial)) {
                showRetryOrManual();
            } else {
                handleQrString(serial);
            }
        });
        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> {
            // The positive button exists only once the dialog is shown, so it's captured here and
            // disabled until the watcher allows it.
            mButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            Branding.getInstance().applyBranding(mAlert);
            mButton.setEnabled(false);
        });

        // Showing is skipped when there is no activity or it is finishing.
        if (getActivity() != null) {
            if (!getActivity().isFinishing()) {
                mAlert.show();
            }
        }
    }

    private void showEufyHubRequired() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.eufy_hub_required_title);
        builder.setMessage(R.string.eufy_hub_required_message);
        builder.setPositiveButton(android.R.string.ok, null);
        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showOpenTheBox() {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.eufy_open_box_title);
        builder.setMessage(R.string.eufy_open_box_message);
        builder.setPositiveButton(android.R.string.ok, null);
        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showRetryOrManual() {
        showRetryOrManual(false);
    }

    /**
     * The flag only picks the message, naming the scanner as the problem when true. Retry restarts
     * the scanner and Add manually opens the input dialog, so the user can loop between these
     * prompts.
     */
    private void showRetryOrManual(boolean isScannerIssue) {
        RemoteLogger.getInstance().log(TAG, "Prompting to retry or manual input.");

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_add_camera_failed_title);

        if (isScannerIssue) {
            builder.setMessage(R.string.dlg_add_camera_failed_scanner_message);
        } else {
            builder.setMessage(R.string.dlg_add_camera_failed_message);
        }

        builder.setNegativeButton(android.R.string.cancel, null);

        builder.setPositiveButton(R.string.retry, (dialog, which) -> {
            RemoteLogger.getInstance().log(TAG, "User chose to retry.");
            startQRScanner();
        });

        builder.setNeutralButton(R.string.add_manually, (dialog, which) -> {
            RemoteLogger.getInstance().log(TAG, "User chose manual input.");
            showDataInputDialog();
        });

        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showUnsupportedCamera(@NonNull String model, final String url) {
        RemoteLogger.getInstance().log(TAG, "Prompting about unsupported camera.");

        // The model is formatted into the message, so the user sees which model was rejected.
        String message = getString(R.string.dlg_unsupported_camera_message, model);

        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.dlg_unsupported_camera_title);
        builder.setMessage(message);
        builder.setNegativeButton(android.R.string.cancel, null);

        // View list opens the url chosen in isAllowedModel in the in-app web view, titled with the
        // supported-cameras string.
        builder.setPositiveButton(R.string.view_list, (dialog, which) -> {
            RemoteLogger.getInstance().log(TAG, "Opening supported camera web page.");

            Context context = getContext();
            Intent intent = new Intent(context, WebViewActivity.class);
            intent.putExtra("title", getString(R.string.supported_cameras));
            intent.putExtra("url", url);
            startActivity(intent);
        });

        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showVendorNotSupported(final int messageId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        builder.setCancelable(false);
        builder.setTitle(R.string.vendor_not_supported_title);
        builder.setMessage(messageId);
        builder.setPositiveButton(android.R.string.ok, null);
        mAlert = builder.create();
        mAlert.setOnShowListener((DialogInterface dialog) -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void startQRScanner() {
        // Disable the auto start of the QR code scanner.
        sAutoStart = false;

        // Without a connection the scan is skipped and only a snackbar and a log entry result.
        if (App.isConnected()) {
            RemoteLogger.getInstance().log(TAG, "QR Code reader start called.");

            // Only QR codes are decoded, with auto zoom enabled.
            GmsBarcodeScannerOptions options = new GmsBarcodeScannerOptions.Builder()
                                                       .setBarcodeFormats(Barcode.FORMAT_QR_CODE)
                                                       .enableAutoZoom()
                                                       .build();

            GmsBarcodeScanner scanner = GmsBarcodeScanning.getClient(requireContext(), options);
            scanner.startScan()
                    .addOnSuccessListener((barcode) -> {
                        String s = barcode.getRawValue();

                        // A successful scan can still carry a null or empty raw value; both lead
                        // to retry-or-manual.
                        if (TextUtils.isEmpty(s)) {
                            RemoteLogger.getInstance().log(TAG, "QR Code scan returned empty results.");
                            showRetryOrManual();
                            return;
                        }

                        // Surrounding whitespace is trimmed before vendor matching and logging.
                        s = s.trim();

                        RemoteLogger.getInstance().log(TAG, "QR Code scan results: " + s);
                        handleQrString(s);
                    })
                    .addOnCanceledListener(() -> showRetryOrManual())
                    .addOnFailureListener((e) -> {
                        // A cancelled scan shows the generic message, while a failure passes true
                        // so the dialog points at the scanner.
                        RemoteLogger.getInstance().log(TAG, "QR Code reader failed to start.");
                        showRetryOrManual(true);
                    });
        } else {
            StyledSnackbar.make(mSwipe, R.string.dialog_not_connected_msg, Snackbar.LENGTH_LONG).show();
            RemoteLogger.getInstance().log(TAG, "Add camera aborted, not connected to internet.");
        }
    }
}
