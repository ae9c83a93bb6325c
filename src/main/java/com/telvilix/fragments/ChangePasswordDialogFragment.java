/*
 * Lets a signed-in user change their account password in a dialog, with optional biometric fill-in
 * of the current password. When biometrics are allowed and a token is stored, onStart asks for a
 * fingerprint. On success updateView decrypts the token, which holds "username||password", to fill
 * and hide the current-password field; otherwise the field is shown for typing. Two text watchers
 * share mScore, the zxcvbn rating of the new password, and enable the change button only when all
 * three fields are filled and the score is at least 2. A click validates locally, then
 * changePassword sends the request off the main thread and rewrites the token with the new
 * password on success.
 */
package com.telvilix.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentDialog;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.nulabinc.zxcvbn.Strength;
import com.nulabinc.zxcvbn.Zxcvbn;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.PasswordGenerator;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.Executor;

public class ChangePasswordDialogFragment extends DialogFragment {
    private Button mChange;
    private TextInputEditText mCurrentEdit;
    private TextInputLayout mCurrentWrapper;
    /**
     * Latest zxcvbn score of the new password, written by newPasswordWatcher and read by both
     * watchers; it starts at 0, so the button stays disabled until a new password has been rated.
     */
    private int mScore;

    private void changePassword(final String currentPassword, final String newPw) {
        // The request runs in doInBackground and onPostExecute reports the result on the UI; each
        // Retry starts a fresh task with the same two passwords.
        new AsyncTask<Void, Void, Boolean>(App.sMainExecutor) {
            @Override
            protected Boolean doInBackground(Void... params) {
                boolean success = AlulaRequest.changePassword(AccountUser.getSelf().getApiUserId(), currentPassword, newPw);

                // The token is rewritten in the same "username||password" form that updateView and
                // the click check parse, so afterwards they see the new password instead of the
                // old one.
                if(success) {
                    Persistence.saveBiometricToken(EncryptionManager.encrypt(Persistence.getUsername() + "||" + newPw));
                }

                return success;
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The dialog may have been dismissed or hidden while the request ran, so the
                // result is dropped rather than shown on a view that is no longer visible.
                if(!isVisible()) {
                    return;
                }

                if(result) {
                    StyledSnackbar.make(mChange, R.string.change_password_success, Snackbar.LENGTH_LONG).show();
                    dismiss();
                } else {
                    // Indefinite, because its Retry action is the way to resend the same passwords
                    // without typing them again.
                    final Snackbar snackbar = StyledSnackbar.make(mChange, R.string.change_password_failed_msg, Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.retry, view -> {
                        changePassword(currentPassword, newPw);
                        snackbar.dismiss();
                    });
                    snackbar.show();
                }
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mChange, R.string.changing_password, Snackbar.LENGTH_LONG).show();
            }
        }.execute(true);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Custom-styled dialog; touches outside its window do not close it.
        ComponentDialog dialog = new ComponentDialog(requireContext(), R.style.CustomDialog);

        dialog.setTitle(R.string.change_password);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Only the presence of the encrypted token is checked here; it is decrypted after the
        // fingerprint succeeds.
        String storedToken = Persistence.getBiometricToken();

        /*
         * If the user has enabled biometrics login AND has a saved biometrics token, ask for
         * their fingerprint and autofill/disable the old password field.
         */
        if(Persistence.allowBiometrics() && !TextUtils.isEmpty(storedToken)) {
            useBiometrics();
        } else {
            updateView(false);
        }

        // When the fragment is embedded rather than shown as a dialog there is no dialog window to
        // size.
        if(!getShowsDialog()) {
            return;
        }

        // Widens the dialog window to the screen width while its height follows the content; this
        // runs after super.onStart, which shows the dialog.
        WindowManager.LayoutParams params = getDialog().getWindow().getAttributes();

        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;

        getDialog().getWindow().setAttributes(params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        final Zxcvbn zxcvbn = new Zxcvbn();
        // Decrypted once when the view is built; the click handler later compares the typed
        // current password against it, and skips that check when it is empty.
        final String storedToken = EncryptionManager.decrypt(Persistence.getBiometricToken());

        mCurrentWrapper = view.findViewById(R.id.current_wrapper);

        final TextInputLayout newWrapper = view.findViewById(R.id.new_wrapper);
        final TextView ratingLabel = view.findViewById(R.id.rating_label);
        final TextInputLayout confirmWrapper = view.findViewById(R.id.confirm_wrapper);
        mCurrentEdit = mCurrentWrapper.findViewById(R.id.current_password);
        final CustomEditText newEdit = newWrapper.findViewById(R.id.new_password);
        final CustomEditText confirmEdit = confirmWrapper.findViewById(R.id.confirm_new_password);
        // Hidden until onStart decides: updateView(false) shows it, while a successful fingerprint
        // keeps it hidden and fills it.
        mCurrentWrapper.setVisibility(View.GONE);
        mChange = view.findViewById(R.id.change_password);

        // Attached only to the current-password field: it clears that field's error and
        // re-evaluates the button from the last mScore without measuring again.
        final TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mCurrentWrapper.setError(null);

                String current = mCurrentEdit.getText().toString();
                String newPw   = newEdit.getText().toString();
                String confirm = confirmEdit.getText().toString();

                mChange.setEnabled(!TextUtils.isEmpty(current) && !TextUtils.isEmpty(newPw) && !TextUtils.isEmpty(confirm) && mScore >= 2);
            }
        };

        // Attached to both the new and the confirm field, so typing in either re-measures the new
        // password; the confirm text never affects the score.
        final TextWatcher newPasswordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                newWrapper.setError(null);
                confirmWrapper.setError(null);

                String current = mCurrentEdit.getText().toString();
                String newPw   = newEdit.getText().toString();
                String confirm = confirmEdit.getText().toString();

                // INVISIBLE keeps the label's space reserved while the new password is empty.
                if(TextUtils.isEmpty(newPw)) {
                    ratingLabel.setVisibility(View.INVISIBLE);
                } else {
                    ratingLabel.setVisibility(View.VISIBLE);
                }

                Strength strength = zxcvbn.measure(newPw);

                mScore = strength.getScore();

                // zxcvbn scores run from 0 to 4: 0 and 1 are red, 2 orange, 3 and 4 green. For
                // example, a score of 1 shows the weak label and, through the >= 2 test below,
                // keeps the button disabled. Any other value clears the label.
                switch(mScore) {
                    case 0:
                        ratingLabel.setText(R.string.very_weak_password);
                        ratingLabel.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_red_light));
                        break;
                    case 1:
                        ratingLabel.setText(R.string.weak_password);
                        ratingLabel.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_red_light));
                        break;
                    case 2:
                        ratingLabel.setText(R.string.average_password);
                        ratingLabel.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_orange_light));
                        break;
                    case 3:
                        ratingLabel.setText(R.string.strong_password);
                        ratingLabel.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_green_light));
                        break;
                    case 4:
                        ratingLabel.setText(R.string.very_strong_password);
                        ratingLabel.setTextColor(ContextCompat.getColor(requireContext(), android.R.color.holo_green_light));
                        break;
                    default:
                        ratingLabel.setText(null);
                        break;
                }

                mChange.setEnabled(!TextUtils.isEmpty(current) && !TextUtils.isEmpty(newPw) && !TextUtils.isEmpty(confirm) && mScore >= 2);
            }
        };

        mCurrentEdit.addTextChangedListener(watcher);
        newEdit.addTextChangedListener(newPasswordWatcher);
        confirmEdit.addTextChangedListener(newPasswordWatcher);

        Button mSuggest = view.findViewById(R.id.suggest);
        // Puts the same generated password into both fields; each setText fires
        // newPasswordWatcher, so the label and button update as if it were typed.
        mSuggest.setOnClickListener(view1 -> {
            String password = PasswordGenerator.generate();
            newEdit.setText(password);
            confirmEdit.setText(password);
        });

        Button mCancel = view.findViewById(R.id.cancel);
        mCancel.setOnClickListener(view1 -> dismiss());

        mChange.setOnClickListener(view1 -> {
            String current = mCurrentEdit.getText().toString();
            String newPw   = newEdit.getText().toString();
            String confirm = confirmEdit.getText().toString();

            // With a stored token, the typed current password must equal the part after "||".
            // Example: token "user||old1" accepts "old1" but rejects "old2", which sets an error
            // and disables the button until an edit re-enables it.
            if(!TextUtils.isEmpty(storedToken) && !storedToken.endsWith("||" + current)) {
                mCurrentWrapper.setError(getString(R.string.current_password_incorrect));
                mChange.setEnabled(false);
                return;
            }

            // Both new fields are marked; editing either one clears the errors through
            // newPasswordWatcher.
            if(!newPw.equals(confirm)) {
                newWrapper.setError(getString(R.string.password_mismatch));
                confirmWrapper.setError(getString(R.string.password_mismatch));
                mChange.setEnabled(false);
                return;
            }

            // A new password equal to the current one is refused, but the button stays enabled.
            if(newPw.equals(current)) {
                newWrapper.setError(getString(R.string.password_match));
                return;
            }

            // The result handler dismisses the dialog once the request succeeds.
            changePassword(current, newPw);
        });

        // Starts disabled; only the watchers enable it.
        mChange.setEnabled(false);
    }

    /**
     * authorized is true only after a successful fingerprint. If the token cannot be read or
     * parsed, the field is shown so the user can type the password.
     */
    private void updateView(boolean authorized) {
        if(authorized) {
            String decrypted = EncryptionManager.decrypt(Persistence.getBiometricToken());

            if(TextUtils.isEmpty(decrypted)) {
                mCurrentWrapper.setVisibility(View.VISIBLE);
                return;
            }

            // TextUtils.split takes a regex, hence the escaped pipes. "user||pw" gives two parts;
            // a password that itself contains "||" gives more than two, and the field is shown for
            // typing instead.
            String[] parts = TextUtils.split(decrypted, "\\|\\|");

            if(parts.length != 2) {
                mCurrentWrapper.setVisibility(View.VISIBLE);
                return;
            }

            mCurrentWrapper.setVisibility(View.GONE);
            // setText fires the current-password watcher, which re-evaluates the button.
            mCurrentEdit.setText(parts[1]);
        } else {
            mCurrentWrapper.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the system biometric prompt and delivers its callbacks on the main executor.
     */
    private void useBiometrics() {
        Executor executor = ContextCompat.getMainExecutor(requireContext());
        BiometricPrompt prompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                // A canceled prompt changes nothing, so the current-password field stays hidden.
                // Any other error, including the Enter password button, shows the field.
                if(errorCode == BiometricPrompt.ERROR_CANCELED) {
                    return;
                }

                updateView(false);
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                updateView(true);
            }
        });

        BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_login_title))
                .setSubtitle(getString(R.string.biometric_login_prompt))
                .setNegativeButtonText(getString(R.string.enter_password))
                .setConfirmationRequired(false)
                .build();

        prompt.authenticate(promptInfo);
    }
}
