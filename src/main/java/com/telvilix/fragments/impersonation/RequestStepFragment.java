/*
 * Base for the impersonation dialogs: onCreate parses the "user" JSON string from the arguments,
 * onViewCreated fills the shared name and email header and routes the cancel and send_request
 * buttons to the subclass's onClick, and sendStepCommand is the hook a subclass fills in for its
 * send button. Each instance owns a single-thread executor for subclass tasks, created with the
 * object and shut down in onDestroyView. onStart stretches the dialog window to full width when
 * the fragment is shown as a dialog.
 */
package com.telvilix.fragments.impersonation;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.telvilix.R;
import com.telvilix.util.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

abstract class RequestStepFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Created once with the fragment object and shared by the subclasses' background tasks;
     * onDestroyView shuts it down.
     */
    final ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();

    /**
     * Parsed from the "user" argument; stays null if that string is missing or is not valid JSON.
     */
    JSONObject mUser;

    Button mCancel;
    Button mRequest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        // Arguments are set by the subclasses' static newInstance factories; a fragment built
        // without them fails here.
        if (arguments == null) {
            throw new RuntimeException("missing bundle, use instance method");
        }

        final String user = arguments.getString("user");
        
        try {
            mUser = new JSONObject(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Dialog dialog = super.onCreateDialog(savedInstanceState);

        // Outside taps are ignored, so the dialog closes through its buttons, or through the back
        // key where it is still cancelable.
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public void onDestroyView() {
        mTaskExecutor.shutdown();

        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();

        // When embedded as a plain fragment there is no dialog window to resize.
        if (!getShowsDialog()) {
            return;
        }

        final Window window = getDialog().getWindow();

        final WindowManager.LayoutParams lp = window.getAttributes();
        // Full width, height sized to content; this is done in onStart, once the dialog and its
        // window exist.
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
    }
    
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // optString yields "" for a missing field, so a user with only nameLast "Smith" gives "
        // Smith", which trim() turns into "Smith".
        final JSONObject attributes = mUser.optJSONObject("attributes");

        final String name = attributes.optString("nameFirst") + " " +
                attributes.optString("nameLast");
        final TextView dialogText = view.findViewById(R.id.full_name);
        dialogText.setText(name.trim());
        
        ((TextView) view.findViewById(R.id.email)).setText(attributes.optString("email"));

        // Kept in fields because subclasses change their text, visibility and enabled state.
        mCancel = view.findViewById(R.id.cancel);
        mCancel.setOnClickListener(this);

        mRequest = view.findViewById(R.id.send_request);
        mRequest.setOnClickListener(this);
    }

    /**
     * Called from the subclass's onClick when send_request is tapped.
     */
    abstract void sendStepCommand();
}
