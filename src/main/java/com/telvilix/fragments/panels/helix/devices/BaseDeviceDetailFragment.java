package com.telvilix.fragments.panels.helix.devices;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuProvider;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.fragments.SocketAwareFragment;
import com.telvilix.network.common.ZWaveResponseUtil;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.HelixUser;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Base fragment of all device detail fragments.
 * Contains the methods and attributes common for all devices so they can be isolated here, and the individual device classes
 * can be focused on implementation of device specific functionality.
 */
public abstract class BaseDeviceDetailFragment extends SocketAwareFragment implements
        LoaderManager.LoaderCallbacks<Cursor>,
        SwipeRefreshLayout.OnRefreshListener,
        DeviceClickHandler.OnDeleteListener,
        MenuProvider {

    /**
     * Milliseconds between queued Z-Wave requests; the n-th request in one batch waits n times
     * this.
     */
    static final int COMMAND_SPACING_INTERVAL = 125;

    ImageView mHealthIcon;
    ImageView mIcon;
    String mDeviceName;

    /**
     * Desired state.
     */
    JSONObject mDesiredStateData;

    /**
     * State displayed to the user, reported from the device.
     */
    JSONObject mStateData;

    /**
     * Static state of the device.
     */
    JSONObject mStaticStateData;

    /**
     * Supported Command Classes of this device.
     */
    private JSONArray mCommandData;
    TextView mStatus;
    SwitchCompat mState;

    protected int mNodeId;

    /**
     * If the Z-Wave controller is primary, SUC or has a SUC present, allowing destructive functionality
     * like deleting or replacing Z-Wave devices.
     */
    private boolean mNodeListModifyable;

    /**
     * Handles the actions of the device menu.
     */
    private DeviceClickHandler mClickHandler;
    private SwipeRefreshLayout mSwipe;
    private boolean mOnline;

    /**
     * If device responds to the Z-Wave network or not.
     * <p>
     * When the onlineStatusReport doesn't exist, default to true.
     */
    private boolean mZwaveResponse;
    private boolean mAntiTheft;

    private int mHealth;

    /**
     * Used to communicate when a ZWave device is ready to have commands sent to it for user interactions.
     */
    private final AtomicBoolean mResponding = new AtomicBoolean();
    /**
     * Recomputed from the command classes each time node data loads.
     */
    final AtomicBoolean mSupportsMultiChannel = new AtomicBoolean();
    private Uri mUri = ZWaveDevicesTable.CONTENT_URI;

    /**
     * Key used to track which Z-Wave requests have already been issued for this node.
     */
    String mCommandRequestId;

    /**
     * Offset of spacing when queuing up commands to send to Z-Wave device.
     */
    long mMultiplier;

    String mNotResponding;
    String mRefreshing;

    /**
     * Returns false until command data is loaded; the match ignores case.
     */
    boolean hasCommandClass(final String commandClassName) throws Exception {
        if (mCommandData == null)
            return false;

        for (byte i = 0; i < mCommandData.length(); i++)
            if (mCommandData.getString(i).equalsIgnoreCase(commandClassName))
                return true;

        return false;
    }

    public boolean isOnline() {
        return mOnline;
    }

    boolean isReady() {
        // Commands need both the panel to be online and the node to be responding.
        return mOnline && mResponding.get();
    }

    boolean isResponding() {
        return mResponding.get();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        // Subclasses are expected to be created through an instance method that sets the
        // arguments.
        if (args == null)
            throw new RuntimeException("Missing bundle, use instance method.");

        // Bundle.getInt gives 0 when the key is absent.
        mNodeId = args.getInt("EXTRA_NODE_ID");
    }

    /**
     * Creates the loaders for the node data (0), the panel online status (1) and the Z-Wave controller roles (2).
     */
    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(final int id, @Nullable final Bundle args) {
        final Loader<Cursor> loader;
        // Loader 0 uses mUri, which onViewCreated replaces before any loader starts.
        if (id == 0) {
            loader = new CursorLoader(
                    requireContext(),
                    mUri,
                    null,
                    "device_id_fkey = ? AND _id = ?",
                    new String[]{mDeviceId, String.valueOf(mNodeId)},
                    null);
        } else if (id == 1) {
            loader = new CursorLoader(
                    requireContext(),
                    Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                    new String[]{"online"},
                    null,
                    null,
                    null);
        } else {
            loader = new CursorLoader(
                    requireContext(),
                    Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
                    new String[]{
                            "zwave_primary",
                            "zwave_suc",
                            "zwave_suc_present"
                    },
                    null,
                    null,
                    null);
        }
        return loader;
    }

    @Override
    public void onCreateMenu(@NonNull final Menu menu, @NonNull final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.device_popup_menu, menu);
    }

    @Override
    public void onDeviceDeleted() {
        requireActivity().finish();
    }

    @Override
    public void onLoadFinished(@NonNull final Loader<Cursor> loader, final Cursor c) {
        final int id = loader.getId();
        if (id == 0) {
            // The spinner stops whenever node data arrives, even if the row is missing.
            mSwipe.setRefreshing(false);

            if (c != null && c.moveToFirst()) {
                try {
                    processCursor(c);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Invalidate options menu to hide/show certain options now that state is reported.
            requireActivity().invalidateMenu();
        } else if (id == 1) {
            // A missing panel row counts as offline.
            mOnline = c != null && c.moveToFirst() && c.getInt(c.getColumnIndexOrThrow("online")) == 1;
            if (mOnline) {
                // Buttons are enabled only while the shared socket is subscribed to this panel.
                configureButtons(SharedWebSocket.getInstance().isSubscribedToDevice(mDeviceId));
            } else {
                configureButtons(false);
            }

            // Reload the node data now that the panel online status is known.
            LoaderManager.getInstance(this).restartLoader(0, null, this);
        } else {
            // Cleared first so a missing row leaves destructive actions disabled; any one of the
            // three roles enables them.
            mNodeListModifyable = false;

            if (c != null && c.moveToFirst()) {
                final boolean primary = c.getInt(c.getColumnIndexOrThrow("zwave_primary")) == 1;
                final boolean suc = c.getInt(c.getColumnIndexOrThrow("zwave_suc")) == 1;
                final boolean sucPresent = c.getInt(c.getColumnIndexOrThrow("zwave_suc_present")) == 1;
                mNodeListModifyable = primary || suc || sucPresent;
            }
            requireActivity().invalidateMenu();
        }
    }

    @Override
    public void onLoaderReset(@NonNull final Loader<Cursor> loader) { }

    @Override
    public boolean onMenuItemSelected(@NonNull final MenuItem menuItem) {
        // Returning true consumes the selection, so nothing happens while disconnected or offline.
        if (!isConnectedAndOnline(mDeviceId, isOnline())) {
            return true;
        }

        mClickHandler.setSelectedDeviceName(mDeviceName);
        mClickHandler.setSelectedNodeId(mNodeId);

        return mClickHandler.onMenuItemClick(menuItem);
    }

    @Override
    public void onPrepareMenu(@NonNull final Menu menu) {
        final HelixUser user = HelixUser.getUser(mDeviceId);

        // Delete and replace show only for a node that is not responding, for an account user, on
        // a controller that allows node list changes.
        menu.findItem(R.id.delete_device).setVisible(!isResponding() && user.isAccountUser() && mNodeListModifyable);
        menu.findItem(R.id.replace_device).setVisible(!isResponding() && user.isAccountUser() && mNodeListModifyable);

        // these items are not needed as well for Z-Wave devices
        menu.findItem(R.id.notifications).setVisible(false);
    }

    @Override
    public void onRefresh() {
        if (!isConnectedAndOnline(mDeviceId, isOnline())) {
            // turn off refresh for offline devices
            mSwipe.setRefreshing(false);
            return;
        }

        /*
         * Reset values and data when swipe to refresh data and requesting new data from the panel.
         */
        reset();
    }

    @Override
    public void onSocketConnected() {
        // Connecting alone does not enable buttons; the panel must be online and the node
        // responding.
        configureButtons(isReady());
    }

    @Override
    public void onSocketDisconnected() {
        configureButtons(false);
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        requireActivity().addMenuProvider(this, this);

        mNotResponding = getString(R.string.not_responding);
        mRefreshing = getString(R.string.refreshing);

        mHealthIcon = view.findViewById(R.id.health);
        mHealthIcon.setOnClickListener(v -> showHealthIconLegend());

        mSwipe = view.findViewById(R.id.swiperefresh);
        mSwipe.setOnRefreshListener(this);

        mClickHandler = new DeviceClickHandler(requireContext(), getChildFragmentManager(), mDeviceId, getView());
        mClickHandler.setDeleteListener(this);

        // Must run before the loaders start, because loader 0 queries this Uri.
        mUri = ZWaveResponseUtil.getZwaveNodeUri(requireContext().getContentResolver(), mDeviceId, mNodeId);

        /*
         * Load the panel online status; once finished, it (re)starts the loader of the node data.
         */
        LoaderManager.getInstance(this).initLoader(1, null, this);

        /*
         * Load the Z-Wave controller roles that decide if the node list can be modified.
         */
        LoaderManager.getInstance(this).initLoader(2, null, this);
    }

    abstract <T> void setDesiredState(final T desiredState);

    abstract void setListeners();

    abstract void setupUI() throws Exception;

    void processCursor(final Cursor c) throws Exception {
        final String commandData = c.getString(c.getColumnIndexOrThrow("command_data"));
        final String desiredData = c.getString(c.getColumnIndexOrThrow("desired_state_data"));
        // The row overwrites the id fields, and mCommandRequestId is built from them below.
        mDeviceId = c.getString(c.getColumnIndexOrThrow("device_id_fkey"));
        mDeviceName = c.getString(c.getColumnIndexOrThrow("friendly_name"));
        String errorData = c.getString(c.getColumnIndexOrThrow("error_data"));
        mNodeId = c.getInt(c.getColumnIndexOrThrow("_id"));
        final String stateData = c.getString(c.getColumnIndexOrThrow("state_data"));
        final String staticData = c.getString(c.getColumnIndexOrThrow("static_state_data"));

        // Null or empty columns become an empty JSON array or object. Malformed JSON throws, and
        // onLoadFinished catches it before setupUI runs.
        mCommandData = new JSONArray(TextUtils.isEmpty(commandData) ? "[]" : commandData);
        mDesiredStateData = new JSONObject(TextUtils.isEmpty(desiredData) ? "{}" : desiredData);
        if (TextUtils.isEmpty(errorData)) {
            errorData = "{}";
        }
        mStateData = new JSONObject(TextUtils.isEmpty(stateData) ? "{}" : stateData);
        mStaticStateData = new JSONObject(TextUtils.isEmpty(staticData) ? "{}" : staticData);

        // Without a report the node counts as responding, with no anti-theft lock and health 0.
        if (mStateData.has("onlineStatusReport")) {
            final JSONObject onlineStatusReport = mStateData.optJSONObject("onlineStatusReport");

            // When the report is null, fall back to defaults.
            if (onlineStatusReport == null) {
                mZwaveResponse = true;
                mAntiTheft = false;
                mHealth = 0;
                mHealthIcon.setVisibility(View.GONE);
            } else {
                // A missing "online" flag counts as online, and a sleeping node also counts as
                // responding.
                mZwaveResponse = onlineStatusReport.optBoolean("online", true)
                        || onlineStatusReport.optBoolean("sleeping", false);
                mAntiTheft = onlineStatusReport.optBoolean("antitheftLocked", false);

                if (onlineStatusReport.has("lastNetworkHealthScore")) {
                    // Expected range 0 to 10; a score outside it matches no case below, so the
                    // icon image is left unchanged.
                    mHealth = onlineStatusReport.optInt("lastNetworkHealthScore");
                    mHealthIcon.setVisibility(View.VISIBLE);
                } else {
                    mHealthIcon.setVisibility(View.GONE);
                }
            }
        } else {
            mZwaveResponse = true;
            mAntiTheft = false;

            mHealth = 0;
            mHealthIcon.setVisibility(View.GONE);
        }

        // If the device is reporting through Z-Wave and has not triggered System anti-theft, Z-Wave network health score setting to correlate to color of signal strength.
        // Otherwise display alert triangle.
        if (mZwaveResponse && !mAntiTheft) {
            // Score bands: 0, 1 to 3, 4 to 5, 6 to 7 and 8 to 10 each map to one health image.
            switch (mHealth) {
                case 0:
                    mHealthIcon.setImageResource(R.drawable.network_health_0);
                    break;
                case 1:
                case 2:
                case 3:
                    mHealthIcon.setImageResource(R.drawable.network_health_1);
                    break;
                case 4:
                case 5:
                    mHealthIcon.setImageResource(R.drawable.network_health_2);
                    break;
                case 6:
                case 7:
                    mHealthIcon.setImageResource(R.drawable.network_health_3);
                    break;
                case 8:
                case 9:
                case 10:
                    mHealthIcon.setImageResource(R.drawable.network_health_4);
                    break;
            }
        } else {
            mHealthIcon.setImageResource(R.drawable.alert);

            // Tint the alert icon red.
            Drawable alertIcon = DrawableCompat.wrap(mHealthIcon.getDrawable());
            // Mutating keeps the red tint off other users of the same drawable's shared state.
            alertIcon = alertIcon.mutate();
            DrawableCompat.setTint(alertIcon, ContextCompat.getColor(requireContext(), android.R.color.holo_red_light));

            mHealthIcon.setVisibility(View.VISIBLE);
        }

        // The node is not responding if the error data mentions "nodeoutofrange" in any case, or
        // if it gave no Z-Wave response.
        mResponding.set(errorData.toLowerCase().contains("nodeoutofrange") || !mZwaveResponse ? false : true);
        mSupportsMultiChannel.set(hasCommandClass("multiChannel"));
        // Key such as "<deviceId>_Node_5" that isFirstIssue uses to send each request once per
        // node.
        mCommandRequestId = mDeviceId + "_Node_" + mNodeId;

        // Reset before sendCommands so each batch starts at a 125 ms delay.
        mMultiplier = 0;

        if (isReady())
            sendCommands();

        setupUI();
    }

    /**
     * Resets values and current displayed on screen data.
     * Reloads the panel online status, which in turn reloads the node data.
     */
    void reset() {
        mMultiplier = 0;
        // Clears the issued-request record so the next load sends the requests again.
        ZwaveCommandMarshaller.getInstance().resetDeviceCommandStates(mCommandRequestId);
        mStateData = null;
        // Restarting loader 1 also restarts loader 0 when it finishes, so both statuses refresh.
        LoaderManager.getInstance(this).restartLoader(1, null, this);
    }

    void sendCommands() throws Exception {
        // The name request is sent at once; only the requests below are staggered.
        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "deviceName")) {
            SharedWebSocket.getInstance().requestZwaveDeviceNames(mDeviceId, mNodeId, mNodeId);
        }

        /*
         * If the Z-Wave device command data is empty and the command classes have not been requested yet, then request the commands for the device.
         */
        if (mCommandData.length() == 0 && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "commands")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveCommandClasses(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "online")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveCheckOnlineStatus(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }

        // This needs stored command data, so it never shares a batch with the command class
        // request above. With classes known, the online check goes at 125 ms and battery at 250
        // ms.
        if (hasCommandClass("battery") && ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "battery")) {
            App.sScheduledExecutor.schedule(() -> {
                SharedWebSocket.getInstance().requestZwaveBatteryLevelState(mDeviceId, mNodeId);
            }, ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    public void setOnline(final boolean online) {
        mOnline = online;
    }

    /**
     * Shows a dialog window with a legend of those different types of signal strengths from Z-Wave.
     * This dialog window explains to the user what the signal strengths mean in terms of indicating how the user can
     * properly setup Z-Wave devices.
     */
    private void showHealthIconLegend() {
        // Nothing to explain until processCursor has set an icon.
        if (mHealthIcon.getDrawable() == null)
            return;

        final View view = LayoutInflater.from(this.getContext()).inflate(R.layout.dialog_zwave_health_legend, null, false);
        ((ImageView) view.findViewById(R.id.icon)).setImageDrawable(mHealthIcon.getDrawable());

        final TextView text = view.findViewById(R.id.text);

        final AlertDialog.Builder builder = new AlertDialog.Builder(requireContext())
                .setView(view)
                .setTitle(R.string.dialog_zwave_signal_strength_title)
                .setPositiveButton(R.string.close, null);

        // Anti-theft takes priority over a missing response, which takes priority over the health
        // score.
        if (mAntiTheft) {
            text.setText(R.string.dialog_anti_theft);
        } else if (!mZwaveResponse) {
            text.setText(R.string.dialog_no_response_failure);
        } else {
            switch (mHealth) {
                case 0:
                    text.setText(R.string.dialog_offline_signal_strength);
                    break;
                case 1:
                case 2:
                case 3:
                    text.setText(R.string.dialog_red_signal_strength);
                    // Optimize is offered only for red and yellow scores, 1 to 5.
                    builder.setNeutralButton(R.string.optimize, (__, ___) -> SharedWebSocket.getInstance().requestZwaveOptimizeNode(mDeviceId, mNodeId));
                    break;
                case 4:
                case 5:
                    text.setText(R.string.dialog_yellow_signal_strength);
                    builder.setNeutralButton(R.string.optimize, (__, ___) -> SharedWebSocket.getInstance().requestZwaveOptimizeNode(mDeviceId, mNodeId));
                    break;
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                    text.setText(R.string.dialog_green_signal_strength);
                    break;
            }
        }

        final AlertDialog dialog = builder.create();
        // Branding is applied on show, once the dialog's views exist.
        dialog.setOnShowListener((d) -> Branding.getInstance().applyBranding(dialog));
        dialog.show();
    }

    /**
     * Configures the buttons the user interacts with.
     * All interactive buttons should be disabled when the device is offline - when the panel or device is offline
     * or socket is disconnected.
     */
    void configureButtons(final boolean enabled) {
        // Overridden by subclasses that have buttons.
    }
}
