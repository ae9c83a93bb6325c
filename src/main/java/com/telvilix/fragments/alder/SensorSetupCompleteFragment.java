/*
 * Completion screen with two modes chosen by the factory used. In the per-component mode it shows
 * details text for the component just finished, and continue pops this screen and runs doSkip to
 * route to the next category. In the section-complete mode, built without a component, it shows
 * the section summary and continue ends the activity with RESULT_OK.
 */
package com.telvilix.fragments.alder;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvilix.R;
import com.telvilix.enums.helix.Component;

public class SensorSetupCompleteFragment extends SensorFragment
{
	public static SensorSetupCompleteFragment newInstance(String deviceId, Component component)
	{
		final Bundle args = new Bundle();
		
		args.putString("EXTRA_DEVICE_ID", deviceId);
		args.putString("component", component.name());
		final SensorSetupCompleteFragment fragment = new SensorSetupCompleteFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * No "component" argument is stored here, so mComponent stays null in this mode.
	 */
	public static SensorSetupCompleteFragment newInstance(String deviceId)
	{
		final Bundle args = new Bundle();
		
		args.putString("EXTRA_DEVICE_ID", deviceId);
		args.putBoolean("complete", true);
		final SensorSetupCompleteFragment fragment = new SensorSetupCompleteFragment();
		fragment.setArguments(args);
		return fragment;
	}

	private boolean mComplete;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final Bundle arguments = getArguments();
		if (arguments == null)
			return;
		mComplete = arguments.getBoolean("complete");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		return inflater.inflate(R.layout.fragment_alder_sensor_section_complete, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		final TextView details = view.findViewById(R.id.step_details);
		// This must return before the switch, because in section-complete mode mComponent is null
		// and switching on it would throw.
		if (mComplete)
		{
			details.setText(R.string.section_complete_details);
			return;
		}

		final int text;

		switch (mComponent)
		{
			case DWS:
			case LL_DWS:
				text = R.string.dws_complete_details;
				break;
			case PIR:
			case INDOOR_PIR:
			case ECOLINK_PIR:
			case OPTEX_360_PIR:
			case OUTDOOR_PIR:
				text = R.string.motion_complete_details;
				break;
			case OUTDOOR_DWS:
				text = R.string.odws_complete_details;
				break;
			case GLASS_BREAK:
			case GLASS_BREAK_LP:
				text = R.string.glassbreak_complete_details;
				break;
			case SMOKE:
				text = R.string.smoke_complete_details;
				break;
			case CO:
			case EI_CO:
				text = R.string.co_complete_details;
				break;
			case HOME_DISASTER:
			case FLOOD_SENSOR:
				text = R.string.leak_complete_details;
				break;
			case PENDANT_PANIC:
				text = R.string.panic_complete_details;
				break;
			case KEYFOB:
				text = R.string.fob_complete_details;
				break;
			case WIRELESS_SIREN:
				text = R.string.siren_complete_details;
				break;
			// Unlisted types such as MICRO or HEAT_SENSOR get no text, and the details view is
			// hidden.
			default:
				text = 0;
				break;
		}
		if (text == 0)
			details.setVisibility(View.GONE);
		else
			details.setText(text);
	}

	@Override
	void doContinue()
	{
		if (mComplete)
		{
			// Reports success to whatever started the activity before closing it.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
		else
		{
			// popBackStack is asynchronous, and the replace transaction queued by doSkip runs
			// after it, so this screen's entry is removed before the next step is pushed. doSkip
			// also adds mComponent to sCompleted.
			getParentFragmentManager().popBackStack();
			doSkip();
		}
	}
}
