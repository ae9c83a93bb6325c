/*
 * Naming step for a single zone found during the walkthrough. A CursorLoader reads the zone's hex
 * id, stored name and profile by device and zone index, and uses them to set the image, title and
 * prefilled name. Continue stays disabled while the name box is empty. On continue the zone's
 * installed level is raised to NAMED. For a smoke or flood zone, the code then looks up a paired
 * heat or freeze zone whose hex id differs only in its first two characters and is still below
 * NAMED. If one exists, this step is replaced with a naming step for that zone; otherwise the step
 * is popped.
 */
package com.telvilix.fragments.alder;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.helix.Component;
import com.telvilix.enums.helix.ZoneProfile;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.fragments.panels.helix.security.TokenNameFragment;

public class SensorNameFragment extends SensorFragment implements HelixZonesTable, LoaderManager.LoaderCallbacks<Cursor>
{
	/**
	 * Argument keys must match what onCreate here and in SensorFragment read back; the component
	 * is stored by enum name so that valueOf can restore it.
	 */
	public static SensorNameFragment newInstance(String deviceId, int zoneIndex, Component component)
	{
		final Bundle args = new Bundle();
		
		args.putString("EXTRA_DEVICE_ID", deviceId);
		args.putInt("zoneIndex", zoneIndex);
		args.putString("component", component.name());
		final SensorNameFragment fragment = new SensorNameFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private ImageView mImageView;
	private TextView mTitle;
	private TextView mZoneNameBox;
	private int mZoneIndex;
	private String mZoneName;
	private String mZoneIdHex;
	private AlertDialog mAlert;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		if (arguments == null)
			return;
		mZoneIndex = arguments.getInt("zoneIndex");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_alder_sensor_name, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		mTitle = view.findViewById(R.id.step_title);
		mImageView = view.findViewById(R.id.step_image);
		mZoneNameBox = view.findViewById(R.id.sensor_name);
		// Starts disabled; the TextWatcher below enables it once the box holds any text.
		mContinue.setEnabled(false);
		mZoneNameBox.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after)
			{
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count)
			{
			}

			@Override
			public void afterTextChanged(Editable s)
			{
				final String text = s.toString();
				mContinue.setEnabled(!TextUtils.isEmpty(text));
			}
		});
		// The rename flow is handed the device id and zone index, so it edits the same zone row
		// that the loader reads.
		view.findViewById(R.id.edit_name).setOnClickListener(v -> TokenNameFragment.renameZone(getParentFragmentManager(), mDeviceId, mZoneIndex));
		// Loader id 0 is the only loader; initLoader reuses an existing loader across view
		// recreation instead of querying again.
		LoaderManager.getInstance(this).initLoader(0, null, this);
	}

	@Override
	public void onDestroyView()
	{
		if (mAlert != null)
		{
			mAlert.dismiss();
			mAlert = null;
		}
		super.onDestroyView();
	}

	/**
	 * Selects the single zone row for this device and zone index; the row's "_id_hex" is kept for
	 * the paired-sensor lookups in doContinue.
	 */
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args)
	{
		return new CursorLoader(getContext(),
						CONTENT_URI,
						new String[] {
										"_id_hex",
										"name",
										"ui_type"},
						"device_id_fkey = ? AND zone_index = ?",
						new String[] {
										mDeviceId,
										String.valueOf(mZoneIndex)},
						null);
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor c)
	{
		if (c != null && c.moveToFirst())
		{
			mZoneIdHex = c.getString(c.getColumnIndexOrThrow("_id_hex"));
			switch (mComponent)
			{
				case DWS:
				case MICRO:
				case LL_DWS:
					// The ui_type profile picks between the two contact images: PERIMETER shows
					// the window picture and any other profile the door picture.
					final String profile = c.getString(c.getColumnIndexOrThrow("ui_type"));
					if (ZoneProfile.getFromValue(profile) == ZoneProfile.PERIMETER)
						mImageView.setImageResource(R.drawable.dws_window);
					else
						mImageView.setImageResource(R.drawable.dws_door);
					break;
				case PIR:
				case INDOOR_PIR:
				case ECOLINK_PIR:
				case OPTEX_360_PIR:
				case OUTDOOR_PIR:
					mImageView.setImageResource(R.drawable.motion_name);
					break;
				case OUTDOOR_DWS:
					mImageView.setImageResource(R.drawable.odws_name);
					break;
				case GLASS_BREAK:
				case GLASS_BREAK_LP:
					mImageView.setImageResource(R.drawable.glassbreak_name);
					break;
				case SMOKE:
				case HEAT_SENSOR:
					mImageView.setImageResource(R.drawable.smoke_name);
					break;
				case CO:
				case EI_CO:
					mImageView.setImageResource(R.drawable.co_name);
					break;
				case HOME_DISASTER:
				case FLOOD_SENSOR:
					mImageView.setImageResource(R.drawable.leak_name);
					break;
				// Types not listed here, such as PENDANT_PANIC or KEYFOB, leave whatever image the
				// layout supplies.
				default:
					break;
			}
			mZoneName = c.getString(c.getColumnIndexOrThrow("name"));
			// The stored name is converted by WtpZoneTextToken before display; an empty result is
			// treated as an unnamed sensor.
			final String name = WtpZoneTextToken.getZoneName(mZoneName);

			if (TextUtils.isEmpty(name))
			{
				mTitle.setText(R.string.sensor_unknown_detected);
				mZoneNameBox.setText(R.string.sensor_name);
				// setText on the line above fires the TextWatcher, which re-enables continue for
				// the non-empty placeholder, so it is disabled again here.
				mContinue.setEnabled(false);
			}
			else
			{
				mTitle.setText(getString(R.string.sensor_detected, name));
				mZoneNameBox.setText(name);
			}
		}
	}

	private int checkForHeatSensor()
	{
		// Builds the paired zone id by swapping the first two characters of this zone's hex id,
		// e.g. "0B1234" becomes "141234". mZoneIdHex must already be set by onLoadFinished and be
		// at least two characters long.
		final String heatZoneHex = "14" + mZoneIdHex.substring(2);
		final ContentResolver contentResolver = App.getInstance().getContentResolver();
		final Cursor cursor = contentResolver.query(CONTENT_URI,
						new String[] { "zone_index" },
						"device_id_fkey = ? AND _id_hex = ? AND device_type = ? AND installed < ?",
						new String[] { mDeviceId,
										heatZoneHex,
										Component.HEAT_SENSOR.getJsonString(), String.valueOf(NAMED)},
						null);
		// -1 means no unnamed matching heat zone was found; callers test index > -1.
		int index = -1;

		if (cursor != null)
		{
			if (cursor.moveToFirst())
				index = cursor.getInt(cursor.getColumnIndexOrThrow("zone_index"));
			cursor.close();
		}
		return index;
	}

	private int checkForFreezeSensor()
	{
		// Same pairing rule as checkForHeatSensor, with prefix "0A" and HOME_DISASTER as the
		// required device type.
		final String freezeZoneHex = "0A" + mZoneIdHex.substring(2);
		final ContentResolver contentResolver = App.getInstance().getContentResolver();
		final Cursor cursor = contentResolver.query(CONTENT_URI,
						new String[] { "zone_index" },
						"device_id_fkey = ? AND _id_hex = ? AND device_type = ? AND installed < ?",
						new String[] { mDeviceId,
										freezeZoneHex,
										Component.HOME_DISASTER.getJsonString(), String.valueOf(NAMED)},
						null);
		int index = -1;

		if (cursor != null)
		{
			if (cursor.moveToFirst())
				index = cursor.getInt(cursor.getColumnIndexOrThrow("zone_index"));
			cursor.close();
		}
		return index;
	}
	
	@Override
	void doContinue()
	{
		final ContentValues cv = new ContentValues();
		
		// Marking this zone NAMED first also keeps it out of later "installed < NAMED" pairing
		// queries.
		cv.put("installed", SensorFragment.NAMED);
		App.getInstance().getContentResolver().update(HelixZonesTable.CONTENT_URI,
						cv,
						"device_id_fkey = ? AND zone_index = ?",
						new String[] {mDeviceId,
							String.valueOf(mZoneIndex)});

		// Only a SMOKE or FLOOD_SENSOR step can chain to a paired step. The paired HEAT_SENSOR or
		// HOME_DISASTER step takes the final else branch, so the chain stops after one hop.
		if (mComponent == Component.SMOKE)
		{
			final int heatIndex = checkForHeatSensor();
			if (heatIndex > -1)
			{
				// This step's entry is popped and the paired step is added in its own entry, so it
				// takes this step's place. Popping from it returns to whatever preceded this screen.
				getParentFragmentManager().popBackStack();
				getParentFragmentManager().beginTransaction()
						   .replace(R.id.content_detail, newInstance(mDeviceId, heatIndex, Component.HEAT_SENSOR))
						   .addToBackStack(null)
						   .commitAllowingStateLoss();
			}
			else
			{
				getParentFragmentManager().popBackStack();
			}
		}
		else if (mComponent == Component.FLOOD_SENSOR)
		{
			final int freezeIndex = checkForFreezeSensor();
			if (freezeIndex > -1)
			{
				getParentFragmentManager().popBackStack();
				getParentFragmentManager().beginTransaction()
						   .replace(R.id.content_detail, newInstance(mDeviceId, freezeIndex, Component.HOME_DISASTER))
						   .addToBackStack(null)
						   .commitAllowingStateLoss();
			}
			else
			{
				getParentFragmentManager().popBackStack();
			}
		}
		else
		{
			getParentFragmentManager().popBackStack();
		}
	}

	/**
	 * No cursor reference is kept, because onLoadFinished copies every value it needs, so there is
	 * nothing to release.
	 */
	@Override
	public void onLoaderReset(Loader<Cursor> loader)
	{
	}
}
