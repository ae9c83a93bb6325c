/*
 * Final setup screen, which records on the device that this setup flow is finished and then closes
 * the hosting activity. Once the view exists, markComplete runs a background task that reads the
 * device, sets a flag in its uiSettings, and writes the result both to the local devices table and
 * back to the server. Separately, onStart hands doContinue to a HandledRunnable with 5000L, and
 * onStop cancels it, so the finish is tied to the fragment being started.
 */
package com.telvilix.fragments.alder;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.HandledRunnable;

import org.json.JSONObject;

public class AllDoneFragment extends SetupFragment {

    @SuppressWarnings("unused")
    private static final String TAG = "AllDoneFragment";

    /**
     * Runner used to call doContinue from onStart; onStop cancels it so a stopped fragment does
     * not finish the activity through it.
     */
    private final HandledRunnable mContinueRunner = new HandledRunnable() {
        @Override
        public void run() {
            doContinue();
        }
    };

    public static AllDoneFragment newInstance(String deviceId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);

        AllDoneFragment fragment = new AllDoneFragment();
        fragment.setArguments(args);
        return fragment;
    }

    void doContinue() {
        getActivity().finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        mContinueRunner.executeSingular(5000L);
    }

    @Override
    public void onStop() {
        mContinueRunner.cancel();
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_alder_all_done, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        markComplete();
    }

    /**
     * Fetches the device body, walks data.attributes.uiSettings, sets "alderDay0Completed" to
     * true, then stores the whole uiSettings object as a string in the ui_settings column of the
     * row at CONTENT_URI/mDeviceId before sending it to the server.
     */
    private void markComplete() {
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected Void doInBackground(Void... voids) {
                // Read current ui settings and modify as necessary
                String body = AlulaRequest.getDevice(mDeviceId);

                // Any exception, such as a missing "data", "attributes" or "uiSettings" key, skips
                // every step after it. Because the database is written first, a failing server
                // update still leaves the local row changed.
                try {
                    JSONObject uiSettings = new JSONObject(body).getJSONObject("data")
                        .getJSONObject("attributes").getJSONObject("uiSettings");

                    uiSettings.put("alderDay0Completed", true);

                    // Update database
                    ContentValues values = new ContentValues();
                    values.put("ui_settings", uiSettings.toString());
                    App.getInstance().getContentResolver()
                        .update(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), values, null, null);

                    // Update server
                    AlulaRequest.updateUiSettings(mDeviceId, uiSettings);
                }
                catch (Exception e) {
                    e.printStackTrace();
                }

                return null;
            }
        }.execute(true);
    }
}
