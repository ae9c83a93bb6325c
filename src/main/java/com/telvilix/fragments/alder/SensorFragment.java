/*
 * Base step for a per-device sensor walkthrough. It reads the current component from the
 * "component" argument, and its doSkip drives navigation between steps. doSkip records the current
 * component in a process-wide completed set, scans the device's zones and key fobs through the
 * content resolver, and picks the first sensor category that is present and not yet completed. It
 * then replaces the detail pane with that category's trigger step, or with the section-complete
 * screen when none is left. Subclasses share sCompleted, the progress constants and this routing.
 */
package com.telvilix.fragments.alder;

import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.HelixKeyFobsTable;
import com.telvilix.content.HelixZonesTable;
import com.telvilix.enums.helix.Component;

import java.util.HashSet;

public class SensorFragment extends TutorialFragment
{
	/**
	 * TRIGGERED, NAMED and VERIFIED are ordered progress levels written to a zone's "installed"
	 * column, not bit flags, so queries such as "installed < NAMED" depend on their increasing
	 * order.
	 */
	public final static int TRIGGERED = 0x01;
	public final static int NAMED = 0x02;
	public final static int VERIFIED = 0x03;
	
	/**
	 * Static, so the completed set lasts for the whole process and is shared by every step and
	 * every device, not reset per fragment.
	 */
	public final static HashSet<Component> sCompleted = new HashSet<>();
	
	Component mComponent;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		if (arguments == null)
			return;
		final String type = arguments.getString("component");
		if (TextUtils.isEmpty(type))
			return;
		// Enum.valueOf throws IllegalArgumentException when the argument string matches no
		// Component name.
		mComponent = Component.valueOf(type);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		final View back = view.findViewById(R.id.step_back);

		if (back != null)
			back.setOnClickListener(v -> doBack());
	}

	void doBack()
	{
		getParentFragmentManager().popBackStack();
	}

	@Override
	void doSkip()
	{
		sCompleted.add(mComponent);
		final ContentResolver contentResolver = App.getInstance().getContentResolver();
		final Cursor zones = contentResolver.query(HelixZonesTable.CONTENT_URI,
						new String[] {
										"device_type",
										"input_index"
						},
						"device_id_fkey = ?",
						new String[] {mDeviceId},
						"device_type");
		// One flag per walkthrough category; several zone types fold into one category, e.g. DWS,
		// MICRO and LL_DWS all set low, so each category is offered once whatever its zone count.
		boolean low = false;
		boolean over = false;
		boolean micro = false;
		boolean glass = false;
		boolean smoke = false;
		boolean co = false;
		boolean leak = false;
		boolean panic = false;
		
		if (zones != null)
		{
			if (zones.moveToFirst())
			{
				do
				{
					final String type = zones.getString(zones.getColumnIndexOrThrow("device_type"));
					final int index = zones.getInt(zones.getColumnIndexOrThrow("input_index"));
					final Component component = Component.getFromValue(type, index);

					switch (component)
					{
						case DWS:
						case MICRO:
						case LL_DWS:
							low = true;
							break;
						case PIR:
						case INDOOR_PIR:
						case ECOLINK_PIR:
						case OPTEX_360_PIR:
						case OUTDOOR_PIR:
							over = true;
							break;
						case OUTDOOR_DWS:
							micro = true;
							break;
						case GLASS_BREAK:
						case GLASS_BREAK_LP:
							glass = true;
							break;
						case SMOKE:
						case HEAT_SENSOR:
							smoke = true;
							break;
						case CO:
						case EI_CO:
							co = true;
							break;
						case HOME_DISASTER:
						case FLOOD_SENSOR:
							leak = true;
							break;
						case PENDANT_PANIC:
							panic = true;
							break;
						default:
							break;
					}
				}
				while (zones.moveToNext());
			}
			zones.close();
		}
		
		final Cursor keyFobs = contentResolver.query(HelixKeyFobsTable.CONTENT_URI,
						new String[] { "fob_index" },
						"device_id_fkey = ?",
						new String[] { mDeviceId},
						"fob_index");
		boolean hasFob = false;
		
		if (keyFobs != null)
		{
			// Only whether any fob row exists matters; the projected fob_index values are never
			// read.
			hasFob = keyFobs.getCount() > 0;
			keyFobs.close();
		}

		// First sensor type present on this device that has not been walked through yet
		Component next = null;
		
		// Fixed priority order. Example: a device with PIR and SMOKE zones where PIR is already in
		// sCompleted skips the PIR branch and yields next = SMOKE.
		if (!sCompleted.contains(Component.DWS) && low)
			next = Component.DWS;
		else if (!sCompleted.contains(Component.PIR) && over)
			next = Component.PIR;
		else if (!sCompleted.contains(Component.OUTDOOR_DWS) && micro)
			next = Component.OUTDOOR_DWS;
		else if (!sCompleted.contains(Component.GLASS_BREAK) && glass)
			next = Component.GLASS_BREAK;
		else if (!sCompleted.contains(Component.SMOKE) && smoke)
			next = Component.SMOKE;
		else if (!sCompleted.contains(Component.CO) && co)
			next = Component.CO;
		else if (!sCompleted.contains(Component.FLOOD_SENSOR) && leak)
			next = Component.FLOOD_SENSOR;
		else if (!sCompleted.contains(Component.PENDANT_PANIC) && panic)
			next = Component.PENDANT_PANIC;
		else if (!sCompleted.contains(Component.KEYFOB) && hasFob)
			next = Component.KEYFOB;

		final SensorFragment fragment;
		final String tag;

		if (next == null)
		{
			fragment = SensorSetupCompleteFragment.newInstance(mDeviceId);
			tag = "section_complete";
		}
		else
		{
			if (next == Component.KEYFOB)
				fragment = KeyfobTriggerFragment.newInstance(mDeviceId, next);
			else
				fragment = SensorTriggerFragment.newInstance(mDeviceId, next);
			// The back-stack entry is named from the enum constant, e.g. "SMOKE_trigger".
			tag = next.name() + "_trigger";
		}

		// commitAllowingStateLoss lets the transaction run even after the activity has saved its
		// state, at the cost of losing it if that state is later restored.
		getParentFragmentManager().beginTransaction()
			   	.replace(R.id.content_detail, fragment)
			   	.addToBackStack(tag)
			   	.commitAllowingStateLoss();
	}
}
