/*
 * Shows and controls one Z-Wave light: an on/off switch, a level bar for multilevel dimmers, and
 * optional white-temperature and RGB color pickers. processCursor decides whether the node is
 * multilevel, then setupUI draws the state (a pending desired state wins over the reported one),
 * reads which color components are supported and attaches listeners only when nothing is pending.
 * User actions record a desired state through ZWaveResponse.processCompoundDesiredState and send a
 * request over SharedWebSocket, or update Demo in demo mode. Both pickers share one debounced task
 * in mFuture on App.sScheduledExecutor, and each color send schedules a color re-query.
 * sendCommands spaces its queries by incrementing mMultiplier.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.database.Cursor;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.appyvet.materialrangebar.RangeBar;
import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.enums.helix.ColorComponent;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.handlers.ZWaveResponse;
import com.telvilix.util.Demo;
import com.telvilix.util.ZwaveCommandMarshaller;

import java.util.Iterator;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightDetailFragment extends BaseDeviceDetailFragment {

    private static final String TAG = "LightDetailFragment";

    /**
     * Builds the fragment with the device id and node id stored as arguments under the
     * EXTRA_DEVICE_ID and EXTRA_NODE_ID keys.
     */
    public static LightDetailFragment newInstance(String deviceId, int nodeId) {

        Bundle arguments = new Bundle();
        arguments.putString("EXTRA_DEVICE_ID", deviceId);
        arguments.putInt("EXTRA_NODE_ID", nodeId);

        LightDetailFragment detailFrag = new LightDetailFragment();
        detailFrag.setArguments(arguments);

        return detailFrag;
    }

    private Button mColor;
    /**
     * ARGB color shown in and sent from the color picker; setupUI rebuilds it from a reported
     * switchColorReport with alpha forced to 0xff.
     */
    private int mSelectedColor = Color.WHITE;
    private Button mTemperature;
    /**
     * White-temperature position on a 0 to 100 scale in the conversions below: 0 means full cold
     * white and no warm white, 100 the reverse.
     */
    private int mSelectedTemp;
    private RangeBar mLevelBar;
    private ProgressBar mBusy;

    private String mLight;
    private String mDimmer;
    private String mOn;
    private String mOff;
    private String mTurningOn;
    private String mTurningOff;
    /**
     * Set in processCursor; chooses multilevel over binary requests and whether the level bar is
     * shown.
     */
    private boolean mIsMultiLevel;

    /**
     * Filled by setupUI from switchColorSupportedReport; RGB counts as supported only when red,
     * green and blue are all true.
     */
    private boolean mSupportsWarm, mSupportsCool, mSupportsRGB;
    /**
     * The one pending color or temperature send, shared by both pickers; each new schedule cancels
     * the previous one, so only the last choice is sent.
     */
    private Future<?> mFuture;
    /**
     * True once a picker's own listener has scheduled a send during the open dialog, so the
     * positive button does not schedule a second one.
     */
    private boolean mSent;
    private final Runnable mTemperatureRunner = () -> sendTemperatureChange();
    private final Runnable mColorRunner = () -> sendColorChange();

    @Override
    void configureButtons(boolean enabled) {
        mState.setEnabled(enabled);
        mLevelBar.setEnabled(enabled);
        mColor.setEnabled(enabled);
        mTemperature.setEnabled(enabled);
    }

    /**
     * Queries the current value of each color component marked true in switchColorSupportedReport.
     * Keys that ColorComponent.getFromValue does not know are skipped. Each query is delayed by a
     * growing multiple of COMMAND_SPACING_INTERVAL: with mMultiplier at 2 and three supported
     * components, the delays are 3, 4 and 5 intervals. An exception on one key is logged and the
     * loop goes on to the next key.
     */
    private void getColorInfo() {
        JSONObject supportedJson = mStaticStateData.optJSONObject("switchColorSupportedReport");

        if (supportedJson == null) {
            return;
        }

        Iterator<String> keys = supportedJson.keys();

        while (keys.hasNext()) {
            String key = keys.next();
            try {
                if (supportedJson.optBoolean(key, false)) {
                    ColorComponent colorComponent = ColorComponent.getFromValue(key);

                    if (colorComponent == null) {
                        continue;
                    }

                    // The delay is computed and mMultiplier advanced now, at scheduling time, not
                    // when the query runs.
                    App.sScheduledExecutor.schedule(
                            () -> SharedWebSocket.getInstance().requestZwaveSwitchColor(
                                mDeviceId,
                                mNodeId,
                                colorComponent
                            ),
                            (++mMultiplier * COMMAND_SPACING_INTERVAL),
                            TimeUnit.MILLISECONDS
                    );
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_light_detail, container, false);
    }

    /**
     * Assigns strings and views first, including mIcon, mState and mStatus from the base class,
     * and calls super.onViewCreated last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        mLight = getString(R.string.light);
        mDimmer = getString(R.string.dimmer);
        mOn = getString(R.string.on);
        mOff = getString(R.string.off);
        mTurningOff = getString(R.string.turning_off);
        mTurningOn = getString(R.string.turning_on);

        mColor = view.findViewById(R.id.color);
        mIcon = view.findViewById(R.id.light_icon);
        mState = view.findViewById(R.id.state);
        mStatus = view.findViewById(R.id.status);
        mLevelBar = view.findViewById(R.id.switch_level_bar);
        mTemperature = view.findViewById(R.id.temperature);
        mBusy = view.findViewById(R.id.busy_spinner);

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Every color change cancels any pending send and schedules a new one 2.5 seconds out, so
     * dragging the wheel sends only the color where the user paused. The positive button schedules
     * a send only when no change came through the listener, for example when the initial color is
     * accepted as it is.
     */
    private void openColorPicker() {
        mSent = false;
        ColorPickerDialogBuilder.with(getActivity())
                .setTitle(R.string.color_picker_title)
                .initialColor(mSelectedColor)
                .density(12)
                .showLightnessSlider(true)
                .showAlphaSlider(false)
                .wheelType(ColorPickerView.WHEEL_TYPE.CIRCLE)
                .setOnColorChangedListener(changedColor -> {
                    mSelectedColor = changedColor;

                    if (mFuture != null) {
                        mFuture.cancel(true);
                        mFuture = null;
                        // purge removes the cancelled task from the executor's queue instead of
                        // leaving it there until its delay ends.
                        App.sScheduledExecutor.purge();
                    }

                    mFuture = App.sScheduledExecutor.schedule(mColorRunner,
                            2500L,
                            TimeUnit.MILLISECONDS
                    );
                    mSent = true;
                })
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.set_color, (dialog, selectedColor, allColors) -> {

                    if (!mSent) {
                        mSelectedColor = selectedColor;

                        if (mFuture != null) {
                            mFuture.cancel(true);
                            mFuture = null;
                            App.sScheduledExecutor.purge();
                        }

                        mFuture = App.sScheduledExecutor.schedule(mColorRunner,
                                2500L,
                                TimeUnit.MILLISECONDS
                        );
                    }
                })
                .build().show();
    }

    /**
     * Works like the color picker, but a send is scheduled only when a drag on the seek bar is
     * released, and progress is stored only for user changes, so the setProgress call below does
     * not overwrite mSelectedTemp with the initial value.
     */
    private void openTemperaturePicker() {
        mSent = false;

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.white_temp_slider, null);
        SeekBar seekBar = view.findViewById(R.id.temperature);
        // Starts the slider at the temperature that setupUI derived from the last color report.
        seekBar.setProgress(mSelectedTemp);
        seekBar.setOnSeekBarChangeListener(
                new SeekBar.OnSeekBarChangeListener() {
                    @Override
                    public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        if (fromUser) {
                            mSelectedTemp = progress;
                        }
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        if (mFuture != null) {
                            mFuture.cancel(true);
                            mFuture = null;
                            App.sScheduledExecutor.purge();
                        }

                        mFuture = App.sScheduledExecutor.schedule(mTemperatureRunner,
                                2500L,
                                TimeUnit.MILLISECONDS
                        );
                        mSent = true;
                    }
                });

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(view);
        builder.setTitle(R.string.white_temperature_picker_title)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(R.string.set_temp, (dialog, which) -> {
                    if (!mSent) {
                        if (mFuture != null) {
                            mFuture.cancel(true);
                            mFuture = null;
                            App.sScheduledExecutor.purge();
                        }

                        mFuture = App.sScheduledExecutor.schedule(mTemperatureRunner,
                                2500L,
                                TimeUnit.MILLISECONDS
                        );
                    }
                });

        final AlertDialog dialog = builder.create();

        // Branding is applied in the show listener so the dialog exists when it is styled.
        dialog.setOnShowListener(dialogInterface ->
                Branding.getInstance().applyBranding(dialog));

        dialog.show();
    }

    /**
     * Marks the node as multilevel when the joined generic and specific type text contains
     * "switchmulti" in any letter case. When both columns are empty strings the method returns
     * before base processing.
     */
    @Override
    void processCursor(Cursor cursor) throws Exception {

        final String genType = cursor.getString(
                cursor.getColumnIndexOrThrow("generic_type")
        );


        final String specType = cursor.getString(
                cursor.getColumnIndexOrThrow("specific_type")
        );

        final String combinedTypes = genType + specType;

        if (TextUtils.isEmpty(combinedTypes)) {
            return;
        }

        mIsMultiLevel = combinedTypes.toLowerCase().contains("switchmulti");

        super.processCursor(cursor);
    }

    /**
     * Shows the refreshing text after the base reset.
     */
    @Override
    public void reset() {
        super.reset();

        mStatus.setText(mRefreshing);
    }

    /**
     * Sends the picked RGB color with any supported cold and warm white channels set to 0, so the
     * color is not mixed with white. Channels come from mSelectedColor's bytes: 0xFF3366CC gives
     * red 51, green 102, blue 204. The same values are then recorded as a desired
     * switchColorReport, and the component values are queried again after 3 seconds. On any
     * exception the error is logged and the later steps do not run.
     */
    private void sendColorChange() {
        JSONObject newColorJson = new JSONObject();
        JSONArray componentsArray = new JSONArray();
        JSONObject desiredJson = new JSONObject();
        try {
            desiredJson.put("commandClass", "switchColor");
            desiredJson.put("command", "switchColorReport");
            JSONObject data = new JSONObject();
            if (mSupportsCool) {
                JSONObject cold = new JSONObject();
                cold.put("coldWhite", 0);
                data.put("coldWhite", 0);
                componentsArray.put(cold);
            }
            if (mSupportsWarm) {
                JSONObject warm = new JSONObject();
                warm.put("warmWhite", 0);
                data.put("warmWhite", 0);
                componentsArray.put(warm);
            }
            JSONObject red = new JSONObject();
            JSONObject green = new JSONObject();
            JSONObject blue = new JSONObject();
            // The unsigned shift after masking leaves the 0 to 255 channel value; the alpha byte
            // is ignored.
            int val = (mSelectedColor & 0x00ff0000) >>> 16;
            red.put("red", val);
            data.put("red", val);
            val = (mSelectedColor & 0x0000ff00) >>> 8;
            green.put("green", val);
            data.put("green", val);
            val = mSelectedColor & 0x000000ff;
            blue.put("blue", val);
            data.put("blue", val);
            componentsArray.put(red);
            componentsArray.put(green);
            componentsArray.put(blue);
            newColorJson.put("colorComponent", componentsArray);
            JSONObject duration = new JSONObject();
            // Asks the device to apply the new color without a transition.
            duration.put("instantly", true);
            newColorJson.put("duration", duration);
            SharedWebSocket.getInstance().requestZwaveSwitchColorChange(mDeviceId, mNodeId,
                    newColorJson);
            desiredJson.put("data", data);
            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, desiredJson);
            // Refresh.
            App.sScheduledExecutor.schedule(this::getColorInfo, 3000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After the base commands, asks once per mCommandRequestId for the switch state: the
     * multilevel request for dimmers, otherwise the binary request. For nodes with the switchColor
     * class, it first asks once for the supported components; once that report is in the static
     * data, it asks once for each component's value.
     */
    @Override
    void sendCommands() throws Exception {
        super.sendCommands();

        if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "switch")) {
            if (mIsMultiLevel) {
                App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveSwitchMultilevelState(
                            mDeviceId,
                            mNodeId
                    ),
                        (++mMultiplier * COMMAND_SPACING_INTERVAL),
                        TimeUnit.MILLISECONDS
                );
            } else {
                App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveSwitchBinaryState(
                            mDeviceId,
                            mNodeId
                    ),
                        (++mMultiplier * COMMAND_SPACING_INTERVAL),
                        TimeUnit.MILLISECONDS
                );
            }
        }

        if (hasCommandClass("switchColor")) {

            if (!mStaticStateData.has("switchColorSupportedReport")) {

                if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId,
                        "supportedColors")) {
                    App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance()
                                    .requestZwaveSwitchColorSupported(
                                    mDeviceId,
                                    mNodeId
                            ),
                            (++mMultiplier * COMMAND_SPACING_INTERVAL),
                            TimeUnit.MILLISECONDS
                    );
                }
            } else {

                if (ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId,
                        "switchColorGet")) {
                    getColorInfo();
                }
            }
        }
    }

    /**
     * Turns mSelectedTemp into both white channels with integer division: 30 gives cold (70 * 255)
     * / 100 = 178 and warm (30 * 255) / 100 = 76. Both channels are always included. The send,
     * desired-state record and 3-second re-query follow the same order as in sendColorChange.
     */
    private void sendTemperatureChange() {
        JSONObject newColorJson = new JSONObject();
        JSONArray componentsArray = new JSONArray();
        JSONObject desiredJson = new JSONObject();
        try {
            desiredJson.put("commandClass", "switchColor");
            desiredJson.put("command", "switchColorReport");
            JSONObject data = new JSONObject();
            JSONObject cold = new JSONObject();
            JSONObject warm = new JSONObject();
            int val = (100 - mSelectedTemp) * 255 / 100;
            cold.put("coldWhite", val);
            data.put("coldWhite", val);
            val = mSelectedTemp * 255 / 100;
            warm.put("warmWhite", val);
            data.put("warmWhite", val);
            componentsArray.put(cold);
            componentsArray.put(warm);
            newColorJson.put("colorComponent", componentsArray);
            JSONObject duration = new JSONObject();
            duration.put("instantly", true);
            newColorJson.put("duration", duration);
            SharedWebSocket.getInstance().requestZwaveSwitchColorChange(mDeviceId, mNodeId,
                    newColorJson);
            desiredJson.put("data", data);
            ZWaveResponse.processCompoundDesiredState(mDeviceId, mNodeId, 0, desiredJson);
            // Refresh.
            App.sScheduledExecutor.schedule(this::getColorInfo, 3000L, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the value as a basicReport with currentUnknown false and records it as a compound
     * desired state for this node; setupUI reads a desired basicReport before the reported one.
     */
    @Override
    <T> void setDesiredState(T state) {
        JSONObject newStateJson = new JSONObject();
        JSONObject basicReport = new JSONObject();

        try {
            newStateJson.put("commandClass", "basic");
            newStateJson.put("command", "basicReport");

            basicReport.put("currentUnknown", false);
            basicReport.put("currentValue", state);

            newStateJson.put("data", basicReport);

            ZWaveResponse.processCompoundDesiredState(
                    mDeviceId, mNodeId, 0, newStateJson
            );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Attaches the user-action listeners that setupUI removed. The switch sends 0xff for on and 0
     * for off. For a multilevel node in demo mode the value becomes state & 99, so 255 becomes 99
     * and 0 stays 0. A binary node sends a boolean, or 1 and 0 in demo mode.
     */
    @Override
    void setListeners() {

        mState.setOnCheckedChangeListener((CompoundButton buttonView, boolean isChecked) -> {
            int state;

            if (isChecked) {
                mStatus.setText(mTurningOn);
                state = 0xff;
            } else {
                mStatus.setText(mTurningOff);
                state = 0;
            }

            // The spinner stays visible until setupUI runs on a non-pending state and hides it.
            mBusy.setVisibility(View.VISIBLE);

            setDesiredState(state);

            if (mIsMultiLevel) {
                if (App.sDemoMode) {
                    Demo.updateLightState(
                            mNodeId,
                            state & 99
                    );
                } else {
                    SharedWebSocket.getInstance().requestZwaveSwitchMultilevelStateChange(
                            mDeviceId,
                            mNodeId,
                            state
                    );
                }
            } else {
                if (App.sDemoMode) {
                    Demo.updateLightState(
                            mNodeId,
                            isChecked ? 1 : 0
                    );
                } else {
                    SharedWebSocket.getInstance().requestZwaveSwitchBinaryStateChange(
                            mDeviceId,
                            mNodeId,
                            isChecked
                    );
                }
            }
        });

        mLevelBar.setOnRangeBarChangeListener(
                new RangeBar.OnRangeBarChangeListener() {
                    @Override
                    public void onTouchStarted(RangeBar rangeBar) {
                        // purposely blank
                    }

                    @Override
                    public void onTouchEnded(RangeBar rangeBar) {

                        // The right pin value must be an integer string; Integer.parseInt throws
                        // on anything else.
                        float floatVal = Integer.parseInt(rangeBar.getRightPinValue());
                        // Maps the bar's 0 to 100 percent onto 0 to 99: 50 gives 49.5, which
                        // rounds to 50, and 100 gives 99.
                        floatVal = (floatVal / 100.0f) * 99.0f;
                        final int state = Math.round(floatVal);

                        mBusy.setVisibility(View.VISIBLE);

                        setDesiredState(state);

                        if (App.sDemoMode) {
                            Demo.updateLightState(
                                    mNodeId,
                                    state
                            );
                        } else {
                            SharedWebSocket.getInstance().requestZwaveSwitchMultilevelStateChange(
                                    mDeviceId,
                                    mNodeId,
                                    state
                            );
                        }
                    }

                    @Override
                    public void onRangeChangeListener(
                            RangeBar rangeBar,
                            int leftPinIndex,
                            int rightPinIndex,
                            String leftPinValue,
                            String rightPinValue) {
                        // purposely blank
                    }
                });

        // The picker buttons react to clicks only when the node reported the matching components.
        if (!mSupportsCool && !mSupportsWarm) {
            mTemperature.setOnClickListener(null);
        } else {
            mTemperature.setOnClickListener(v->openTemperaturePicker());
        }

        if (mSupportsRGB) {
            mColor.setOnClickListener(v -> openColorPicker());
        } else {
            mColor.setOnClickListener(null);
        }
    }

    /**
     * Redraws the screen from the state data. Listeners are removed first so that the setChecked
     * and setSeekPinByValue calls below do not fire them and resend commands. A basicReport in the
     * desired state counts as pending (waiting) and wins over the reported one. An unknown or
     * missing current value shows the light as off. When nothing is pending, listeners are
     * attached again at the end.
     */
    @Override
    void setupUI() throws Exception {

        // A nameless device gets a default name from its type and node id.
        if (TextUtils.isEmpty(mDeviceName)) {

            if (mIsMultiLevel) {
                mDeviceName = mDimmer + " " + mNodeId;
            } else {
                mDeviceName = mLight + " " + mNodeId;
            }
        }
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(mDeviceName);

        mStatus.setText(isResponding() ? mRefreshing : mNotResponding);
        mState.setEnabled(isReady());
        mState.setOnCheckedChangeListener(null);
        mLevelBar.setEnabled(isReady());
        mLevelBar.setOnRangeBarChangeListener(null);
        mColor.setEnabled(isReady());
        mColor.setOnClickListener(null);
        mTemperature.setOnClickListener(null);

        if (mIsMultiLevel) {
            mLevelBar.setVisibility(View.VISIBLE);
        } else {
            mLevelBar.setVisibility(View.GONE);
        }

        boolean waiting = false;
        JSONObject basicReport = null;

        // First check desired state
        if (mDesiredStateData.has("basicReport")) {
            basicReport = mDesiredStateData.optJSONObject("basicReport");
            waiting = true;
        }
        // Then check reported state
        else if (mStateData.has("basicReport")) {
            basicReport = mStateData.optJSONObject("basicReport");
        }

        if (basicReport != null) {
            // A report without currentUnknown is treated as unknown.
            boolean currentUnknown = basicReport.optBoolean(
                    "currentUnknown",
                    true
            );

            if (currentUnknown) {
                mState.setChecked(false);

                mStatus.setText(isResponding() ? mRefreshing : mNotResponding);

                mIcon.setImageResource(R.drawable.light_off);

                // Set seek bar level
                mLevelBar.setSeekPinByValue(0f);

            } else {
                // Re-enable switch once we get a responsive current value
                mState.setEnabled(isReady());

                // The spinner stays visible while a desired state is pending and hides once a
                // reported state is shown.
                if (waiting) {
                    mBusy.setVisibility(View.VISIBLE);
                } else {
                    mBusy.setVisibility(View.INVISIBLE);
                }

                final int currentValue = basicReport.optInt(
                        "currentValue",
                        0
                );

                // Any positive level counts as on. While a change is pending, the icon keeps its
                // previous image and the text says the light is turning on or off.
                if (currentValue > 0) {
                    mStatus.setText(
                            isResponding() ?
                                    (waiting ? mTurningOn : mOn) :
                                    mNotResponding
                    );

                    if (!waiting) {
                        mIcon.setImageResource(R.drawable.light_on);
                    }
                    mState.setChecked(true);
                } else {
                    mStatus.setText(
                            isResponding() ?
                                    (waiting ? mTurningOff : mOff) :
                                    mNotResponding
                    );

                    if (!waiting) {
                        mIcon.setImageResource(R.drawable.light_off);
                    }
                    mState.setChecked(false);
                }

                // Maps the device level 0 to 99 back to percent, capped at 99 first: 50 gives 5000
                // / 99 = 50.5, which rounds to 51, and 99 or 255 gives 100.
                if (mIsMultiLevel && !waiting) {
                    float floatVal = Math.min(currentValue, 99);
                    floatVal = (floatVal * 100.0f) / 99.0f;
                    int val = Math.round(floatVal);

                    mLevelBar.setSeekPinByValue(val);
                }
            }
        } else {
            mStatus.setText(isResponding() ? mRefreshing : mNotResponding);

            mIcon.setImageResource(R.drawable.light_off);

            mState.setChecked(false);

            mLevelBar.setSeekPinByValue(0f);
        }

        JSONObject supportedJson = mStaticStateData.optJSONObject("switchColorSupportedReport");
        if (supportedJson == null) {
            mSupportsCool = mSupportsWarm = mSupportsRGB = false;
        } else {
            mSupportsCool = supportedJson.optBoolean("coldWhite");
            mSupportsWarm = supportedJson.optBoolean("warmWhite");
            mSupportsRGB = supportedJson.optBoolean("red") && supportedJson.optBoolean("green") &&
                    supportedJson.optBoolean("blue");
        }

        // The color report follows the same rule, desired before reported.
        JSONObject reportedJson =
                mDesiredStateData.optJSONObject("switchColorReport");
        if (reportedJson == null) {
            reportedJson = mStateData.optJSONObject("switchColorReport");
        }
        if (reportedJson != null) {
            if (mSupportsCool || mSupportsWarm) {

                int warmWhite = 0;
                int coolWhite = 0;

                if (mSupportsWarm) {
                    // Reverses the temperature conversion with integer division: warm 76 gives 29
                    // and cold 178 gives (77 * 100) / 255 = 30. When both channels are supported
                    // they are averaged, giving (30 + 29) / 2 = 29.
                    warmWhite = reportedJson.optInt("warmWhite") * 100 / 255;
                }
                if (mSupportsCool) {
                    coolWhite = (255 - reportedJson.optInt("coldWhite")) * 100 / 255;
                }
                if (mSupportsCool && mSupportsWarm) {
                    mSelectedTemp = (coolWhite + warmWhite) / 2;
                } else if (mSupportsWarm) {
                    mSelectedTemp = warmWhite;
                } else if (mSupportsCool) {
                    mSelectedTemp = coolWhite;
                }
                mTemperature.setVisibility(View.VISIBLE);
            } else {
                mTemperature.setVisibility(View.GONE);
            }

            if (mSupportsRGB) {
                // Rebuilds an opaque ARGB int from the reported channels; red 51, green 102 and
                // blue 204 give 0xFF3366CC.
                mSelectedColor =
                        (0xff << 24)
                        + (reportedJson.optInt("red") << 16)
                        + (reportedJson.optInt("green") << 8)
                        + (reportedJson.optInt("blue"));

                mColor.setVisibility(View.VISIBLE);
            } else {
                mColor.setVisibility(View.GONE);
            }
        } else {
            mTemperature.setVisibility(View.GONE);
            mColor.setVisibility(View.GONE);
        }

        // While a change is pending, the controls keep no listeners, so user input is ignored
        // until the next redraw.
        if (!waiting) {
            setListeners();
        }
    }
}
