/*
 * Base for the app's activities that, on every resume, reconnects or resubscribes the shared
 * websocket and, when Persistence reports that validation is required, asks the user to
 * re-authenticate with a biometric prompt or a password dialog. A local broadcast receiver,
 * registered in onCreate and unregistered in onDestroy, finishes the activity when a login is
 * needed and either forwards or finishes on an alarm. The fields mBiometricPrompt and
 * mPasswordAlert act as a shared guard: neither the prompt nor the dialog starts while either is
 * set, and onPause cancels and clears both so the next onResume can validate again. Successful
 * validation ends in userValidated.
 */
package com.telvilix.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.AccountUser;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.Persistence;
import com.telvilix.widgets.CustomEditText;

import java.util.concurrent.Executor;

public class BaseActivity extends BaseBrandedActivity {
    LocalBroadcastManager mBroadcastMan;
    BiometricPrompt mBiometricPrompt;
    AlertDialog mPasswordAlert;

    /**
     * Reads the platform's own status bar dimension; if that resource is missing (id 0) it falls
     * back to 24 dp rounded up, e.g. density 2.75 gives ceil(66.0) = 66 px.
     */
    int getStatusBarHeight() {
        Resources resources = getResources();
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : (int) Math.ceil(24 * resources.getDisplayMetrics().density);
    }

    /**
     * Runs from onResume. Biometrics take priority when allowed; otherwise the password dialog
     * opens without an error. With no validation required, the background time is saved with
     * TWO_WEEKS, the same call userValidated makes.
     */
    void maybeValidateUser() {
        if (Persistence.isValidationRequired()) {
            if (Persistence.allowBiometrics()) {
                useBiometrics();
            } else {
                showPasswordDialog(false);
            }
        } else {
            Persistence.saveBackgroundTime(Persistence.TWO_WEEKS);
        }
    }

    private final BroadcastReceiver mLogoutReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // When we hear that we need to login, finish
            String action = intent.getAction();
            // Broadcasts with no action are ignored, and actions other than the two registered
            // ones fall through with no effect.
            if (TextUtils.isEmpty(action)) {
                return;
            } else if (action.equals("ACTION_LOGIN_NEEDED")) {
                finish();
            } else if (action.equals("ACTION_ALARM_RECEIVED")) {
                // MainActivity gets the alarm intent through onNewIntent, which also stores it
                // with setIntent.
                if (BaseActivity.this instanceof MainActivity) {
                    BaseActivity.this.onNewIntent(intent);
                } else {
                    // If we are not on the main activity, we need to kill this activity
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBroadcastMan = LocalBroadcastManager.getInstance(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("ACTION_ALARM_RECEIVED");
        filter.addAction("ACTION_LOGIN_NEEDED");
        mBroadcastMan.registerReceiver(mLogoutReceiver, filter);
        // Demo mode lives in a static on App, so it is restored here from the value written in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("demo_mode")) {
            App.sDemoMode = savedInstanceState.getBoolean("demo_mode");
        }
        // If weak biometrics cannot authenticate, biometrics are
        // switched off in Persistence. Validation then goes straight to the password dialog, which
        // also drops its biometric button.
        if (BiometricManager.from(this).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) != BiometricManager.BIOMETRIC_SUCCESS) {
            Persistence.setAllowBiometrics(false);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Makes later getIntent calls return the newest intent, including alarm intents forwarded
        // by the receiver.
        setIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate, since the receiver holds a reference to this
        // activity.
        mBroadcastMan.unregisterReceiver(mLogoutReceiver);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        // The toolbar's home arrow behaves the same as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // Clearing both guard fields lets the next onResume start validation again; the prompt
        // callback returns on ERROR_CANCELED without opening the password dialog.
        if (mBiometricPrompt != null) {
            mBiometricPrompt.cancelAuthentication();
            mBiometricPrompt = null;
        }
        if (mPasswordAlert != null) {
            mPasswordAlert.dismiss();
            mPasswordAlert = null;
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A finishing activity, for example one the logout receiver has just finished, skips
        // reconnecting and validation.
        if (isFinishing()) {
            return;
        }
        // With a network connection, an open socket only resubscribes to its channels, while a
        // closed one connects.
        if (App.isConnected()) {
            SharedWebSocket webSocket = SharedWebSocket.getInstance();
            if (webSocket.isConnected()) {
                webSocket.subscribeToChannels();
            } else {
                webSocket.connect();
            }
        }
        // This player activity still reconnects the socket but is never asked to validate.
        if (this instanceof EzVizLivePlayerActivity) {
            return;
        }
        maybeValidateUser();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        outState.putBoolean("demo_mode", App.sDemoMode);
        super.onSaveInstanceState(outState);
    }

    void showPasswordDialog(boolean wasWrong) {
        // Does nothing while a prompt or dialog is active, so every caller that retries must clear
        // both fields first.
        if (mBiometricPrompt != null || mPasswordAlert != null) {
            return;
        }
        // Get username and password to validate with
        final Intent intent = new Intent("ACTION_LOGIN_NEEDED");
        // An empty decrypted token sends the login-needed broadcast, which finishes every
        // registered BaseActivity, then starts LoginActivity with reLogin in a new, cleared task.
        final String token = EncryptionManager.decrypt(Persistence.getBiometricToken());
        if (TextUtils.isEmpty(token)) {
            mBroadcastMan.sendBroadcast(intent);
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("reLogin", true);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(login);
            finish();
            return;
        }
        // TextUtils.split takes a regex, so the pipes are escaped. "ann||pw1" gives ["ann",
        // "pw1"]; "ann" or "a||b||c" gives 1 or 3 values and goes to login, without the reLogin
        // extra.
        final String[] values = TextUtils.split(token, "\\|\\|");
        if (values.length != 2) {
            mBroadcastMan.sendBroadcast(intent);
            Intent login = new Intent(this, LoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(login);
            finish();
            return;
        }
        final String userName = values[0];
        final String checkPass = values[1];
        @SuppressLint("InflateParams") View alertView = LayoutInflater.from(this).inflate(R.layout.dialog_resume_password, null);
        CustomEditText editText = alertView.findViewById(R.id.username);
        final CustomEditText passEdit = alertView.findViewById(R.id.password);
        // The username is shown obscured and cannot be edited; only the password is typed.
        editText.setText(AccountUser.obscureUsername(userName));
        editText.setEnabled(false);
        if (App.sDemoMode) {
            passEdit.setText("demo1234");
        }
        // wasWrong is true only on the retry after a mismatched password, which puts an error on
        // the password field.
        if (wasWrong) {
            passEdit.setError(getString(R.string.error_incorrect_login));
        } else {
            passEdit.setError(null);
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        // Back and outside taps cannot dismiss the dialog, so only its buttons end validation.
        builder.setCancelable(false);
        builder.setTitle(R.string.app_login_to_continue_title);
        // This button exists only while biometrics are allowed; it clears both fields first,
        // because useBiometrics would otherwise return at its guard.
        if (Persistence.allowBiometrics()) {
            builder.setNeutralButton(R.string.biometric_login_title, (dialog, which) -> {
                mBiometricPrompt = null;
                mPasswordAlert = null;
                useBiometrics();
            });
        }
        // Exit sends the same login-needed broadcast and restarts the app at LoginActivity in a
        // cleared task.
        builder.setNegativeButton(R.string.keypad_exit, (dialog, which) -> {
            mBroadcastMan.sendBroadcast(intent);
            Intent login = new Intent(BaseActivity.this, LoginActivity.class);
            login.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(login);
            finish();
        });
        // The typed text is compared with the stored password; on a mismatch the fields are
        // cleared first so the recursive call passes its guard and reopens with an error.
        builder.setPositiveButton(R.string.app_continue, (dialog, which) -> {
            mBiometricPrompt = null;
            mPasswordAlert = null;
            final String pass = passEdit.getText().toString();
            if (checkPass.equals(pass)) {
                userValidated();
            } else {
                showPasswordDialog(true);
            }
        });
        mPasswordAlert = builder.create();
        // Focus and branding are applied on show, once the dialog's window and buttons exist.
        mPasswordAlert.setOnShowListener(dialog -> {
            passEdit.requestFocus();
            Branding.getInstance().applyBranding(mPasswordAlert);
        });
        if (isFinishing()) {
            return;
        }
        mPasswordAlert.show();
    }

    void useBiometrics() {
        if (mBiometricPrompt != null || mPasswordAlert != null) {
            return;
        }
        // Callbacks run on the main thread, so they can touch the fields and show the dialog
        // directly.
        Executor executor = ContextCompat.getMainExecutor(this);
        mBiometricPrompt = new BiometricPrompt(this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);
                // Other errors, including the "use credentials" negative button, fall back to the
                // password dialog.
                mBiometricPrompt = null;
                if (errorCode == BiometricPrompt.ERROR_CANCELED) {
                    return;
                }
                showPasswordDialog(false);
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);
                mBiometricPrompt = null;
                userValidated();
            }
        });
        // Without required confirmation, a passive biometric such as a face match completes
        // without an extra tap.
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_login_title))
                .setSubtitle(getString(R.string.biometric_login_prompt))
                .setNegativeButtonText(getString(R.string.biometric_login_use_credentials))
                .setConfirmationRequired(false)
                .build();
        mBiometricPrompt.authenticate(promptInfo);
    }

    /**
     * Records the background time with TWO_WEEKS after a successful password or biometric check.
     */
    void userValidated() {
        Persistence.saveBackgroundTime(Persistence.TWO_WEEKS);
    }
}
