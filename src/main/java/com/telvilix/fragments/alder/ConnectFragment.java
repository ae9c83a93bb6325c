/*
 * Waits for a device to report itself online, then moves the flow on to NameKeypadFragment.
 * onCreate fetches the device from the server and, if the shared web socket is already connected,
 * subscribes to that device. While the fragment is started, a countdown timer repeatedly restarts
 * a cursor loader on DevicesTable. onLoadFinished reads the online flag and either continues or
 * shows the failed state with a retry button. onStop tears the timer and loader down, and onStart
 * or a retry click rebuilds them.
 */
package com.telvilix.fragments.alder;

import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.razzaghimahdi78.dotsloading.linear.LoadingWavy;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.SubscriptionManager;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;

public class ConnectFragment extends SetupFragment implements LoaderManager.LoaderCallbacks<Cursor> {

    /**
     * Non-null only between startTimer and stopTimer; the delayed start in startTimer checks this
     * field before starting it.
     */
    private CountDownTimer mTimer;

    private TextView mTitle;
    private TextView mDetails;
    private Button mRetry;
    private LoadingWavy mDots;

    public static ConnectFragment newInstance(String deviceId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        final ConnectFragment fragment = new ConnectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    void doContinue() {
        // Pops the top back-stack entry and replaces the content with the keypad naming step,
        // recorded on the back stack as "name_keypad".
        final FragmentManager manager = getParentFragmentManager();
        manager.popBackStack();
        manager.beginTransaction()
                .replace(R.id.content_detail, NameKeypadFragment.newInstance(mDeviceId))
                .addToBackStack("name_keypad")
                .commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Runs the device fetch and handleDevice together as one task on App.sMainExecutor.
        App.sMainExecutor.execute(() -> AlulaResponse.handleDevice(AlulaRequest.getDevice(mDeviceId)));

        // Subscription only happens if the socket is already connected when the fragment is
        // created.
        if (SharedWebSocket.getInstance().isConnected()) {
            SharedWebSocket.getInstance().subscribeToHelix(mDeviceId);
            SubscriptionManager.getInstance().protect(mDeviceId);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_2, container, false);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Selects only the online column for the row whose device_id matches this fragment's
        // device.
        return new CursorLoader(getContext(), DevicesTable.CONTENT_URI,
                new String[]{"online"},
                "device_id = ?",
                new String[]{mDeviceId},
                null);
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        // A null or empty cursor leaves the screen unchanged, and an online value of 1 continues
        // at once. Any other value shows the failed state while the timer keeps polling, so a
        // later online result still continues.
        if (data != null && data.moveToFirst()) {
            final int column = data.getColumnIndexOrThrow("online");
            boolean online = data.getInt(column) == 1;
            if (online) {
                doContinue();
            } else {
                mTitle.setText(R.string.step_2_failed_title);
                mDetails.setText(R.string.step_2_failed_detail);
                mDots.setVisibility(View.GONE);
                mRetry.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        // Nothing to do.
    }

    @Override
    public void onStart() {
        super.onStart();
        startTimer();
    }

    @Override
    public void onStop() {
        // Cancels the timer and destroys the loader before the rest of the stop sequence runs.
        stopTimer();
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mTitle = view.findViewById(R.id.step_title);
        mDetails = view.findViewById(R.id.step_details);

        mDots = view.findViewById(R.id.loadingWavy);
        mRetry = view.findViewById(R.id.step_retry);
        // Retry resets the text to the waiting state and starts a fresh countdown.
        mRetry.setOnClickListener(v -> startTimer());
    }

    /**
     * Resets the waiting UI, drops any running timer and schedules a new one. It runs 60000 ms in
     * 1000 ms ticks and is started 5000 ms later, so polling runs from about 5 s to about 65 s
     * after the call. Each tick restarts loader 0 to requery the online flag.
     */
    private void startTimer() {
        mTitle.setText(R.string.step_2_title);
        mDetails.setText(R.string.step_2_detail);
        mDots.setVisibility(View.VISIBLE);
        mRetry.setVisibility(View.GONE);

        stopTimer();
        mTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks can still arrive after the fragment has been removed; isAdded skips the
                // requery then.
                if (isAdded()) {
                    LoaderManager.getInstance(ConnectFragment.this).restartLoader(0, null, ConnectFragment.this);
                }
            }

            @Override
            public void onFinish() {
                // When time runs out, one last query is made and the failed state is shown. An
                // online result from that final query still continues through onLoadFinished.
                if (isAdded()) {
                    LoaderManager.getInstance(ConnectFragment.this).restartLoader(0, null, ConnectFragment.this);
                    mTitle.setText(R.string.step_2_failed_title);
                    mDetails.setText(R.string.step_2_failed_detail);
                    mDots.setVisibility(View.GONE);
                    mRetry.setVisibility(View.VISIBLE);
                }
            }
        };

        // getView is non-null here because startTimer is only called from onStart and the retry
        // click, both of which come after the view exists.
        getView().postDelayed(() -> {
            // The timer may have been stopped before the delay ran out.
            if (mTimer != null) {
                mTimer.start();
            }
        }, 5000);
    }

    private void stopTimer() {
        // Destroying loader 0 stops further onLoadFinished calls, so no result can trigger
        // doContinue after the fragment stops.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            LoaderManager.getInstance(this).destroyLoader(0);
        }
    }
}
