/*
 * Shows a modal dialog where the user picks an hour and minute for a wizard, and writes the choice
 * back into the shared wizard JSON. The constructor looks up the device's time zone once. showStep
 * seeds the picker from the JSON, builds a message naming that zone's abbreviation, and wires
 * Previous, Cancel and Next or Finish buttons to the step listener. Every button except Cancel
 * calls updateJsonData before handing control on, so Cancel leaves the stored time untouched.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TimePicker;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class TimePickerStep extends WizardStep {

    /**
     * Prints only the zone abbreviation. Because it is static and shared, its time zone is set
     * again right before each format call.
     */
    private static final @NonNull SimpleDateFormat sFormatter = new SimpleDateFormat("z", Locale.getDefault());
    /**
     * JSON keys under which the hour and minute are read and written; the two-argument constructor
     * uses "hour" and "minute".
     */
    @NonNull private final String mHourTag;
    @NonNull private final String mMinuteTag;

    private AlertDialog mAlert;
    private TimePicker mPicker;
    /**
     * Zone named in the dialog message. It stays GMT when the device row is missing or its
     * timezone column is empty.
     */
    private TimeZone mPanelTimeZone = TimeZone.getTimeZone("GMT");

    public TimePickerStep(@NonNull Context context,
                          @NonNull String deviceId) {
        this(context, deviceId, "hour", "minute");
    }

    /**
     * Queries the device row's timezone column synchronously, once per construction. An
     * unrecognised zone ID still yields GMT from TimeZone.getTimeZone.
     */
    public TimePickerStep(@NonNull Context context,
                          @NonNull String deviceId,
                          @NonNull String hourTag,
                          @NonNull String minuteTag) {
        super(context);
        mHourTag = hourTag;
        mMinuteTag = minuteTag;
        Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId);
        String[] projection = new String[] {"timezone"};
        Cursor cursor = mContext.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                String timeZoneName = cursor.getString(cursor.getColumnIndexOrThrow("timezone"));
                if (!TextUtils.isEmpty(timeZoneName)) {
                    mPanelTimeZone = TimeZone.getTimeZone(timeZoneName);
                }
            }
            // Closed only when the query returned a cursor; a null cursor skips the lookup
            // entirely.
            cursor.close();
        }
    }

    /**
     * The button handlers clear mAlert after the dialog closes itself, so this only dismisses a
     * dialog that is still open.
     */
    @Override
    public void destroyStep() {
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
    }

    @Override
    public void showStep() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View pickerView = inflater.inflate(R.layout.dialog_time_picker_input, null, false);
        JSONObject data = Wizard.getJsonData();

        // Missing keys default to 00:00.
        int hour = data.optInt(mHourTag, 0);
        int minute = data.optInt(mMinuteTag, 0);
        int month = -1;
        int day = 0;

        mPicker = pickerView.findViewById(R.id.time_picker);
        Branding.getInstance().applyBranding(mPicker);
        mPicker.setHour(hour);
        mPicker.setMinute(minute);

        // The JSON month is 1-based while Calendar months are 0-based. For example, month 3 with
        // dayOfMonth 15 becomes index 2, which is March 15.
        if (data.has("month") && data.has("dayOfMonth")) {
            month = data.optInt("month") - 1;
            day = data.optInt("dayOfMonth");
        }

        // Takes the current year in the panel's zone, so the chosen date is placed in this year.
        Calendar panelTime = Calendar.getInstance(mPanelTimeZone);
        int year = panelTime.get(Calendar.YEAR);

        // A JSON month of 0 or less, or a day below 1, leaves the calendar at the current moment.
        if ((month > -1) && (day > 0)) {
            // Midnight of the chosen date, so the abbreviation reflects the daylight-saving state
            // on that day rather than today.
            panelTime.set(year, month, day, 0, 0, 0);
        }

        Date now = panelTime.getTime();
        sFormatter.setTimeZone(mPanelTimeZone);
        String tzString = sFormatter.format(now);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // Not cancelable, so the dialog can only be left through its buttons.
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_set_a_time_title);
        builder.setMessage(mContext.getString(R.string.dialog_wizard_time_message, tzString));
        builder.setView(pickerView);
        // The first step gets no Previous button.
        if (!mIsFirstStep) {
            builder.setNegativeButton(R.string.previous_step,
                    (dialog, which) -> {
                        updateJsonData();
                        if (mListener != null) {
                            mListener.showPreviousWizardStep();
                        }
                        mAlert = null;
                    });
        }
        // Cancel writes nothing to the JSON and lets the listener end the wizard.
        builder.setNeutralButton(android.R.string.cancel,
                (dialog, which) -> {
                    mAlert = null;
                    if (mListener != null) {
                        mListener.cancelWizard();
                    }
                });
        // Finish and Next both save the picker values first, then pass control to the listener.
        if (mIsLastStep) {
            builder.setPositiveButton(R.string.finish_wizard,
                    (dialog, which) -> {
                        updateJsonData();
                        if (mListener != null) {
                            mListener.wizardComplete();
                        }
                        mAlert = null;
                    });
        }
        else {
            builder.setPositiveButton(R.string.next_step,
                    (dialog, which) -> {
                        updateJsonData();
                        if (mListener != null) {
                            mListener.showNextWizardStep();
                        }
                        mAlert = null;
                    });
        }
        mAlert = builder.create();
        // Branding is applied when the dialog is shown.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    /**
     * Copies the picker's current values into the JSON. It needs showStep to have run first,
     * because mPicker is assigned there.
     */
    @Override
    protected void updateJsonData() {
        JSONObject data = Wizard.getJsonData();
        try {
            data.put(mHourTag, mPicker.getHour());
            data.put(mMinuteTag, mPicker.getMinute());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
