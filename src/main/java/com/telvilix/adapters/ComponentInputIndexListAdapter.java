/*
 * Lists the input indices of one component type as RecyclerView rows, showing for each whether it
 * is already enrolled on the device and offering an enroll button. Callers set the component type,
 * id, serial number and enabled flag. checkIfSensorAlreadyEnrolled then reads the local content
 * provider into mEnrolled, which onBindViewHolder checks for each row. Zone rows open a naming
 * dialog first, while siren, key fob and pinpad types go straight to enrollComponent.
 * enrollComponent sends the request on the supplied executor, stores any returned configuration
 * and, on success, rereads the enrolled state. The shared mEnrolling flag blocks a second
 * enrollment while one is in progress.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixPinpadsTable;
import com.telvilix.content.HelixSirensTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.helix.Component;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.HelixResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class ComponentInputIndexListAdapter extends RecyclerView.Adapter<ComponentInputIndexListAdapter.ComponentViewHolder> {

    private static final String TAG = "ComponentInputIndexListAdapter";

    private final Context mContext;
    private final LayoutInflater mInflater;
    /**
     * Maps a key to the display name of an enrolled entry: the input index for zones, or the
     * component type itself for sirens, fobs and pinpads. It is cleared and rebuilt by
     * checkIfSensorAlreadyEnrolled.
     */
    private final HashMap<Integer, String> mEnrolled = new HashMap<>();

    private final String mDeviceId;
    private final InputMethodManager mImm;
    /**
     * Set in onPreExecute and cleared in onPostExecute; enrollComponent and showNamingDialog both
     * refuse to start while it is true and show a wait snackbar instead.
     */
    private final AtomicBoolean mEnrolling = new AtomicBoolean();
    /**
     * Row data for the adapter, replaced by setComponentType; it stays empty when the type maps to
     * Component.UNKNOWN.
     */
    private final ArrayList<Component.InputIndex> mZoneIndices = new ArrayList<>();

    /**
     * Positive button of the naming dialog currently on screen; assigned in the dialog's show
     * listener and toggled by the text watcher.
     */
    private Button mOkButton;
    private String mSerialNumber;
    private int mComponentType;
    private boolean mEnabled = true;

    /**
     * Row _id that, together with mDeviceId, filters every query in checkIfSensorAlreadyEnrolled.
     */
    private long mComponentId;

    private final ThreadPoolExecutor mTaskExecutor;

    public ComponentInputIndexListAdapter(Context context, String deviceId, ThreadPoolExecutor taskExecutor) {
        mContext = context;
        mDeviceId = deviceId;
        mImm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mInflater = LayoutInflater.from(context);

        mTaskExecutor = taskExecutor;
    }

    /**
     * Picks the table from mComponentType and reads the rows for this device and mComponentId. For
     * sirens, fobs and pinpads the key is the component type and the name is a generic label built
     * from the stored 0-based index plus one: siren_index 2 gives a label made with "3". Since
     * every such row writes the same key, the last row read wins.
     */
    public void checkIfSensorAlreadyEnrolled() {
        mEnrolled.clear();

        ContentResolver mContentResolver = mContext.getContentResolver();

        Cursor cursor;
        switch (mComponentType) {
            case 8:
            case 19: // Sirens
                cursor = mContentResolver.query(HelixSirensTable.CONTENT_URI, new String[]{"siren_index",
                                "siren_type"},
                        "device_id_fkey = ? AND _id = ?", new String[]{mDeviceId, String.valueOf(mComponentId)}, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int sirenIndex = cursor.getInt(cursor.getColumnIndexOrThrow("siren_index"));
                            String sirenType = cursor.getString(cursor.getColumnIndexOrThrow("siren_type"));
                            String sirenName = mContext.getString(R.string.unknown_siren,
                                    String.valueOf(sirenIndex + 1));
                            mEnrolled.put(mComponentType, sirenName);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                }
                break;
            case 64:
            case 66: // Key fobs
                cursor = mContentResolver.query(HelixKeyFobsTable.CONTENT_URI, new String[]{"fob_index",
                                "fob_type"},
                        "device_id_fkey = ? AND _id = ?", new String[]{mDeviceId, String.valueOf(mComponentId)}, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int fobIndex = cursor.getInt(cursor.getColumnIndexOrThrow("fob_index"));
                            String fobType = cursor.getString(cursor.getColumnIndexOrThrow("fob_type"));
                            String fobName = mContext.getString(R.string.unknown_keyfob,
                                    String.valueOf(fobIndex + 1));
                            mEnrolled.put(mComponentType, fobName);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                }
                break;
            case 65: // Pinpad
                cursor = mContentResolver.query(HelixPinpadsTable.CONTENT_URI, new String[]{"pin_pad_index"},
                        "device_id_fkey = ? AND _id = ?", new String[]{mDeviceId, String.valueOf(mComponentId)}, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int pinpadIndex = cursor.getInt(cursor.getColumnIndexOrThrow("pin_pad_index"));
                            String pinpadName = mContext.getString(R.string.unknown_pinpad,
                                    String.valueOf(pinpadIndex + 1));
                            mEnrolled.put(mComponentType, pinpadName);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                }
                break;
            default: // Zones
                // Rows with input_index 0 or below are left out, so they never show as enrolled.
                cursor = mContentResolver.query(HelixZonesTable.CONTENT_URI, new String[]{"input_index", "name", "zone_index"},
                        "device_id_fkey = ? AND _id = ? AND input_index > 0", new String[]{mDeviceId, String.valueOf(mComponentId)}, null);

                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        do {
                            int inputIndex = cursor.getInt(cursor.getColumnIndexOrThrow("input_index"));
                            String zoneName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                            String zoneIndex = cursor.getString(cursor.getColumnIndexOrThrow("zone_index"));

                            // A zone with no stored name gets a generic label built from its
                            // zone_index, so an enrolled row never shows a blank name.
                            if (TextUtils.isEmpty(zoneName)) {
                                zoneName = mContext.getString(R.string.unknown_zone, zoneIndex);
                            }
                            mEnrolled.put(inputIndex, zoneName);
                        } while (cursor.moveToNext());
                    }

                    cursor.close();
                }
                break;
        }
    }

    /**
     * Runs one enrollment request off the main thread on mTaskExecutor. onPreExecute locks out
     * other enrollments and shows the enrolling state. doInBackground sends the request and reads
     * result.success from the reply. onPostExecute releases the lock, then either keeps the button
     * disabled and rereads enrolled state, or turns it into a retry button.
     */
    private void enrollComponent(final ComponentViewHolder holder) {
        if (mEnrolling.get()) {
            StyledSnackbar.make(holder.mEnroll, R.string.enrolling_please_wait, Snackbar.LENGTH_LONG).show();
            return;
        }

        final AsyncTask<Void, Void, Boolean> task = new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(Void... params) {
                String jsonResponse;
                if (mComponentType == 8 || mComponentType == 19 ||
                        mComponentType == 64 || mComponentType == 65 ||
                        mComponentType == 66) {
                    // Peripheral types enroll by serial number alone; zones below also send the
                    // row's input index and the typed name.
                    jsonResponse = AlulaRequest.enrollPeripheral(mDeviceId, mSerialNumber);
                } else {
                    // Reads the name the naming dialog put into mZoneName; after Skip this is an
                    // empty string.
                    String zoneName = holder.mZoneName.getText().toString();
                    jsonResponse = AlulaRequest.enrollSensor(mDeviceId, mSerialNumber, holder.mInputIndex.getJsonString(), zoneName);
                }

                // A null or empty reply counts as failure and returns at once, skipping the pause
                // below.
                if (TextUtils.isEmpty(jsonResponse))
                    return false;

                boolean success = false;
                try {
                    // The reply is expected to hold a top-level "result" object with "success",
                    // plus "index" and an optional "configuration" on success; a missing "result"
                    // leaves success false.
                    JSONObject resultObject = new JSONObject(jsonResponse).optJSONObject("result");
                    if (resultObject != null) {
                        success = resultObject.optBoolean("success");
                    }

                    if (success) {
                        // optInt gives 0 when "index" is absent.
                        int inputIndex = resultObject.optInt("index");
                        JSONObject configObject = resultObject.optJSONObject("configuration");

                        // No configuration came with the response, so request the highest used indices instead.
                        if (configObject == null) {
                            // This path returns true at once, so the 3-second pause below is
                            // skipped.
                            SharedWebSocket.getInstance().requestHighestUsedIndices(mDeviceId);
                            return success;
                        }

                        // Routes the configuration by the same type groups used to choose the
                        // request; any type not listed is treated as a zone.
                        if (mComponentType == 8 || mComponentType == 19)
                            HelixResponse.processWirelessSirenConfig(mDeviceId, inputIndex, configObject);
                        else if (mComponentType == 64 || mComponentType == 66)
                            HelixResponse.processKeyFobIds(mDeviceId, inputIndex, configObject);
                        else if (mComponentType == 65)
                            HelixResponse.processWirelessPinpadConfig(mDeviceId, inputIndex, configObject);
                        else
                            HelixResponse.processZoneConfiguration(mDeviceId, inputIndex, configObject);
                    }
                } catch (Exception e) {
                    // A malformed reply or a handler error is only logged. Success keeps the value
                    // it already had, so an error raised after success was read still reports
                    // true.
                    e.printStackTrace();
                }

                // Pause before finishing so the enrolling status stays visible for a moment.
                SystemClock.sleep(3000);

                // Reached after the pause whether success is true, false, or unset after a parse
                // error.
                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mEnrolling.set(false);
                // On success the button stays disabled and keeps its enrolling label until the row
                // is next bound.
                holder.mEnroll.setEnabled(!result);

                if (result) {
                    // Rebuilds mEnrolled so the next bind of this row shows it as enrolled.
                    checkIfSensorAlreadyEnrolled();
                } else {
                    holder.mEnroll.setText(R.string.retry);

                    // Reapplies the branded button style over the orange text colour set in
                    // onPreExecute.
                    Branding.getInstance().applyBranding(holder.mEnroll);
                }
            }

            @Override
            protected void onPreExecute() {
                mEnrolling.set(true);
                holder.mEnroll.setEnabled(false);
                holder.mEnroll.setText(R.string.enrolling_sensor);
                holder.mEnroll.setTextColor(ContextCompat.getColor(mContext, R.color.orange_highlight));
            }
        };
        task.execute(true);
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to getItemCount() - 1.
     */
    public Component.InputIndex getItem(int postion) {
        return mZoneIndices.get(postion);
    }

    @Override
    public int getItemCount() {
        return mZoneIndices.size();
    }

    @Override
    public void onBindViewHolder(final ComponentViewHolder holder, int position) {
        final Component.InputIndex inputIndex = getItem(position);

        holder.mInputIndex = inputIndex;
        holder.mZoneType.setText(inputIndex.getStringResourceId());

        // Looks up the row's byte code among the keys written by checkIfSensorAlreadyEnrolled.
        final boolean isEnrolled = mEnrolled.containsKey(inputIndex.getByteCode());

        // Holders are recycled, so the old listener is removed first; an enrolled row then keeps
        // no click handler from an earlier bind.
        holder.mEnroll.setOnClickListener(null);
        if (isEnrolled) {
            String zoneName = mEnrolled.get(inputIndex.getByteCode());
            if ((mComponentType == 64 || mComponentType == 66) && !TextUtils.isEmpty(zoneName)) {
                String[] tokens = zoneName.split("\\s+");
                if (tokens.length >= 2) {
                    // The parsed fob index is not used.
                    int fobIndex = Integer.parseInt(tokens[1]);
                }
            }

            holder.mZoneName.setText(zoneName);
            holder.mZoneName.setVisibility(View.VISIBLE);

            // Enrolled rows are always disabled, regardless of setEnabled.
            holder.mEnroll.setEnabled(false);
            holder.mEnroll.setText(R.string.enrolled);
            holder.mEnroll.setTextColor(ContextCompat.getColor(mContext, android.R.color.holo_green_light));
        } else {
            holder.mZoneName.setVisibility(View.GONE);
            holder.mZoneName.setText(null);

            holder.mEnroll.setText(R.string.enroll_now);
            Branding.getInstance().applyBranding(holder.mEnroll);
            // With setEnabled(false), rows bound from then on show the enroll button disabled.
            holder.mEnroll.setEnabled(mEnabled);
            // Siren, fob and pinpad types enroll straight away; any other type first asks for a
            // zone name.
            holder.mEnroll.setOnClickListener(view -> {
                if (mComponentType == 8 || mComponentType == 19 ||
                        mComponentType == 64 || mComponentType == 65 ||
                        mComponentType == 66) {
                    enrollComponent(holder);
                } else {
                    showNamingDialog(holder);
                }
            });
        }

        // Resolves the icon from both the component type and this row's byte code, so rows of one
        // type can show different icons.
        Component componentEnum = Component.getFromValue(mComponentType, inputIndex.getByteCode());
        int iconResId = Component.getIconResourceId(componentEnum, inputIndex.getByteCode(), true);
        holder.mIcon.setImageResource(iconResId);
    }

    @Override
    public ComponentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = mInflater.inflate(R.layout.list_item_helix_add_zone, parent, false);
        return new ComponentViewHolder(view);
    }

    public void setComponentId(long id) {
        mComponentId = id;
    }

    /**
     * Call before the adapter is bound. It clears the rows and refills them from the input indices
     * of the Component found for this type with -1 as the index.
     */
    public void setComponentType(int componentType) {
        mZoneIndices.clear();

        mComponentType = componentType;
        Component component = Component.getFromValue(componentType, -1);
        if (component != Component.UNKNOWN) {
            mZoneIndices.addAll(component.getInputIndices());
        }
    }

    public void setEnabled(boolean enabled) {
        mEnabled = enabled;
    }

    public void setSerialNumber(String serialNumber) {
        mSerialNumber = serialNumber;
    }

    /**
     * Asks for a zone name before enrolling. OK stays disabled until the field has text, Skip
     * enrolls with an empty name, and Cancel only hides the keyboard. Each enrolling path writes
     * the chosen name into holder.mZoneName before calling enrollComponent, and the background
     * task reads it from there.
     */
    private void showNamingDialog(final ComponentViewHolder holder) {
        if (mEnrolling.get()) {
            StyledSnackbar.make(holder.mEnroll, R.string.enrolling_please_wait, Snackbar.LENGTH_LONG).show();
            return;
        }

        View view = LayoutInflater.from(mContext).inflate(R.layout.dialog_zone_input, null);
        final EditText editText = view.findViewById(R.id.text_input_box);

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also fires when the show listener prefills the field, which runs after mOkButton
                // is assigned, so a prefilled name enables OK at once.
                mOkButton.setEnabled(s.length() > 0);
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setView(view);
        builder.setTitle(R.string.dialog_name_zone_title);
        builder.setNeutralButton(R.string.app_intro_skip_button, (dialog, which) -> {
            holder.mZoneName.setText(null);
            holder.mZoneName.setVisibility(View.VISIBLE);
            enrollComponent(holder);

            mImm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        });
        builder.setNegativeButton(android.R.string.cancel, (dialog, which) -> {
            mImm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        });
        builder.setPositiveButton(android.R.string.ok, (dialog, which) -> {
            String zoneName = editText.getText().toString();

            // Trimming happens here, before enrollComponent reads the view. OK can be pressed for
            // whitespace-only input, which trims to an empty name.
            holder.mZoneName.setText(zoneName.trim());
            holder.mZoneName.setVisibility(View.VISIBLE);
            enrollComponent(holder);

            mImm.hideSoftInputFromWindow(editText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        });

        final AlertDialog dialog = builder.create();
        // The positive button exists only once the dialog is shown. Disabling it before prefilling
        // lets the watcher re-enable it when a previous name is present.
        dialog.setOnShowListener(dialog1 -> {
            mOkButton = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
            mOkButton.setEnabled(false);
            editText.setText(holder.mZoneName.getText());
            Branding.getInstance().applyBranding(dialog);
        });
        dialog.show();
    }

    /**
     * Keeps a row's views and its bound input index, which the enroll click passes on to
     * enrollComponent.
     */
    static class ComponentViewHolder extends RecyclerView.ViewHolder {

        public Component.InputIndex mInputIndex;
        public final ImageView mIcon;
        public final TextView mZoneType;
        public final TextView mZoneName;
        public final Button mEnroll;

        public ComponentViewHolder(View view) {
            super(view);

            mIcon = view.findViewById(R.id.component_icon);
            mZoneType = view.findViewById(R.id.zone_type);
            mZoneName = view.findViewById(R.id.component_name);
            mEnroll = view.findViewById(R.id.enroll);
        }
    }

}
