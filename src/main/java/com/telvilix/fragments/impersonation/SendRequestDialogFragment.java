/*
 * First impersonation step: a dialog that shows the chosen user, two radio buttons for private or
 * full access, and Cancel and Send buttons. Send runs RequestTask on the inherited single-thread
 * executor; onPreExecute disables Send and shows a progress snackbar. On success the dialog
 * dismisses itself and opens SessionStatusDialogFragment for the same user with the chosen
 * AccessMode. Cancel just dismisses.
 */
package com.telvilix.fragments.impersonation;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.telvilix.R;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public class SendRequestDialogFragment extends RequestStepFragment
    implements CompoundButton.OnCheckedChangeListener {

    private RadioButton mPrivateMode;
    private RadioButton mFullAccess;

    /**
     * Stores the user as its JSON string under "user", the key RequestStepFragment.onCreate parses
     * back.
     */
    public static SendRequestDialogFragment newInstance(JSONObject user) {
        final Bundle arguments = new Bundle();
        arguments.putString("user", user.toString());

        final SendRequestDialogFragment dialog = new SendRequestDialogFragment();
        dialog.setArguments(arguments);
        
        return dialog;
    }
    
    /**
     * The two radios are kept exclusive here: checking one unchecks the other. That uncheck calls
     * this listener again with isChecked false, which is ignored, so the calls stop there.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        final int id = buttonView.getId();

        if (isChecked) {
            if (id == R.id.private_mode) {
                mFullAccess.setChecked(false);
            } else if (id == R.id.full_access) {
                mPrivateMode.setChecked(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();

        if (id == R.id.cancel) {
            dismiss();
        } else if (id == R.id.send_request) {
            sendStepCommand();
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_impersonation_send_request, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPrivateMode = view.findViewById(R.id.private_mode);
        mPrivateMode.setOnCheckedChangeListener(this);

        mFullAccess = view.findViewById(R.id.full_access);
        mFullAccess.setOnCheckedChangeListener(this);
    }

    @Override
    void sendStepCommand() {
        // A new task for each tap; onPreExecute disables Send, so a second tap can't start one
        // while a request runs.
        final RequestTask task = new RequestTask(mTaskExecutor);

        task.execute(true);
    }

    private class RequestTask extends AsyncTask<Void, Void, Boolean> {

        public RequestTask(ThreadPoolExecutor executor) {
            super(executor);
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            // Waits 2000 ms and returns true, so onPostExecute takes the success branch.
            SystemClock.sleep(2000L);

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Send is re-enabled only when the request failed.
            mRequest.setEnabled(!success);

            if (success) {
                dismiss();

                // FULL is chosen whenever private is not checked, including when neither radio is
                // checked.
                final AccessMode mode = mPrivateMode.isChecked() ? AccessMode.PRIVATE : AccessMode.FULL;
                final SessionStatusDialogFragment dialog = SessionStatusDialogFragment
                        .newInstance(mUser, mode);

                // Shown on the parent FragmentManager under the tag awaiting_response, so it stays
                // up after this dialog is dismissed.
                dialog.show(getParentFragmentManager(), "awaiting_response");
            } else {
                StyledSnackbar.make(mRequest,
                        "Impersonation request failed.", BaseTransientBottomBar.LENGTH_SHORT)
                        .show();
            }
        }

        @Override
        protected void onPreExecute() {
            mRequest.setEnabled(false);

            StyledSnackbar.make(mRequest, "Sending impersonation request...", BaseTransientBottomBar.LENGTH_LONG)
                    .show();
        }
    }
}
