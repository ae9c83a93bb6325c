/*
 * Pairs a camera with the hub whose serial comes in the arguments. onViewCreated refreshes the SDK
 * device list and enables Next after 7500 ms. Each tap of Next calls pairCamera, which looks up
 * the hub and starts the SDK's add-device flow. A success turns the reported code into a
 * registration string and opens EufyProvisionCameraStep; a failure shows a retry action that calls
 * pairCamera again. mAdding is shared by all three steps: it blocks overlapping attempts and tells
 * onDestroyView whether an add is still running.
 */
package com.telvilix.fragments.cameras.eufy;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.device.ESIotDeviceFilter;
import com.galnolor.esiotkit.core.entities.device.ESIotDevice;
import com.galnolor.esiotkit.core.handler.ESIotDeviceHandler;
import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.util.CameraUtils;
import com.telvilix.widgets.StyledSnackbar;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class PairCameraToHubStep extends Fragment {
  private static final String TAG = "PairCameraToHubStep";
  private static final String HUB_SERIAL_KEY = "hubSerial";

  private String mHub;
  /**
   * Holds the device looked up by the hub serial; it is set again on every pairing attempt.
   */
  private ESIotDevice mChime;
  /**
   * True from the start of an add-device call until either of its callbacks runs.
   */
  private final AtomicBoolean mAdding = new AtomicBoolean();
  private Snackbar mSnackbar;
  private Button mNext;

  public static  PairCameraToHubStep newInstance(String hubSerial) {
    Bundle args = new Bundle();
    args.putString(HUB_SERIAL_KEY, hubSerial);
    PairCameraToHubStep fragment = new PairCameraToHubStep();
    fragment.setArguments(args);

    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_eufy_pair_camera_to_hub_step, container, false);
  }

  @Override
  public void onDestroyView() {
    if (mSnackbar != null) {
      mSnackbar.dismiss();
      mSnackbar = null;
    }

    // getAndSet clears the flag and stops the SDK only when an add is still in progress.
    if (mAdding.getAndSet(false)) {
      ESIotManager.INSTANCE.deviceManager().stopAddDevice();
    }

    super.onDestroyView();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    Bundle args = getArguments();
    if (args == null) {
      throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
    }

    mHub = args.getString(HUB_SERIAL_KEY);
    final ImageView light = view.findViewById(R.id.status_light);
    light.setVisibility(View.INVISIBLE);
    Animation fadeInOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out);
    fadeInOut.setDuration(400);

    fadeInOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        light.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        light.setVisibility(View.VISIBLE);
        fadeInOut.setAnimationListener(null);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    light.startAnimation(fadeInOut);

    // Asks for the device list so the later lookup by hub serial has data to read.
    ESIotManager.INSTANCE.deviceManager().fetchDeviceListBy(new ESIotDeviceFilter(), new ESIotDeviceHandler() {
      @Override
      public void onDeviceChanged(List<ESIotDevice> list) {
      }

      @Override
      public void onDeviceFinish() {
      }

      @Override
      public void onDeviceFailed(int i, String s) {
      }
    });

    mNext = view.findViewById(R.id.nextButton);
    mNext.setEnabled(false);
    mNext.setOnClickListener(v -> pairCamera());
    // Next stays disabled for 7500 ms after the view is created.
    mNext.postDelayed(() -> mNext.setEnabled(true), 7500);
  }

  private void pairCamera() {
    // Drops repeated taps: a second call during an active add sees true and returns at once.
    if (mAdding.getAndSet(true)) {
      return;
    }

    mChime = ESIotManager.INSTANCE.deviceManager().getDeviceBy(mHub);

    // If the serial is not found, nothing is shown and the flag is reset, so the next tap tries
    // again.
    if (mChime == null) {
      // Hub not known yet; allow another attempt
      mAdding.set(false);
      return;
    }

    mNext.setEnabled(false);
    if (mSnackbar != null) {
      mSnackbar.dismiss();
      mSnackbar = null;
    }

    mSnackbar = StyledSnackbar.make(mNext, R.string.pairing_with_hub, Snackbar.LENGTH_INDEFINITE);
    mSnackbar.show();

    // On success the SDK passes a code string, which CameraUtils converts into the registration
    // string the provisioning step expects.
    mChime.startAddDevice(s -> {
      mAdding.set(false);

      if (mSnackbar != null) {
        mSnackbar.dismiss();
        mSnackbar = null;
      }

      Fragment fragment = EufyProvisionCameraStep.newInstance(CameraUtils.buildRegistrationStringFromEufyQR(s));
      getParentFragmentManager().beginTransaction()
          .replace(R.id.content_detail, fragment, "provision_camera")
          .addToBackStack("provision_camera")
          .commitAllowingStateLoss();

      return null;
    }, (esResult, map) -> {
      // Clearing the flag before the retry action is shown lets that action get past the guard at
      // the top of pairCamera.
      mAdding.set(false);

      if (mSnackbar != null) {
        mSnackbar.dismiss();
        mSnackbar = null;
      }

      mSnackbar = StyledSnackbar.make(mNext, R.string.pairing_with_hub_failed, Snackbar.LENGTH_INDEFINITE)
          .setAction(R.string.retry, v -> pairCamera());

      mSnackbar.show();

      return null;
    });
  }
}
