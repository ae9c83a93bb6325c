/*
 * Hosts the preference settings fragment for one camera. The fragment class is chosen by a type
 * code (0, 1 or 2), and the device id is handed to it. The id and type are taken from saved state
 * first, and otherwise from the intent extras; without both, the activity finishes. A fragment is
 * built only when the container is empty, so a restored fragment is kept. Every resume schedules
 * camera SDK initialisation on App.sMainExecutor.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;
import androidx.preference.PreferenceFragmentCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.fragments.cameras.eufy.EufySettingsFragment;
import com.telvilix.fragments.cameras.ezviz.EzVizSettingsFragment;
import com.telvilix.fragments.cameras.jsw.JSWSettingsFragment;

public class CameraSettingsActivity extends BaseActivity {
    /**
     * Type codes matched by the switch in onNewIntent; any other value finishes the activity.
     */
    public static final int EXTRA_CAMERA_TYPE_EZVIZ = 0;
    public static final int EXTRA_CAMERA_TYPE_EUFY = 2;
    public static final String EXTRA_DEVICE_ID = "device_id";
    public static final String EXTRA_CAMERA_TYPE = "camera_type";
    public static final int EXTRA_CAMERA_TYPE_JSW = 1;
    private String mDeviceId;
    /**
     * -1 means no type has been set yet.
     */
    private int mCameraType = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        setContentView(R.layout.activity_device_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Restored before onNewIntent is called, so saved values take precedence over the
        // launching intent.
        if (null != savedInstanceState) {
            if (savedInstanceState.containsKey(EXTRA_DEVICE_ID))
                mDeviceId = savedInstanceState.getString(EXTRA_DEVICE_ID);
            if (savedInstanceState.containsKey(EXTRA_CAMERA_TYPE))
                mCameraType = savedInstanceState.getInt(EXTRA_CAMERA_TYPE);
        }
        // The launching intent goes through the same path as any later intent.
        onNewIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Values that are already set are kept, so a later intent carrying a different device or
        // type has no effect.
        if (TextUtils.isEmpty(mDeviceId) || mCameraType == -1) {
            if (null == intent) {
                finish();
                return;
            }
            // Both extras must be present; a type extra that is not an int reads as -1 and leads
            // to finish below.
            if (intent.hasExtra(EXTRA_DEVICE_ID) && intent.hasExtra(EXTRA_CAMERA_TYPE)) {
                mDeviceId = intent.getStringExtra(EXTRA_DEVICE_ID);
                mCameraType = intent.getIntExtra(EXTRA_CAMERA_TYPE, -1);
            }
        }
        // A type such as 5 passes this check but reaches the default branch of the switch and
        // finishes.
        if (TextUtils.isEmpty(mDeviceId) || mCameraType == -1) {
            finish();
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // A fragment restored after recreation stays in place instead of being replaced.
        if (null == fragmentManager.findFragmentById(R.id.content_detail)) {
            PreferenceFragmentCompat cameraFragment;
            switch (mCameraType) {
                case EXTRA_CAMERA_TYPE_EUFY:
                    cameraFragment = new EufySettingsFragment();
                    ((EufySettingsFragment) cameraFragment).setDeviceId(mDeviceId);
                    break;
                case EXTRA_CAMERA_TYPE_EZVIZ:
                    cameraFragment = new EzVizSettingsFragment();
                    ((EzVizSettingsFragment) cameraFragment).setDeviceId(mDeviceId);
                    break;
                case EXTRA_CAMERA_TYPE_JSW:
                    cameraFragment = JSWSettingsFragment.newInstance(mDeviceId);
                    break;
                default:
                    finish();
                    return;
            }
            fragmentManager.beginTransaction()
                    .replace(R.id.content_detail, cameraFragment, "camera_settings")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, not just the first.
        App.sMainExecutor.execute(App::initCameraSDKs);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // Saving both values lets onNewIntent skip the intent after recreation.
        outState.putString(EXTRA_DEVICE_ID, mDeviceId);
        outState.putInt(EXTRA_CAMERA_TYPE, mCameraType);
        super.onSaveInstanceState(outState);
    }
}
