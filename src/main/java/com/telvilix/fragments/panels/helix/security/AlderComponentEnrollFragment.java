/*
 * Enrolls a seven-character sensor serial on a device: the user picks one sensor function from a
 * set of toggle buttons, may name the zone, and the enrollment is then sent in the background.
 * Every input change (serial text, zone name, a toggle, or the enable state passed to
 * configureButtons) ends in maybeEnableEnroll. That method re-runs configureRadios, which disables
 * functions this serial already has in the zones table, and then decides whether Enroll is
 * enabled. On success the fragment replaces itself with a fresh instance that keeps the device id
 * and WTP flag. mZoneName is shared by the text watcher, the WTP name link and saved state.
 */
package com.telvilix.fragments.panels.helix.security;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.AlderDeviceFunction;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.HelixResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;

import org.json.JSONObject;

public class AlderComponentEnrollFragment extends BaseComponentEnrollFragment implements CompoundButton.OnCheckedChangeListener{

    private static final String TAG = "AlderComponentEnrollFragment";

    /**
     * Function toggles, filled in onViewCreated; each button's String tag is mapped by
     * AlderDeviceFunction.getFromViewTag, and list order decides which checked button
     * getCheckedButton returns.
     */
    private final ArrayList<CompoundButton> mRadios = new ArrayList<>();

    private CardView mZoneNameCard;
    private Button mEnrollNow;
    private AlertDialog mAlert;
    private Snackbar mSnackbar;

    /**
     * Set through setIsWtp before the view is created; it picks the name widget in onViewCreated
     * and is passed on to the replacement fragment after a successful enroll.
     */
    private boolean mIsWtp;
    /**
     * Zone name sent with the enrollment; written by the text watcher and the WTP link callback,
     * restored from saved state, and limited to 40 characters by maybeEnableEnroll.
     */
    private String mZoneName;
    private TextView mZoneNameWtp;
    private CustomEditText mZoneNameInput;

    @Override
    void configureButtons(boolean enable) {
        super.configureButtons(enable);
        mZoneNameInput.setEnabled(enable);
        configureRadios(enable);
        maybeEnableEnroll();
    }

    /**
     * Without a complete serial there is nothing to look up, so every toggle simply follows the
     * enable flag.
     */
    private void configureRadios(boolean enable) {
        if (TextUtils.isEmpty(mSerialNumber) || mSerialNumber.length() != 7) {
            for (final CompoundButton button : mRadios) {
                button.setEnabled(enable);
            }
            return;
        }

        // The serial is read as a decimal integer and written as at least six upper-case hex
        // digits, e.g. "1234567" becomes "12D687"; zones whose hex id ends with that text belong
        // to this sensor.
        final String modifier = String.format("%06X", Integer.parseInt(mSerialNumber));
        final Cursor cursor = getActivity().getContentResolver().query(
                HelixZonesTable.CONTENT_URI,
                new String[] { "device_type", "input_index" },
                "device_id_fkey = ? AND _id_hex LIKE '%" + modifier + "'",
                new String[] { mDeviceId },
                null);

        // When the query finds no rows, the toggles keep whatever enabled state they already had.
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                final ArrayList<CompoundButton> disable = new ArrayList<>();
                do {
                    final String deviceType = cursor.getString(cursor.getColumnIndexOrThrow("device_type"));
                    final int inputIndex = cursor.getInt(cursor.getColumnIndexOrThrow("input_index"));

                    // Converts the stored device type and input byte into the same enum pair that
                    // each function toggle carries, so the two can be compared directly.
                    final Component component = Component.getFromValue(deviceType, inputIndex);
                    final Component.InputIndex inputIndexEnum = component.getInputIndexByByteCode(inputIndex);

                    for (final CompoundButton button : mRadios) {
                        // Buttons whose tag maps to no function are skipped and keep their current
                        // state.
                        final AlderDeviceFunction function = AlderDeviceFunction.getFromViewTag((String) button.getTag());
                        if (function == null) continue;

                        // A toggle whose component and input match an enrolled zone is unchecked
                        // with its listener detached, so onCheckedChanged is not triggered, and is
                        // queued to be disabled after the loop.
                        if (function.getHelixType() == component && function.getInputIndex() == inputIndexEnum) {
                            disable.add(button);
                            // temporarily prevent listener from firing
                            button.setOnCheckedChangeListener(null);
                            button.setChecked(false);
                            button.setOnCheckedChangeListener(this);
                        } else {
                            button.setEnabled(enable);
                        }
                    }
                } while (cursor.moveToNext());

                // disabled after the loop so later rows don't re-enable already enrolled radios
                for (final CompoundButton button : disable) {
                    button.setEnabled(false);
                }
            }
            cursor.close();
        }
    }

    /**
     * Sends the enrollment on mTaskExecutor. The background step reads the checked toggle, builds
     * the request fields and stores the returned zone configuration, and its boolean result drives
     * onPostExecute.
     */
    private void enrollZone() {
        new AsyncTask<Void, Void, Boolean>(mTaskExecutor) {

            @Override
            protected Boolean doInBackground(Void... params) {
                final CompoundButton checked = getCheckedButton();
                if (checked == null || checked.getTag() == null) {
                    return false;
                }

                final AlderDeviceFunction function = AlderDeviceFunction.getFromViewTag((String) checked.getTag());
                if (function == null) {
                    return false;
                }

                String deviceInputIndex = null;
                String zoneProfile = null;
                String zoneTypeString;
                // A keyfob is sent with no input index and no zone profile; other functions send
                // their input index and either the WTP or the Alula zone profile, depending on how
                // the device id is classified.
                if (function != AlderDeviceFunction.KEYFOB) {
                    deviceInputIndex = function.getInputIndex().getJsonString();

                    if (DeviceType.isAlderWtp(DeviceType.determineDeviceType(mDeviceId))) {
                        zoneProfile = function.getWtpZoneProfile().getJsonString();
                    } else {
                        zoneProfile = function.getAlulaZoneProfile().getJsonString();
                    }
                }

                zoneTypeString = function.getHelixType().getJsonString();

                String response = AlulaRequest.enrollVendorSensor(
                        mDeviceId, "Alder", mSerialNumber, zoneTypeString,
                        deviceInputIndex, zoneProfile, mZoneName);

                // An empty or null reply counts as failure, and the inputs are re-enabled with the
                // button labelled Retry.
                if (TextUtils.isEmpty(response)) {
                    return false;
                }

                int index = -1;
                JSONObject configuration = null;
                // The reply must hold a "result" object with an integer "index" and a
                // "configuration" object; if any of these is missing or the JSON is invalid, the
                // exception is caught and false is returned.
                try {
                    JSONObject json = new JSONObject(response);
                    JSONObject result = json.getJSONObject("result");

                    index = result.getInt("index");
                    configuration = result.getJSONObject("configuration");

                    HelixResponse.processZoneConfiguration(mDeviceId, index, configuration);
                    return true;
                } catch (Exception e) { e.printStackTrace(); }


                return false;
            }

            @Override
            protected void onPreExecute() {
                // All inputs and the Enroll button are disabled for the whole request, and any
                // earlier snackbar is dismissed before the indefinite progress snackbar is shown.
                configureButtons(false);
                mEnrollNow.setEnabled(false);
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                }
                mSnackbar = StyledSnackbar.make(mSerialInput, R.string.enrolling_sensor, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.show();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                }
                configureButtons(true);

                // A new fragment replaces this one under the tag "enroll", which resets the
                // serial, toggles and name. commitAllowingStateLoss lets this go through even if
                // state has already been saved.
                if (result) {
                    AlderComponentEnrollFragment fragment = new AlderComponentEnrollFragment();
                    fragment.setDeviceId(mDeviceId);
                    fragment.setIsWtp(mIsWtp);
                    getParentFragmentManager().beginTransaction().replace(R.id.content_detail, fragment, "enroll").commitAllowingStateLoss();
                } else {
                    mEnrollNow.setText(R.string.retry);
                }
            }

        }.execute(true);
    }

    /**
     * Returns the first checked toggle in mRadios order, or null when none is checked.
     */
    private CompoundButton getCheckedButton() {
        for (CompoundButton button : mRadios) {
            if (button.isChecked()) {
                return button;
            }
        }

        return null;
    }

    /**
     * configureRadios runs first because it can uncheck a toggle that is already enrolled, which
     * then leaves nothing checked. Enroll needs the device online, a seven-character serial, a
     * checked toggle, and a name that is empty or at most 40 characters; a 41-character name
     * disables it.
     */
    private void maybeEnableEnroll() {
        configureRadios(mOnline);
        mEnrollNow.setEnabled(mOnline && !TextUtils.isEmpty(mSerialNumber) && mSerialNumber.length() == 7
                && getCheckedButton() != null && ((TextUtils.isEmpty(mZoneName)
                || (!TextUtils.isEmpty(mZoneName) && mZoneName.length() <= 40))));
    }

    /**
     * CompoundButtons have no shared group here, so single selection is kept by hand. Other
     * toggles are unchecked with their listener detached to avoid re-entering this method, and the
     * name card is shown only while a toggle is checked.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            for (CompoundButton button : mRadios) {
                if (!buttonView.equals(button) && button.isChecked()) {
                    // temporarily prevent listener from firing
                    button.setOnCheckedChangeListener(null);
                    button.setChecked(false);
                    button.setOnCheckedChangeListener(this);
                }
            }
            mZoneNameCard.setVisibility(View.VISIBLE);
        } else {
            mZoneNameCard.setVisibility(View.GONE);
        }

        maybeEnableEnroll();
        mImm.hideSoftInputFromWindow(mSerialInput.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.enroll) {
            enrollZone();
        } else {
            super.onClick(v);
        }
    }

    /**
     * mZoneName holds the name, so it is written back into the input. Setting the text fires the
     * watcher, which re-checks the Enroll button.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mZoneNameInput.setText(mZoneName);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_zone_enroll, container, false);
    }

    @Override
    public void onDestroy() {
        if (mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }

        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        mZoneNameInput.setText(mZoneName);
    }

    /**
     * Saved under "zone_name", the key onViewCreated reads back.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("zone_name", mZoneName);
        super.onSaveInstanceState(outState);
    }

    /**
     * The serial is stored unchecked; its length is checked in configureRadios and
     * maybeEnableEnroll.
     */
    @Override
    void onSerialNumberInputChanged(final Editable s) {
        mSerialNumber = s.toString();
        maybeEnableEnroll();
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        mInvalidStringId = R.string.invalid_tx_id;
        mBarcodeFormat = 256;

        // The restored name goes only into the field here; onResume later copies it into the
        // input.
        if (savedInstanceState != null && savedInstanceState.containsKey("zone_name")) {
            mZoneName = savedInstanceState.getString("zone_name");
        }

        mZoneNameWtp = v.findViewById(R.id.component_name_wtp);
        linkify(getString(R.string.zone_name));

        mZoneNameInput = v.findViewById(R.id.component_name);
        mZoneNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mZoneName = s.toString();
                maybeEnableEnroll();
            }
        });

        final ScrollView scroller = v.findViewById(R.id.scroller);
        // When the name input gains focus, the scroller jumps to the bottom after 250 ms.
        mZoneNameInput.setOnFocusChangeListener((v1, hasFocus) -> {
            if (hasFocus) {
                scroller.postDelayed(() -> scroller.fullScroll(ScrollView.FOCUS_DOWN), 250);
            }
        });

        final TextView instructions = v.findViewById(R.id.name_instructions);
        // WTP devices name the zone through the clickable link handled by linkify instead of
        // typing into the free-text input.
        if (mIsWtp) {
            mZoneNameWtp.setVisibility(View.VISIBLE);
            mZoneNameInput.setVisibility(View.GONE);

            instructions.setText(R.string.sensor_zone_name_instructions_alder_wtp);
        } else {
            mZoneNameWtp.setVisibility(View.GONE);
            mZoneNameInput.setVisibility(View.VISIBLE);

            instructions.setText(R.string.sensor_zone_name_instructions_alder);
        }

        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_door));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_window));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_motion));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_medical));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_smoke));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_heat));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_co));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_flood));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_freeze));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_glassbreak));
        mRadios.add((CompoundButton) v.findViewById(R.id.sensor_type_keyfob));

        for (final CompoundButton button : mRadios) {
            button.setOnCheckedChangeListener(this);
        }

        mZoneNameCard = v.findViewById(R.id.zone_name_card);
        mEnrollNow = v.findViewById(R.id.enroll);
        mEnrollNow.setOnClickListener(this);
    }

    /**
     * An empty name falls back to the default zone-name string, and a name containing a comma is
     * reduced through WtpZoneTextToken.getZoneName. The whole text becomes one link that opens
     * TokenNameFragment, whose callback stores the chosen name and rebuilds the link.
     */
    private void linkify(String zoneName) {
        if (TextUtils.isEmpty(zoneName)) {
            zoneName = getString(R.string.zone_name);
        }
        if (zoneName.contains(",")) {
            zoneName = WtpZoneTextToken.getZoneName(zoneName);
        }

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                TokenNameFragment.newComponent(getParentFragmentManager(), mDeviceId, zoneName -> {
                    mZoneName = zoneName;
                    linkify(mZoneName);
                });
            }
        };

        SpannableString spannableString = new SpannableString(zoneName);
        spannableString.setSpan(clickableSpan, 0, zoneName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mZoneNameWtp.setText(spannableString);
        mZoneNameWtp.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Must be called before the view is created, because onViewCreated reads the flag.
     */
    public void setIsWtp(boolean isWtp) {
        mIsWtp = isWtp;
    }
}
