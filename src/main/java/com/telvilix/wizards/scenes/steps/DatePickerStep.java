/*
 * Shows a date picker limited to the current year in the panel's time zone. The chosen date is
 * stored in the shared wizard JSON as "month" (1 to 12) and "dayOfMonth". The constructor reads
 * the device's timezone column and keeps GMT when the row or value is missing. showStep preloads
 * the picker from the stored month and day, defaulting to today in that zone, and bounds it from 1
 * January 00:00:00 to 31 December 23:59:59 of that year. updateJsonData runs only on Next or
 * Finish, so Previous and Cancel leave the stored date unchanged.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import androidx.appcompat.app.AlertDialog;

import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.wizards.Wizard;
import com.telvilix.wizards.WizardStep;

import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This step lets the user pick a month and day of the current year, based
 * on the timezone of the panel.
 */
public class DatePickerStep extends WizardStep
{
    private AlertDialog    mAlert;
    private DatePicker     mPicker;
    /**
     * Zone used for today's date and for the picker's bounds; it is GMT unless the device row
     * names another.
     */
    private TimeZone       mPanelTimeZone;


    public DatePickerStep(Context context, String deviceId)
    {
        super(context);

        ContentResolver    cr;
        Cursor             c;

        // Set before the query so that a null cursor, missing row or empty column still leaves a
        // usable zone.
        mPanelTimeZone = TimeZone.getTimeZone("GMT");

        cr = mContext.getContentResolver();
        c  = cr.query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId),
                      new String[]{"timezone"},
                      null, null, null);

        // Use the panel's time zone when it has one, GMT otherwise.
        if(c != null)
        {
            if(c.moveToFirst())
            {
                String panelTimeZone = c.getString(c.getColumnIndexOrThrow("timezone"));

                // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so an unknown
                // value also ends up as GMT.
                if(!TextUtils.isEmpty(panelTimeZone))
                    mPanelTimeZone = TimeZone.getTimeZone(panelTimeZone);
            }

            c.close();
        }
    }


    @Override
    public void destroyStep()
    {
        if(mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }
    }


    @Override
    public void showStep()
    {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        View           mainView = inflater.inflate(R.layout.dialog_date_picker_input, null, false);
        Calendar       now      = Calendar.getInstance();

        // Use the panel's time zone to initialize the date picker.
        now.setTimeZone(mPanelTimeZone);

        // Load the scheduled date if one is set.
        JSONObject json      = Wizard.getJsonData();
        int        month     = json.optInt("month", -1);
        // Defaults to today's day in the panel zone; a stored day is used as it is.
        int        day       = json.optInt("dayOfMonth", now.get(Calendar.DAY_OF_MONTH));

        // The saved month is 1-based, the Calendar month is 0-based.
        if(month == -1)
            month = now.get(Calendar.MONTH);

        else
            month -= 1;

        // The year is read before clear() wipes the calendar fields.
        int        year      = now.get(Calendar.YEAR);

        // clear() resets every field, including milliseconds, which the six-argument set() calls
        // below do not touch, so both bounds land on exact times.
        now.clear();

        mPicker = mainView.findViewById(R.id.date_picker);
        Branding.getInstance().applyBranding(mPicker, false, true);

        now.set(year, Calendar.JANUARY, 1, 0, 0, 0);
        mPicker.setMinDate(now.getTimeInMillis());

        now.set(year, Calendar.DECEMBER, 31, 23, 59, 59);
        mPicker.setMaxDate(now.getTimeInMillis());

        // month is the 0-based Calendar month here; a stored 3 (March) became 2 above.
        mPicker.init(year, month, day, null);

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_select_date_title);
        builder.setView(mainView);

        if(!mIsFirstStep)
        {
            builder.setNegativeButton(R.string.previous_step, (dialog, which) ->
            {
                if(mListener != null)
                    mListener.showPreviousWizardStep();

                mAlert = null;
            });
        }

        builder.setNeutralButton(android.R.string.cancel, (dialog, which) ->
        {
            mAlert = null;

            if(mListener != null)
                mListener.cancelWizard();
        });

        if(mIsLastStep)
        {
            builder.setPositiveButton(R.string.finish_wizard, (dialog, which) ->
            {
                // The picker's date is saved before advancing, so later steps see it.
                updateJsonData();

                if(mListener != null)
                    mListener.wizardComplete();

                mAlert = null;
            });
        }

        else
        {
            builder.setPositiveButton(R.string.next_step, (dialog, which) ->
            {
                updateJsonData();

                if(mListener != null)
                    mListener.showNextWizardStep();

                mAlert = null;
            });
        }

        mAlert = builder.create();

        mAlert.setOnShowListener((dialog) -> Branding.getInstance().applyBranding(mAlert));

        mAlert.show();
    }


    @Override
    protected void updateJsonData()
    {
        JSONObject json = Wizard.getJsonData();

        try
        {
            // DatePicker months are 0-based, so February, reported as 1, is saved as 2 to match
            // the 1-based stored form.
            json.put("month", mPicker.getMonth() + 1);
            json.put("dayOfMonth", mPicker.getDayOfMonth());
        }

        catch(JSONException e)
        {
            e.printStackTrace();
        }
    }
}
