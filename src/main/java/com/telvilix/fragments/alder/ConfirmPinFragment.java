/*
 * Second PIN screen of a setup flow keyed by a device id: the user re-enters a four-character PIN
 * across four single-character fields, and it is compared with the PIN passed in the arguments.
 * Each edit in any field runs assemblePIN, which disables continue and clears the error styling,
 * then re-enables continue only when all four characters match. doContinue, the continue action
 * inherited from SetupFragment, sends the PIN to the server through a background task. On success
 * it swaps the top back-stack entry for WakeTutorialFragment; on failure it shows the error state
 * again. Fields, drawables and the switch are bound in onViewCreated and must exist before
 * onStart, onResume or any watcher uses them.
 */
package com.telvilix.fragments.alder;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.FragmentManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.HelixUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.PINEditText;

public class ConfirmPinFragment extends SetupFragment {

    /**
     * PIN chosen on the previous screen, read from the "pin" argument in onCreate; it stays null
     * if the fragment has no arguments.
     */
    private String mPin1;

    /**
     * The first field is a plain EditText; the other three are PINEditText so each can be given
     * the field before it through setBackView.
     */
    private EditText mFirst;
    private PINEditText mSecond;
    private PINEditText mThird;
    private PINEditText mFourth;
    private TextView mPinError;
    private SwitchCompat mShowPin;

    /**
     * mDefaultDrawable is the first field's background as inflated; mErrorDrawable is a state list
     * built in onViewCreated that is red unless the field is disabled.
     */
    private Drawable mDefaultDrawable;
    private Drawable mErrorDrawable;

    /**
     * Arguments carry the device id under "EXTRA_DEVICE_ID" and the PIN to match under "pin",
     * which onCreate reads back.
     */
    public static ConfirmPinFragment newInstance(String deviceId, String pin) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("pin", pin);
        final ConfirmPinFragment fragment = new ConfirmPinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Rebuilds the entered PIN after every edit. Continue is disabled and the error cleared first,
     * so a partial entry such as "1","2","3","" giving "123" (length 3) leaves continue off with
     * no error. Only a full four-character entry is compared: "1234" against an mPin1 of "1234"
     * enables continue, while "1243" shows the error and keeps it off.
     */
    private void assemblePIN() {
        mContinue.setEnabled(false);
        setValid(true);
        final String pin = mFirst.getText().toString() + mSecond.getText() + mThird.getText() + mFourth.getText();
        if (pin.length() == 4) {
            boolean match = mPin1.equals(pin);
            setValid(match);
            mContinue.setEnabled(match);
        }
    }

    @Override
    void doContinue() {
        // The PIN change request runs on App.sMainExecutor; onPreExecute locks the fields and
        // continue so the PIN cannot change while the request is in flight.
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {

            @Override
            protected Boolean doInBackground(Void... ignored) {
                // Looks up the local user for this device to get the id the server call needs.
                // mPin1 is what gets sent, and it equals the typed PIN because continue is only
                // enabled on a match.
                HelixUser user = HelixUser.getUser(mDeviceId);
                return AlulaRequest.changeHelixUserPIN(user.getHelixUserId(), mPin1);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                if (result) {
                    // popBackStack removes the top back-stack entry, which is the "confirm_pin"
                    // entry CreatePinFragment adds when it opens this screen. The tutorial then
                    // replaces the content, and commitAllowingStateLoss lets the commit proceed
                    // even if this callback arrives after state has been saved.
                    final FragmentManager manager = getParentFragmentManager();
                    manager.popBackStack();
                    manager.beginTransaction()
                            .replace(R.id.content_detail, WakeTutorialFragment.newInstance(mDeviceId))
                            .addToBackStack("wake")
                            .setReorderingAllowed(true)
                            .commitAllowingStateLoss();
                } else {
                    // On failure the fields are unlocked for another try, continue stays disabled
                    // and the error styling is shown.
                    mContinue.setEnabled(false);
                    enableInput(true);
                    setValid(false);
                }
            }

            @Override
            protected void onPreExecute() {
                mContinue.setEnabled(false);
                enableInput(false);
            }
        }.execute(true);
    }

    /**
     * Locks or unlocks all four fields together around the server request.
     */
    private void enableInput(boolean enable) {
        mFirst.setEnabled(enable);
        mSecond.setEnabled(enable);
        mThird.setEnabled(enable);
        mFourth.setEnabled(enable);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Bundle args = getArguments();
        if (args == null) {
            return;
        }
        mPin1 = args.getString("pin");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_alder_step_4, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Show the keyboard.
        if (mFirst.requestFocus()) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mFirst, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Turning the switch off masks the PIN again whenever the screen resumes; its listener
        // fires only if the switch was on.
        mShowPin.setChecked(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final TextView title = view.findViewById(R.id.step_title);
        // Reuses the shared step layout with the confirm title. Details are INVISIBLE rather than
        // GONE, so the layout keeps their space.
        title.setText(R.string.step_4_confirm_title);
        final View details = view.findViewById(R.id.step_details);
        details.setVisibility(View.INVISIBLE);

        mFirst = view.findViewById(R.id.first);
        mSecond = view.findViewById(R.id.second);
        mThird = view.findViewById(R.id.third);
        mFourth = view.findViewById(R.id.fourth);
        mPinError = view.findViewById(R.id.pin_error);
        mShowPin = view.findViewById(R.id.show_pin);

        // Captured before setValid ever runs, so it is the layout's own background that setValid
        // restores.
        mDefaultDrawable = mFirst.getBackground();
        Drawable defaultDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getInstance(), R.drawable.textfield_default_mtrl_alpha)).mutate();
        DrawableCompat.setTint(defaultDrawable, 0x42000000);
        Drawable errorDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getInstance(), R.drawable.textfield_default_mtrl_alpha)).mutate();
        DrawableCompat.setTint(errorDrawable, 0xffff0000);
        // A StateListDrawable uses the first entry that matches. A disabled field gets the
        // 0x42000000-tinted copy, and every enabled state, focused or not, falls through to the
        // 0xffff0000 (opaque red) copy.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, defaultDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused}, errorDrawable);
        drawable.addState(new int[]{}, errorDrawable);

        final Resources res = getResources();
        final int bottom = res.getDimensionPixelSize(R.dimen.edit_text_inset_bottom_material);
        final int hl = res.getDimensionPixelSize(R.dimen.edit_text_inset_horizontal_material);
        final int hr = res.getDimensionPixelSize(R.dimen.edit_text_inset_horizontal_material);
        final int top = res.getDimensionPixelSize(R.dimen.edit_text_inset_top_material);
        // The insets use the material EditText inset dimensions so the error background lines up
        // with the default one.
        mErrorDrawable = new InsetDrawable(drawable, hl, top, hr, bottom);

        mFirst.setTransformationMethod(new PasswordTransformationMethod());
        // Each watcher moves focus to the next field once its own field has text, then rebuilds
        // the PIN, so deletions are re-checked too.
        mFirst.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mSecond.requestFocus();
                }
                assemblePIN();
            }
        });
        mSecond.setBackView(mFirst);
        mSecond.setTransformationMethod(new PasswordTransformationMethod());
        mSecond.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mThird.requestFocus();
                }
                assemblePIN();
            }
        });
        mThird.setBackView(mSecond);
        mThird.setTransformationMethod(new PasswordTransformationMethod());
        mThird.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    mFourth.requestFocus();
                }
                assemblePIN();
            }
        });
        mFourth.setBackView(mThird);
        mFourth.setTransformationMethod(new PasswordTransformationMethod());
        mFourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The last field has no next field to focus, so it only rebuilds the PIN.
            @Override
            public void afterTextChanged(Editable s) {
                assemblePIN();
            }
        });
        // Mismatch message; setValid only toggles its visibility.
        mPinError.setText(R.string.step_4_match_pin);

        // A null transformation method shows the characters in plain text; a fresh
        // PasswordTransformationMethod masks them again.
        mShowPin.setOnCheckedChangeListener((buttonView, showPin) -> {
            if (showPin) {
                mFirst.setTransformationMethod(null);
                mSecond.setTransformationMethod(null);
                mThird.setTransformationMethod(null);
                mFourth.setTransformationMethod(null);
            } else {
                mFirst.setTransformationMethod(new PasswordTransformationMethod());
                mSecond.setTransformationMethod(new PasswordTransformationMethod());
                mThird.setTransformationMethod(new PasswordTransformationMethod());
                mFourth.setTransformationMethod(new PasswordTransformationMethod());
            }
        });
    }

    /**
     * Switches all four backgrounds and the error label together. Valid restores the original
     * background and hides the label; invalid applies the red state list and shows it.
     */
    private void setValid(boolean valid) {
        if (valid) {
            mFirst.setBackground(mDefaultDrawable);
            mSecond.setBackground(mDefaultDrawable);
            mThird.setBackground(mDefaultDrawable);
            mFourth.setBackground(mDefaultDrawable);
            mPinError.setVisibility(View.INVISIBLE);
        } else {
            mFirst.setBackground(mErrorDrawable);
            mSecond.setBackground(mErrorDrawable);
            mThird.setBackground(mErrorDrawable);
            mFourth.setBackground(mErrorDrawable);
            mPinError.setVisibility(View.VISIBLE);
        }
    }
}
