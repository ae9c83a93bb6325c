/*
 * Shows a map in a dialog with a draggable marker at the panel's stored coordinates, titled with
 * the panel's name. A new position is saved only if the marker was dragged and Next is pressed.
 * The constructor reads the name from DevicesTable and the latitude and longitude from
 * HelixesTable, falling back to a generic label and to 0,0. Once the dialog is shown, it finds the
 * map fragment and requests the map asynchronously; onMapReady adds the marker and registers this
 * class as the drag listener, and onMarkerDragEnd records the dropped position. updateLocation
 * writes truncated coordinates to HelixesTable and, if the shared web socket is connected, sends
 * them as a location update.
 */
package com.telvilix.wizards.scenes.steps;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.libraries.maps.CameraUpdateFactory;
import com.google.android.libraries.maps.GoogleMap;
import com.google.android.libraries.maps.OnMapReadyCallback;
import com.google.android.libraries.maps.SupportMapFragment;
import com.google.android.libraries.maps.UiSettings;
import com.google.android.libraries.maps.model.LatLng;
import com.google.android.libraries.maps.model.Marker;
import com.google.android.libraries.maps.model.MarkerOptions;
import com.google.maps.android.SphericalUtil;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixesTable;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.wizards.WizardStep;

/**
 * Lets the user confirm the panel's location on a map, or drag the marker
 * to move it.
 */
public class ConfirmLocationStep extends WizardStep implements OnMapReadyCallback, GoogleMap.OnMarkerDragListener
{
    private AlertDialog        mAlert;
    private final LatLng       mLatLng;
    /**
     * Last position the marker was dropped at. It stays null until a drag ends, which makes Next
     * skip the save.
     */
    private LatLng             mNewLocation;
    /**
     * Taken from the context cast to AppCompatActivity, so the step must be built with an activity
     * context.
     */
    private final FragmentManager mFragMan;
    /**
     * Map fragment found through the activity's fragment manager; kept so removeFragment can take
     * it out again.
     */
    private SupportMapFragment mMapFragment;
    private final String       mDeviceId;
    private final String       mName;


    public ConfirmLocationStep(Context context, String deviceId)
    {
        super(context);

        mDeviceId           = deviceId;
        ContentResolver cr  = context.getContentResolver();
        Cursor          c   = cr.query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId),
                                       new String[]{"name"},
                                       null, null, null);
        String          panelName = null;

        // A null cursor or missing row leaves panelName null, and then the generic your_panel
        // label becomes the marker title.
        if(c != null)
        {
            if(c.moveToFirst())
                panelName = c.getString(c.getColumnIndexOrThrow("name"));

            c.close();
        }

        if(TextUtils.isEmpty(panelName))
            mName = mContext.getString(R.string.your_panel);

        else
            mName = panelName;

        // Without a HelixesTable row, the marker starts at latitude 0, longitude 0.
        double targetLatitude  = 0.0;
        double targetLongitude = 0.0;

        c = cr.query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, deviceId),
                     new String[]{"latitude", "longitude"},
                     null, null, null);

        if(c != null)
        {
            if(c.moveToFirst())
            {
                targetLatitude  = c.getDouble(c.getColumnIndexOrThrow("latitude"));
                targetLongitude = c.getDouble(c.getColumnIndexOrThrow("longitude"));
            }

            c.close();
        }

        mLatLng   = new LatLng(targetLatitude, targetLongitude);
        mFragMan  = ((AppCompatActivity)mContext).getSupportFragmentManager();
    }


    @Override
    public void destroyStep()
    {
        if(mAlert != null)
        {
            mAlert.dismiss();
            mAlert = null;
        }

        // The fragment is registered with the activity's fragment manager rather than the dialog,
        // so it is removed separately.
        removeFragment();
    }


    private void removeFragment()
    {
        // Cancel, Next and destroyStep can all reach this method; after the first removal the
        // field is null, and later calls do nothing.
        if(mMapFragment == null)
            return;

        // commitAllowingStateLoss lets the removal go through even after the activity has saved
        // its state, where commit would throw.
        mFragMan.beginTransaction().remove(mMapFragment).commitAllowingStateLoss();
        mMapFragment = null;
    }


    @Override
    public void onMapReady(GoogleMap map)
    {
        UiSettings uiSettings = map.getUiSettings();

        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);

        map.addMarker(new MarkerOptions()
                .position(mLatLng)
                .title(mName)
                .draggable(true));

        map.setOnMarkerDragListener(this);
        // Zoom level 20 puts the camera close in on the marker.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(mLatLng, 20.0f));
    }


    @Override
    public void onMarkerDrag(Marker marker)
    {
        // Only the end of a drag is of interest.
    }


    @Override
    public void onMarkerDragEnd(Marker marker)
    {
        // Only the final position is kept; each later drag overwrites it.
        mNewLocation = marker.getPosition();

        SphericalUtil.computeDistanceBetween(mLatLng, mNewLocation);
    }


    @Override
    public void onMarkerDragStart(Marker marker)
    {

    }


    @Override
    public void showStep()
    {
        View               mainView = LayoutInflater.from(mContext).inflate(R.layout.dialog_location, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_wizard_confirm_panel_location_title);
        builder.setView(mainView);

        builder.setNeutralButton(android.R.string.cancel, (dialog, which) ->
        {
            mAlert = null;

            if(mListener != null)
                mListener.cancelWizard();

            removeFragment();
        });

        // The location is saved only if a drag happened and a listener is set, and it is saved
        // before moving to the next step.
        builder.setPositiveButton(R.string.next_step, (dialog, which) ->
        {
            if(mListener != null)
            {
                if(mNewLocation != null)
                    updateLocation();

                mListener.showNextWizardStep();
            }

            mAlert = null;

            removeFragment();
        });

        mAlert = builder.create();

        mAlert.setOnShowListener((dialog) ->
        {
            // The fragment comes from the inflated dialog_location layout, so it can only be found
            // after the dialog is shown.
            mMapFragment = (SupportMapFragment)mFragMan.findFragmentById(R.id.map);
            mMapFragment.getMapAsync(this);

            Branding.getInstance().applyBranding(mAlert);
        });

        mAlert.show();
    }


    private void updateLocation()
    {
        // Truncate the coordinates to 6 decimal places.
        double fixedLatitude  = Math.floor(mNewLocation.latitude  * 1000000d) / 1000000d;
        // Math.floor rounds toward negative infinity, so 12.3456789 becomes 12.345678 but
        // -12.3456789 becomes -12.345679.
        double fixedLongitude = Math.floor(mNewLocation.longitude * 1000000d) / 1000000d;

        ContentValues values = new ContentValues();

        values.put("latitude", fixedLatitude);
        values.put("longitude", fixedLongitude);

        // The local row is updated first, whether or not the socket is connected.
        mContext.getContentResolver().update(Uri.withAppendedPath(HelixesTable.CONTENT_URI, mDeviceId),
                                             values,
                                             null,
                                             null);

        // When the socket is not connected, only the local row changes.
        if(SharedWebSocket.getInstance().isConnected())
        {
            SharedWebSocket.getInstance().requestLocationUpdate(mDeviceId,
                                                                fixedLatitude,
                                                                fixedLongitude);
        }
    }
}
