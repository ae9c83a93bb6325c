/*
 * Shows a pairing-instruction step. The status light fades in once, and the Next button unlocks
 * after five seconds. Next hands this step's whole argument bundle to EufyConfigureCameraStep. The
 * step must be created through newInstance, because onViewCreated throws when no arguments are
 * set.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvilix.R;

public class PrepareCameraStep extends Fragment {
    private static final String TAG = PrepareCameraStep.class.getSimpleName();

    // keys
    private static final String QR_STRING_KEY = "qrString";
    private static final String DO_PROVISION_KEY = "doProvision";
    private static final String SSID_STRING_KEY = "ssid";
    private static final String PASSWORD_STRING_KEY = "password";

    /**
     * Packs the QR text, the provisioning flag and the network credentials into the arguments.
     * This step never reads these values itself; gotoNextStep forwards the bundle unchanged.
     */
    public static PrepareCameraStep newInstance(String qrString, boolean doProvision, String ssid, String password) {
        Bundle args = new Bundle();
        args.putString(QR_STRING_KEY, qrString);
        args.putBoolean(DO_PROVISION_KEY, doProvision);
        args.putString(SSID_STRING_KEY, ssid);
        args.putString(PASSWORD_STRING_KEY, password);

        PrepareCameraStep fragment = new PrepareCameraStep();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_eufy_pair_camera_to_hub_step, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args == null) {
            throw new RuntimeException("Arguments not supplied. Use newInstance(...) method");
        }

        final ImageView status = view.findViewById(R.id.status_light);
        status.setVisibility(View.INVISIBLE);

        final Animation fadeInOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in_out);
        // Sets 400 ms, which replaces whatever duration the fade_in_out resource declares.
        fadeInOut.setDuration(400);
        fadeInOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                status.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                status.setVisibility(View.VISIBLE);
                // Detaching the listener after the first run means any later start of this
                // animation no longer hides the light.
                fadeInOut.setAnimationListener(null);
            }

            @Override
            public void onAnimationRepeat(Animation animation) { }
        });
        status.startAnimation(fadeInOut);

        final Button button = view.findViewById(R.id.nextButton);
        button.setEnabled(false);
        button.setOnClickListener(v -> gotoNextStep());
        // The runnable is posted on the button, so it runs on the UI thread 5000 ms after the view
        // is built. Until then, taps cannot reach gotoNextStep.
        button.postDelayed(() -> button.setEnabled(true), 5000L);
    }

    private void gotoNextStep() {
        Bundle args = getArguments();
        if (args == null) {
            return;
        }

        // Reuses the same bundle, so the qrString, doProvision, ssid and password keys reach the
        // next step exactly as newInstance stored them.
        Fragment fragment = EufyConfigureCameraStep.newInstance(args);
        // The replace goes through even after state has been saved, though the transaction can
        // then be lost on restore. The back stack entry lets Back return to this step.
        getParentFragmentManager().beginTransaction().replace(R.id.content_detail, fragment, "wifi_setup_2")
                .addToBackStack("wifi_setup_2").commitAllowingStateLoss();
    }
}
