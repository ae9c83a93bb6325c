/*
 * Shared base for the wired camera setup screens: it inflates one layout, wires a Next button that
 * starts hidden, and splits the setup string into a serial and a key code. Callers set the QR
 * string and the provision flag through the setters before the view is created. Both values are
 * saved with the instance state and read back in onViewCreated. onStop dismisses any open dialog
 * or snackbar.
 */
package com.telvilix.fragments.cameras;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.R;
import com.telvilix.content.CamerasTable;
import com.telvilix.util.RemoteLogger;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Base class for all Wired camera setup steps
 */
abstract public class SetupCameraLanStep extends Fragment implements View.OnClickListener,
        CamerasTable {

    private final static String TAG = "SetupCameraLanStep";

    protected String mKeycode;

    protected Button mNext;

    protected boolean mDoProvision;

    protected String mQrString;

    protected int mAttemptCount;

    protected String mSerial;

    protected final AtomicBoolean mLanConnected = new AtomicBoolean();

    protected Snackbar mSnackbar;

    protected AlertDialog mAlert;

    @Override
    public View onCreateView(
            LayoutInflater     inflater,
            ViewGroup          container,
            Bundle             savedInstanceState
    ) {
        return inflater.inflate(R.layout.fragment_setup_camera_lan_step, container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("qrString", mQrString);
        outState.putBoolean("provision", mDoProvision);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStop() {
        // Both are dismissed and cleared so that no dialog or snackbar outlives the visible
        // fragment, and so that later code can test the fields for null.
        if(mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }
        if(mSnackbar != null) {
            mSnackbar.dismiss();
            mSnackbar = null;
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        mNext = view.findViewById(R.id.next);
        mNext.setOnClickListener(this);
        mNext.setVisibility(View.INVISIBLE);

        // Saved values override whatever the setters stored, so a recreated fragment keeps its
        // earlier string and flag.
        if(savedInstanceState != null) {
            if(savedInstanceState.containsKey("qrString")) {
                mQrString = savedInstanceState.getString("qrString");
            }
            if(savedInstanceState.containsKey("provision")) {
                mDoProvision = savedInstanceState.getBoolean("provision");
            }
        }

        // The label follows the flag: with provisioning on, the button leads to a further step;
        // otherwise it ends setup.
        if (mDoProvision) {
            mNext.setText(R.string.next_step);
        } else {
            mNext.setText(R.string.keypad_done);
        }
        mNext.setVisibility(View.INVISIBLE);

        // mQrString must be non-null and hold at least three whitespace-separated tokens, or the
        // split or the indexing throws. For example, "eufy\rABC123\r4567" splits on the carriage
        // returns into [eufy, ABC123, 4567], giving serial ABC123 and key code 4567.
        String[] info = mQrString.split("\\s+");
        mSerial = info[1];
        mKeycode = info[2];
        RemoteLogger.getInstance().log(TAG, "Wired setup step shown.");
    }

    /**
     * Must be called before the view is created, because onViewCreated reads this flag to choose
     * the button label.
     */
    public void setDoProvision(boolean doProvision) {
        mDoProvision = doProvision;
    }

    /**
     * Must be set before onViewCreated, which parses it at once.
     */
    public void setQrString(String qrString) {
        this.mQrString = qrString;
    }
}
