/*
 * Shows the hub setup introduction. It fades the status light into view and keeps Next disabled
 * for 5000 ms before allowing the move on. The scanned code and the doProvision flag come only
 * from the arguments set by newInstance, and onViewCreated passes them unchanged to
 * StartHubSetupFragment when Next is tapped.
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

import com.telvilix.R;

public class HubIntroFragment extends Fragment {
  private static final String TAG = "HubIntroFragment";
  private static final String QR_STRING_KEY = "qrString";
  private static final String DO_PROVISION_KEY = "doProvision";

  public static HubIntroFragment newInstance(String qrString, boolean doProvision) {
    Bundle args = new Bundle();
    args.putString(QR_STRING_KEY, qrString);
    args.putBoolean(DO_PROVISION_KEY, doProvision);
    HubIntroFragment fragment = new HubIntroFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    return inflater.inflate(R.layout.fragment_eufy_hub_intro_step, container, false);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // Creating the fragment without newInstance leaves no arguments, and that fails fast here.
    Bundle args = getArguments();
    if (args == null) {
      throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
    }

    final String qrString = args.getString(QR_STRING_KEY);
    final boolean doProvision = args.getBoolean(DO_PROVISION_KEY);
    final ImageView light = view.findViewById(R.id.status_light);
    // The light stays hidden until the fade finishes; onAnimationEnd then leaves it visible.
    light.setVisibility(View.INVISIBLE);
    Animation fadeInOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);

    fadeInOut.setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) {
        light.setVisibility(View.INVISIBLE);
      }

      @Override
      public void onAnimationEnd(Animation animation) {
        light.setVisibility(View.VISIBLE);
        // The listener removes itself after the first end, so later runs of the same animation do
        // not change the light's visibility.
        fadeInOut.setAnimationListener(null);
      }

      @Override
      public void onAnimationRepeat(Animation animation) {
      }
    });

    light.startAnimation(fadeInOut);
    Button next = view.findViewById(R.id.nextButton);
    // Next starts disabled. The delayed post re-enables it after 5000 ms, which gives the intro
    // time to be seen.
    next.setEnabled(false);
    next.setOnClickListener(v -> {
      // Both values are carried forward unchanged. The replace is added to the back stack, so Back
      // returns to this intro.
      Fragment fragment = StartHubSetupFragment.newInstance(qrString, doProvision);
      getParentFragmentManager()
          .beginTransaction()
          .replace(R.id.content_detail, fragment, "hub_setup_1")
          .addToBackStack("hub_setup_1")
          .commitAllowingStateLoss();
    });

    next.postDelayed(() -> next.setEnabled(true), 5000);
  }
}
