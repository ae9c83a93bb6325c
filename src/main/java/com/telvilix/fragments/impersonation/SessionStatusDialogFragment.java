/*
 * Second impersonation step: a non-cancelable dialog that shows the request status for the user
 * and access mode that newInstance received. The status is held in RequestStatusViewModel so it
 * survives view recreation; updateUI writes it, sets the status text and progress bar, and
 * relabels the buttons. While the status is PENDING, a 30 s timer moves it to TIMEOUT. Entering
 * DENIED, TIMEOUT or FAILED from a different status sends a silent cancel request; pressing Cancel
 * sends a visible one that dismisses the dialog when it succeeds.
 */
package com.telvilix.fragments.impersonation;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.telvilix.R;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class SessionStatusDialogFragment extends RequestStepFragment {

    /**
     * Created with the fragment, scheduled in onViewCreated while PENDING, and cancelled in
     * onDestroyView together with the views it updates.
     */
    private final HandledRunnable mTimeoutRunner = new HandledRunnable() {
        @Override
        public void run() {
            updateUI(RequestStatus.TIMEOUT);
        }
    };
    
    private AccessMode mMode;

    private ProgressBar mProgress;
    private TextView mStatusView;
    
    private RequestStatusViewModel mViewModel;
    
    public static SessionStatusDialogFragment newInstance(JSONObject user, AccessMode mode) {
        final Bundle arguments = new Bundle();
        arguments.putString("user", user.toString());
        // The mode is passed as its int value and rebuilt with AccessMode.getFromValue in
        // onCreate.
        arguments.putInt("mode", mode.getValue());

        final SessionStatusDialogFragment fragment = new SessionStatusDialogFragment();
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.cancel) {
            // Cancel does not dismiss directly; the dialog closes when CancelRequestTask reports
            // success.
            sendCancelRequest(false);
        } else if (id == R.id.send_request) {
            sendStepCommand();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // super.onCreate has already thrown if the arguments were missing; a missing "mode" key
        // reads as 0.
        mMode = AccessMode.getFromValue(getArguments()
                .getInt("mode", 0));

        // The back key and outside taps can't close the dialog.
        setCancelable(false);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_impersonation_session_status, container, false);
    }

    @Override
    public void onDestroyView() {
        mTimeoutRunner.cancel();

        super.onDestroyView();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Scoped to this fragment, so a status reached before a configuration change is found
        // again here.
        mViewModel = new ViewModelProvider(this)
                .get(RequestStatusViewModel.class);

        ((TextView) view.findViewById(R.id.access_mode)).setText(mMode.getStringResourceId());

        mProgress = view.findViewById(R.id.progress);
        mStatusView = view.findViewById(R.id.request_status);

        // Re-applies the stored status to the new views; since the stored and passed status are
        // equal, changed is false and no cancel is sent again.
        updateUI(mViewModel.getStatus());

        // While still pending, the timer restarts with every new view, so after a rotation the
        // 30 s count begins again.
        if (mViewModel.getStatus() == RequestStatus.PENDING) {
            mTimeoutRunner.executeDelayed(TimeUnit.SECONDS.toMillis(30));
        }
    }
    
    /**
     * updateUI passes silent=true for its automatic cancels, which show no snackbar and don't
     * dismiss.
     */
    private void sendCancelRequest(final boolean silent) {
        final CancelRequestTask task = new CancelRequestTask(mTaskExecutor, silent);

        task.execute(true);
    }

    @Override
    void sendStepCommand() {
        RequestStatus status = mViewModel.getStatus();

        switch (status) {
            case PENDING:
                break;
            case DENIED:
                break;
            case GRANTED:
                break;
            case TIMEOUT:
                break;
            case FAILED:
                break;
        }
    }

    private void updateUI(RequestStatus status) {
        // changed has to be computed before setStatus overwrites the stored value: PENDING to
        // TIMEOUT gives true and sends one silent cancel, while re-applying TIMEOUT after a
        // rotation gives false.
        final boolean changed = mViewModel.getStatus() != status;
        mViewModel.setStatus(status);

        mStatusView.setText(status.getStringResourceId());

        switch (status) {
            case PENDING:
                mProgress.setVisibility(View.VISIBLE);
                break;
            case DENIED:
            case TIMEOUT:
            case FAILED:
                mProgress.setVisibility(View.GONE);

                if (changed) {
                    sendCancelRequest(true);
                }
                break;
            case GRANTED:
                mProgress.setVisibility(View.GONE);
                // GRANTED also hides the status text, leaving the impersonate_now button.
                mStatusView.setVisibility(View.GONE);
                break;
        }

        // Cancel gets the same cancel_request label for every status.
        mCancel.setText(R.string.cancel_request);

        // PENDING hides the second button; the failure states show it as request_again and GRANTED
        // shows it as impersonate_now, and both route to sendStepCommand.
        switch (status) {
            case PENDING:
                mRequest.setVisibility(View.GONE);
                break;
            case DENIED:
            case TIMEOUT:
            case FAILED:
                mRequest.setText(R.string.request_again);
                mRequest.setVisibility(View.VISIBLE);
                break;
            case GRANTED:
                mRequest.setText(R.string.impersonate_now);
                mRequest.setVisibility(View.VISIBLE);
                break;
        }
    }

    private class CancelRequestTask extends AsyncTask<Void, Void, Boolean> {
        
        private final boolean silent;
        
        public CancelRequestTask(ThreadPoolExecutor executor, boolean silent) {
            super(executor);

            this.silent = silent;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Waits 1000 ms and returns true.
            SystemClock.sleep(1000L);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Cancel is re-enabled for silent runs too, since onPreExecute disabled it in both
            // modes.
            mCancel.setEnabled(true);

            // A silent cancel leaves the dialog open, so the final status stays on screen.
            if (silent) {
                return;
            }

            if (success) {
                dismiss();
            } else {
                StyledSnackbar.make(mCancel,
                        "Cancel request failed.", BaseTransientBottomBar.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        protected void onPreExecute() {
            mCancel.setEnabled(false);

            if (silent) {
                return;
            }

            StyledSnackbar.make(mCancel,
                    "Cancelling impersonation request...", BaseTransientBottomBar.LENGTH_LONG)
                    .show();
        }
    }

    /**
     * Public, static and with a no-argument constructor, as ViewModelProvider's default factory
     * requires; a new model starts at PENDING.
     */
    public static class RequestStatusViewModel extends ViewModel {
        
        private RequestStatus mStatus;
        
        public RequestStatusViewModel() {
            mStatus = RequestStatus.PENDING;
        }

        public RequestStatus getStatus() {
            return mStatus;
        }

        public void setStatus(RequestStatus status) {
            mStatus = status;
        }
    }
}
