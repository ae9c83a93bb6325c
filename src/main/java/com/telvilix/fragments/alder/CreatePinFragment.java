/*
 * First PIN screen of the setup flow: the user types into four single-character fields, and once
 * all four are filled the PIN is checked with the server before continue is allowed. Every edit
 * runs assemblePIN, which disables continue, clears the error and stores the concatenated text in
 * mPin. A full four characters starts validate, which locks input while AlulaRequest.isPinValid
 * runs, then sets continue and the field styling from its result. doContinue pushes
 * ConfirmPinFragment with mPin onto the back stack, so the user can go back and change the PIN.
 * Views and drawables are bound in onViewCreated before any watcher or later lifecycle method uses
 * them.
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

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.PINEditText;

public class CreatePinFragment extends SetupFragment {

    /**
     * Latest concatenation of the four fields, overwritten on every edit; doContinue passes it to
     * the confirm screen.
     */
    private String mPin;

    private EditText mFirst;
    private PINEditText mSecond;
    private PINEditText mThird;
    private PINEditText mFourth;
    private TextView mPinError;
    private SwitchCompat mShowPin;
    /**
     * mDefaultDrawable is the first field's background as inflated; mErrorDrawable is the red
     * state-list background built in onViewCreated.
     */
    private Drawable mDefaultDrawable;
    private Drawable mErrorDrawable;

    public static CreatePinFragment newInstance(String deviceId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        final CreatePinFragment fragment = new CreatePinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Continue is turned off and the error cleared before anything else, so continue is on only
     * after a passing validate for the current four characters. For example, "1","2","3","" gives
     * "123" and stops here, while typing "4" gives "1234" and starts validate.
     */
    private void assemblePIN() {
        mContinue.setEnabled(false);
        setValid(true);
        mPin = mFirst.getText().toString() + mSecond.getText() + mThird.getText() + mFourth.getText();
        if (mPin.length() == 4) {
            // Each completed entry starts its own server check; validate locks the fields while it
            // runs.
            validate();
        }
    }

    @Override
    void doContinue() {
        // Pushed without popping and recorded as "confirm_pin", so back returns to this screen;
        // ConfirmPinFragment pops that entry itself when its PIN change succeeds.
        getParentFragmentManager().beginTransaction()
                .replace(R.id.content_detail, ConfirmPinFragment.newInstance(mDeviceId, mPin))
                .addToBackStack("confirm_pin")
                .commitAllowingStateLoss();
    }

    /**
     * Locks or unlocks all four fields together around the validation request.
     */
    private void enableInput(boolean enable) {
        mFirst.setEnabled(enable);
        mSecond.setEnabled(enable);
        mThird.setEnabled(enable);
        mFourth.setEnabled(enable);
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
        // Masks the PIN again whenever the screen resumes; the switch listener runs only if the
        // switch was on.
        mShowPin.setChecked(false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mFirst = view.findViewById(R.id.first);
        mSecond = view.findViewById(R.id.second);
        mThird = view.findViewById(R.id.third);
        mFourth = view.findViewById(R.id.fourth);
        mPinError = view.findViewById(R.id.pin_error);
        mShowPin = view.findViewById(R.id.show_pin);

        // Taken before setValid runs, so it is the layout's original background.
        mDefaultDrawable = mFirst.getBackground();
        Drawable defaultDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getInstance(), R.drawable.textfield_default_mtrl_alpha)).mutate();
        DrawableCompat.setTint(defaultDrawable, 0x42000000);
        Drawable errorDrawable = DrawableCompat.wrap(ContextCompat.getDrawable(App.getInstance(), R.drawable.textfield_default_mtrl_alpha)).mutate();
        DrawableCompat.setTint(errorDrawable, 0xffff0000);
        // The first matching state wins. A disabled field gets the 0x42000000-tinted copy, and any
        // enabled field, focused or not, gets the 0xffff0000 (opaque red) copy.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{-android.R.attr.state_enabled}, defaultDrawable);
        drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_focused}, errorDrawable);
        drawable.addState(new int[]{}, errorDrawable);

        final Resources res = getResources();
        final int bottom = res.getDimensionPixelSize(R.dimen.edit_text_inset_bottom_material);
        final int hl = res.getDimensionPixelSize(R.dimen.edit_text_inset_horizontal_material);
        final int hr = res.getDimensionPixelSize(R.dimen.edit_text_inset_horizontal_material);
        final int top = res.getDimensionPixelSize(R.dimen.edit_text_inset_top_material);
        // Inset by the material EditText inset dimensions so the error background sits where the
        // default one does.
        mErrorDrawable = new InsetDrawable(drawable, hl, top, hr, bottom);

        mFirst.setTransformationMethod(new PasswordTransformationMethod());
        // Each watcher advances focus once its field has text, then re-runs assemblePIN, so
        // deletions also reset continue and the error.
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
        // The fourth field links back to the third but has no next field to focus.
        mFourth.setBackView(mThird);
        mFourth.setTransformationMethod(new PasswordTransformationMethod());
        mFourth.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                assemblePIN();
            }
        });

        // A null transformation shows the characters in plain text; a new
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
     * In the valid case, the first field gets the original background. The other three get fresh
     * mutated copies from its constant state, so each has its own drawable instance. In the
     * invalid case, all four get the red state list and the error label is shown.
     */
    private void setValid(boolean valid) {
        if (valid) {
            mFirst.setBackground(mDefaultDrawable);
            mSecond.setBackground(mDefaultDrawable.getConstantState().newDrawable().mutate());
            mThird.setBackground(mDefaultDrawable.getConstantState().newDrawable().mutate());
            mFourth.setBackground(mDefaultDrawable.getConstantState().newDrawable().mutate());
            mPinError.setVisibility(View.INVISIBLE);
        } else {
            mFirst.setBackground(mErrorDrawable);
            mSecond.setBackground(mErrorDrawable);
            mThird.setBackground(mErrorDrawable);
            mFourth.setBackground(mErrorDrawable);
            mPinError.setVisibility(View.VISIBLE);
        }
    }

    private void validate() {
        // Runs the server check on App.sMainExecutor; onPreExecute disables continue and the
        // fields first.
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {

            @Override
            protected Boolean doInBackground(Void... ignored) {
                return AlulaRequest.isPinValid(mDeviceId, mPin);
            }

            @Override
            protected void onPostExecute(Boolean result) {
                mContinue.setEnabled(result);
                enableInput(true);
                setValid(result);
            }

            @Override
            protected void onPreExecute() {
                mContinue.setEnabled(false);
                enableInput(false);
            }
        }.execute(true);
    }
}
