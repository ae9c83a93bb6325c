/*
 * Starts camera setup by choosing the first step fragment from the scanned QR string in the
 * intent. A Eufy hub code leads to hub pairing or the hub intro, any other Eufy code leads to
 * Wi-Fi entry, and every other code leads to the camera reset step. While the fragment back stack
 * has entries, back clears the whole stack at once; otherwise back falls through to the default
 * action.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.telvilix.R;
import com.telvilix.fragments.cameras.GetWifiInfoStep;
import com.telvilix.fragments.cameras.ResetCameraStep;
import com.telvilix.fragments.cameras.eufy.HubIntroFragment;
import com.telvilix.fragments.cameras.eufy.PairCameraToHubStep;
import com.telvilix.util.CameraUtils;

public class SetupCameraActivity extends BaseActivity
{
	public static final String EXTRA_TAG_QRSTRING = "qrString";
	public static final String EXTRA_TAG_DO_PROVISION = "doProvision";
	public static final String EXTRA_TAG_HUB_PAIR = "hubPair";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		if (isFinishing())
		{
			return;
		}
		
		setContentView(R.layout.activity_device_detail);
		
		getOnBackPressedDispatcher().addCallback(this, mBackstackBackHandler);
		
		// Keeps the back handler enabled exactly while the back stack has entries, so with an
		// empty stack back closes the activity normally.
		getSupportFragmentManager().addOnBackStackChangedListener(() -> mBackstackBackHandler.setEnabled(
				getSupportFragmentManager().getBackStackEntryCount() > 0));
		
		setSupportActionBar(findViewById(R.id.toolbar));
		
		ActionBar actionBar = getSupportActionBar();
		
		//noinspection ConstantConditions
		actionBar.setDisplayHomeAsUpEnabled(true);
		
		// On recreation the fragment manager restores the current step itself, so the first step
		// is only added on a fresh start.
		if (savedInstanceState != null)
		{
			return;
		}
		
		Fragment fragment;
		
		Intent intent = getIntent();
		
		String qrString = intent.getStringExtra(EXTRA_TAG_QRSTRING);
		
		// If these extras are absent, provisioning defaults to on and hub pairing defaults to off.
		boolean doProvision = intent.getBooleanExtra(EXTRA_TAG_DO_PROVISION, true);
		
		boolean doHubPair = intent.getBooleanExtra(EXTRA_TAG_HUB_PAIR, false);
		
		if (CameraUtils.isEufyQRString(qrString))
		{
			if (CameraUtils.isEufyHub(qrString))
			{
				fragment = doHubPair ? PairCameraToHubStep.newInstance(qrString) :
						HubIntroFragment.newInstance(qrString, doProvision);
			}
			else
			{
				fragment = GetWifiInfoStep.newInstance(qrString, doProvision);
			}
		}
		else
		{
			fragment = ResetCameraStep.newInstance(qrString, doProvision);
		}
		
		getSupportFragmentManager().beginTransaction().replace(R.id.content_detail, fragment, "camera_setup")
				.commitAllowingStateLoss();
	}
	
	private final OnBackPressedCallback mBackstackBackHandler = new OnBackPressedCallback(false)
	{
		@Override
		public void handleOnBackPressed()
		{
			// Popping with a null name and the inclusive flag clears every entry, which returns to
			// the first step instead of going back one step.
			getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	};
}
