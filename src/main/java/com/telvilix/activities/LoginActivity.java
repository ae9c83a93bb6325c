/*
 * Runs the sign-in screen. On creation it leaves demo mode, deletes stored notifications and
 * resets the last sync time, then wires up the username and password form, an optional biometric
 * switch and button, a password-recovery dialog and tappable agreement links. Each start runs a
 * permission chain: notifications on Android 13 and later, then external storage below Android 10.
 * The chain ends in maybeAutoLogin, which may open the biometric prompt. Typed and biometric
 * sign-in both fill mUsername and mPassword and run LoginTask, which calls the login, self and
 * account-user endpoints, stores the token and an encrypted username||password token, then opens
 * the main or acceptance screen. Background failures come back as numeric progress codes, which
 * onProgressUpdate turns into snackbars and dialogs.
 */
package com.telvilix.activities;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.biometric.BiometricManager;
import androidx.biometric.BiometricPrompt;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.branding.Branding;
import com.telvilix.content.BrandingTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.content.UsersTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.users.AccountUser;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Demo;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.NotificationUtil;
import com.telvilix.util.Persistence;
import com.telvilix.util.Token;
import com.telvilix.widgets.CustomEditText;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

import uk.co.senab.bitmapcache.CacheableBitmapDrawable;

public class LoginActivity extends BaseBrandedActivity implements View.OnClickListener {
    private static final String TAG = "LoginActivity";

    /**
     * One worker thread shared by the branding image, login and recovery tasks, so they run one at
     * a time in the order submitted; onDestroy shuts it down.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newSingleThreadExecutor();
    /**
     * The next step depends on which permission mRequestedPermission says was launched, not on
     * whether it was granted. A denial still moves the chain on: notifications lead to the storage
     * check, and storage leads to maybeAutoLogin.
     */
    private final ActivityResultLauncher<String> mStartPermissionCheckForResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), granted -> {
        if (POST_NOTIFICATIONS.equals(this.mRequestedPermission)) {
            maybeGetSdCardPermission();
        } else if (WRITE_EXTERNAL_STORAGE.equals(this.mRequestedPermission)) {
            maybeAutoLogin();
        }
    });

    private ImageView mDealerLogo;
    private BiometricPrompt mBiometricPrompt;
    private AlertDialog mAlert;

    private CustomEditText mUsernameView;
    private CustomEditText mPasswordView;

    /**
     * Non-null while a login is in flight, so attemptLogin returns early; LoginTask.onCanceled
     * sets it back to null.
     */
    private LoginTask mLoginTask;
    private RecoveryTask mRecoverTask;

    private SwitchCompat mUseBio;
    private ImageView mBiometricButton;
    private Button mSignIn;
    private Button mResetButton;

    /**
     * Credentials read by LoginTask. They are set by attemptLogin or from the decrypted biometric
     * token; mUsername is also updated by the recovery dialog's username field.
     */
    private String mUsername;
    private String mPassword;
    /**
     * Last text typed into the recovery email field. It is kept between dialog openings so the
     * show listener can refill it, and it is cleared after a successful reset request.
     */
    private String mEmail;
    /**
     * Set just before every permission launch so the shared result callback knows which step
     * follows.
     */
    private String mRequestedPermission;

    /**
     * Re-enables the sign-in button. It is scheduled with a 60000 ms argument after a rate-limit
     * response (code 6), and cancel is called on it when either field is edited or the activity is
     * destroyed.
     */
    HandledRunnable mSigninEnableRunner = new HandledRunnable() {
        @Override
        public void run() {
            mSignIn.setEnabled(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Entering this screen turns demo mode off, runs Demo.cleanup, deletes every row under the
        // notifications URI (a null selection matches all rows) and sets the last sync time to 0.
        App.sDemoMode = false;
        Demo.cleanup();
        App.getInstance().getContentResolver().delete(NotificationsTable.CONTENT_URI, null, null);
        Persistence.saveLastSyncTime(0L);

        mSignIn = findViewById(R.id.sign_in_button);
        mSignIn.setOnClickListener(this);

        final TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit cancels the pending 60-second re-enable. If a form field has focus,
                // sign-in is enabled at once, so editing after codes 2, 3, 5, 6 or 7 makes the
                // button usable again.
                mSigninEnableRunner.cancel();
                if (mUsernameView.hasFocus() || mPasswordView.hasFocus()) {
                    mSignIn.setEnabled(true);
                }
            }
        };

        // Set up the login form.
        mUsernameView = findViewById(R.id.username);
        final String username = Persistence.getUsername();
        // The saved username is only shown in obscured form. attemptLogin spots the bullet
        // character this leaves in the field and swaps the real stored name back in.
        mUsernameView.setText(AccountUser.obscureUsername(username));
        mUsernameView.addTextChangedListener(textWatcher);
        mPasswordView = findViewById(R.id.password);
        mPasswordView.setOnEditorActionListener((textView, id, keyEvent) -> {
            // The login action id, the IME Go action or an Enter key event all submit; returning
            // true consumes the event so the keyboard does nothing further.
            if (id == R.id.login || id == EditorInfo.IME_ACTION_GO || ((keyEvent != null) && (keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                attemptLogin();
                return true;
            }
            return false;
        });
        mPasswordView.addTextChangedListener(textWatcher);

        mBiometricButton = findViewById(R.id.biometric);
        mBiometricButton.setOnClickListener(this);

        mUseBio = findViewById(R.id.use_biometric);
        final BiometricManager biometricManager = BiometricManager.from(this);
        // The switch is offered only when weak biometrics can
        // authenticate. Otherwise the flag and stored token are cleared so no prompt can start.
        if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_WEAK) == BiometricManager.BIOMETRIC_SUCCESS) {
            mUseBio.setVisibility(View.VISIBLE);

            // Toggling persists the choice. Turning it on shows the button only if a token is
            // already stored; turning it off also deletes the stored token.
            mUseBio.setOnCheckedChangeListener((compoundButton, b) -> {
                Persistence.setAllowBiometrics(b);

                if (b) {
                    if (TextUtils.isEmpty(Persistence.getBiometricToken())) {
                        mBiometricButton.setVisibility(View.GONE);
                    } else {
                        mBiometricButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    Persistence.deleteBiometricToken();
                    mBiometricButton.setVisibility(View.GONE);
                }
            });

            // Setting the saved value after the listener is attached lets the listener apply the
            // matching button visibility whenever this changes the switch's state.
            mUseBio.setChecked(Persistence.allowBiometrics());
        } else {
            Persistence.setAllowBiometrics(false);
            Persistence.deleteBiometricToken();
            mUseBio.setVisibility(View.GONE);
            mBiometricButton.setVisibility(View.GONE);
        }

        mDealerLogo = findViewById(R.id.dealer_logo);
        // Reads the logo from the bitmap cache on mTaskExecutor; UpdateBrandingImage falls back to
        // the bundled logo when the cache has none.
        new UpdateBrandingImage().execute(true);

        Button forgotButton = findViewById(R.id.forgot);
        forgotButton.setOnClickListener(this);

        getIntent().removeExtra("reLogin");

        final String eula = getString(R.string.user_agreement);
        final String privacy = getString(R.string.privacy_policy);
        final ClickableSpan eulaSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", eula);
                // The URL is read from remote config at tap time, so the latest fetched value is
                // used.
                intent.putExtra("url", FirebaseRemoteConfig.getInstance().getString("url_eula"));
                startActivity(intent);
            }
        };

        final ClickableSpan privacySpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LoginActivity.this, WebViewActivity.class);
                intent.putExtra("title", privacy);
                intent.putExtra("url", FirebaseRemoteConfig.getInstance().getString("url_privacy"));
                startActivity(intent);
            }
        };

        // The agreement span starts at index 0, so the formatted text must begin with the
        // agreement title. The privacy span is located with indexOf. For example, in "User
        // Agreement and Privacy Policy" the first span covers 0 to 14 and privacyIndex is 19, so
        // the second covers 19 to 33.
        final String fullText = getString(R.string.eula_and_privacy, eula, privacy);
        final int privacyIndex = fullText.indexOf(privacy);
        final SpannableString spannableString = new SpannableString(fullText);
        spannableString.setSpan(eulaSpan, 0, eula.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(privacySpan, privacyIndex, privacyIndex + privacy.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        TextView tv = findViewById(R.id.terms);
        tv.setText(spannableString);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.login_menu, menu);

        // Returning false keeps the menu from being shown, so the demo item is only reachable when
        // the show_demo_mode resource is true.
        return getResources().getBoolean(R.bool.show_demo_mode);
    }

    @Override
    protected void onDestroy() {
        // Once shut down the executor takes no new tasks; work already queued still runs.
        mTaskExecutor.shutdown();

        mSigninEnableRunner.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.demo_mode) {
            setupDemo();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // The chain runs on every start and ends in maybeAutoLogin, so the biometric prompt can
        // open again each time the screen returns to the foreground.
        maybeGetPostPermission();
    }

    @Override
    protected void onStop() {
        // Both fields are nulled after cancelling or dismissing, so the useBiometrics guard and
        // later dialogs are not blocked. An interrupted dialog is not reopened, but onStart runs
        // the permission chain again.
        if (mBiometricPrompt != null) {
            mBiometricPrompt.cancelAuthentication();
            mBiometricPrompt = null;
        }

        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onStop();
    }

    private void attemptLogin() {
        // Only one login may be in flight; repeated taps or Enter presses are ignored until
        // LoginTask clears the field.
        if (mLoginTask != null) {
            return;
        }

        // Reset errors.
        mUsernameView.setError(null);
        mPasswordView.setError(null);

        String username = mUsernameView.getText().toString();
        // Any bullet means the field still holds the obscured saved name, so the stored name is
        // used. Text typed without a bullet is used as entered.
        if (username.contains("•")) {
            username = Persistence.getUsername();
        }
        String password = mPasswordView.getText().toString();

        // A password is required.
        if (TextUtils.isEmpty(password)) {
            // The password is checked first, so when both fields are empty only the password error
            // and focus are shown.
            mPasswordView.setError(getString(R.string.error_field_required));
            mPasswordView.requestFocus();
            return;
        }

        // A username is required.
        if (TextUtils.isEmpty(username)) {
            mUsernameView.setError(getString(R.string.error_field_required));
            mUsernameView.requestFocus();
            return;
        }

        mUsername = username;
        mPassword = password;

        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden so the progress snackbar anchored to the form can be seen.
        imm.hideSoftInputFromWindow(mUsernameView.getWindowToken(), 0);

        // A quick connectivity check before starting; LoginTask checks again on its thread and
        // reports code 1 if the connection has gone.
        if (App.isConnected()) {
            mLoginTask = new LoginTask(mTaskExecutor);
            mLoginTask.execute(true);
        } else {
            StyledSnackbar.make(mUsernameView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
        }
    }

    private void deleteBiometricToken() {
        Persistence.deleteBiometricToken();
        // INVISIBLE, unlike the GONE used by the switch listener, keeps the button's layout space.
        mBiometricButton.setVisibility(View.INVISIBLE);
    }

    private void maybeAutoLogin() {
        // The returned instance is not used; the call is made each time the permission chain
        // finishes.
        NotificationUtil.getInstance();

        final String cipherToken = Persistence.getBiometricToken();
        // The prompt opens automatically only when biometrics are allowed and a token is stored;
        // otherwise the button is hidden.
        if (!Persistence.allowBiometrics() || TextUtils.isEmpty(cipherToken)) {
            mBiometricButton.setVisibility(View.INVISIBLE);
        } else {
            useBiometrics();
            mBiometricButton.setVisibility(View.VISIBLE);
        }
    }

    private void maybeGetPostPermission() {
        // On Android 13 and later without the grant, a rationale dialog is shown first if the
        // system asks for one, otherwise the request is launched directly. Older versions, or an
        // existing grant, skip straight to the storage step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && ContextCompat.checkSelfPermission(this, POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, POST_NOTIFICATIONS)) {
                showNotificationPermissionRationale();
            } else {
                mRequestedPermission = POST_NOTIFICATIONS;
                mStartPermissionCheckForResult.launch(POST_NOTIFICATIONS);
            }
        } else {
            maybeGetSdCardPermission();
        }
    }

    private void maybeGetSdCardPermission() {
        // Storage access is requested only below Android 10 and only after the disclosure dialog;
        // otherwise the chain goes straight to auto-login.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && ContextCompat.checkSelfPermission(this, WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            showDisclosure(WRITE_EXTERNAL_STORAGE);
        } else {
            maybeAutoLogin();
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.biometric) {
            useBiometrics();
        } else if (id == R.id.forgot) {
            showRecoveryDialog();
        } else if (id == R.id.sign_in_button) {
            attemptLogin();
        }
    }

    private void setupDemo() {
        // The flag is set before any background work, and the demo path opens MainActivity without
        // running LoginTask.
        App.sDemoMode = true;

        // Runs on App.sMainExecutor rather than mTaskExecutor.
        new AsyncTask<Void, Void, Void>(App.sMainExecutor) {
            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(findViewById(R.id.root_coord), R.string.dialog_preparing_demo_title, Snackbar.LENGTH_LONG).show();
            }

            @Override
            protected Void doInBackground(Void... voids) {
                // The token uses the same username||password form that the biometric success path
                // splits into exactly two parts.
                Persistence.saveBiometricToken(EncryptionManager.encrypt("johndoe||demo1234"));

                Demo.initPanel();

                return null;
            }

            @Override
            protected void onPostExecute(Void o) {
                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }.execute(true);
    }

    /**
     * The dialog cannot be cancelled. "Not now" continues to maybeAutoLogin without a request;
     * "Agree" launches the request, and its result callback continues the chain.
     */
    private void showDisclosure(@NonNull final String permission) {
        final String msg = getString(R.string.audio_file_use_message, getString(R.string.app_name));
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.user_data_title);
        builder.setMessage(msg);
        builder.setNegativeButton(R.string.not_now, (dialogInterface, i) -> maybeAutoLogin());
        builder.setPositiveButton(R.string.agree, (dialogInterface, i) -> {
            mRequestedPermission = permission;
            mStartPermissionCheckForResult.launch(permission);
        });

        mAlert = builder.create();
        // Branding is applied from the show listener, once the dialog's views exist.
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showLockedDialog(String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.account_locked_title);
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, null);

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        // The dialog is built and stored in mAlert before the finishing check; it is only shown if
        // the activity is not finishing.
        if (isFinishing()) {
            return;
        }

        mAlert.show();
    }

    private void showNotificationPermissionRationale() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setTitle(R.string.dialog_notification_permission_title);
        builder.setMessage(R.string.dialog_notification_permission_msg);
        // OK is the only button on this non-cancelable dialog, so the chain always continues
        // through the notification request.
        builder.setPositiveButton(android.R.string.ok, (dialog, i) -> {
            mRequestedPermission = POST_NOTIFICATIONS;
            mStartPermissionCheckForResult.launch(POST_NOTIFICATIONS);
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showRecoveryDialog() {
        LayoutInflater factory = LayoutInflater.from(this);
        View textEntryView = factory.inflate(R.layout.dialog_reset_password_input, null);
        final CustomEditText usernameView = textEntryView.findViewById(R.id.username_input_box);
        final CustomEditText emailView = textEntryView.findViewById(R.id.email_input_box);

        if (!TextUtils.isEmpty(mUsername)) {
            // setText runs before the watcher below is attached, so mUsername keeps the real name,
            // not the obscured text, unless the user edits the field.
            usernameView.setText(AccountUser.obscureUsername(mUsername));
        }
        usernameView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mUsername = usernameView.getText().toString();
                mResetButton.setEnabled(!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mEmail) && mEmail.contains("@") && mEmail.contains("."));
            }
        });

        emailView.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mEmail = emailView.getText().toString();
                mResetButton.setEnabled(!TextUtils.isEmpty(mUsername) && !TextUtils.isEmpty(mEmail) && mEmail.contains("@") && mEmail.contains("."));
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_reset_password_title);
        builder.setView(textEntryView);
        builder.setNegativeButton(android.R.string.cancel, null);
        // The dialog closes on this click either way; a second request is not started while
        // mRecoverTask is still running.
        builder.setPositiveButton(R.string.request_reset, (dialog, which) -> {
            if (App.isConnected()) {
                if (mRecoverTask == null) {
                    mRecoverTask = new RecoveryTask();
                    mRecoverTask.execute(true);
                }
            } else {
                StyledSnackbar.make(mUsernameView, R.string.not_connected_to_service,
                        Snackbar.LENGTH_LONG).show();
            }
        });

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> {
            // The button is fetched and disabled first. setText(mEmail) then fires the email
            // watcher, which re-enables the button right away if the remembered email and username
            // already pass the checks.
            mResetButton = mAlert.getButton(DialogInterface.BUTTON_POSITIVE);
            mResetButton.setEnabled(false);
            emailView.setText(mEmail);

            Branding.getInstance().applyBranding(mAlert);
        });
        if (isFinishing()) {
            return;
        }

        mAlert.show();
    }

    private void showUserNotSupported() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dlg_user_type_not_supported_title);
        builder.setMessage(R.string.dlg_user_type_not_supported_msg);
        builder.setPositiveButton(android.R.string.ok, null);

        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        mAlert.show();
    }

    private void showWait60Dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.too_many_attempts_title);
        builder.setMessage(R.string.too_many_attempts_message);
        builder.setPositiveButton(android.R.string.ok, null);

        // Paired with the 60-second delayed re-enable that code 6 schedules in onProgressUpdate.
        mAlert = builder.create();
        mAlert.setOnShowListener(dialog -> Branding.getInstance().applyBranding(mAlert));
        if (isFinishing()) {
            return;
        }

        mAlert.show();
    }

    private void useBiometrics() {
        // Only one prompt at a time; every callback below nulls the field so a new prompt can be
        // started.
        if (mBiometricPrompt != null) {
            return;
        }

        // Reset errors.
        mUsernameView.setError(null);
        mPasswordView.setError(null);

        // The main executor makes the callbacks run on the UI thread, where they touch views and
        // start tasks.
        final Executor executor = ContextCompat.getMainExecutor(this);
        mBiometricPrompt = new BiometricPrompt(LoginActivity.this, executor, new BiometricPrompt.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errorCode, @NonNull CharSequence errString) {
                super.onAuthenticationError(errorCode, errString);

                mBiometricPrompt = null;
            }

            @Override
            public void onAuthenticationFailed() {
                super.onAuthenticationFailed();

                mBiometricPrompt = null;
            }

            @Override
            public void onAuthenticationSucceeded(@NonNull BiometricPrompt.AuthenticationResult result) {
                super.onAuthenticationSucceeded(result);

                mBiometricPrompt = null;

                final String decryptedToken = EncryptionManager.decrypt(Persistence.getBiometricToken());
                // TextUtils.split takes a regex, hence the escaped bars. "name||secret" gives two
                // parts; any other count, such as a password that itself contains "||", is ignored
                // without a message.
                final String[] split = TextUtils.split(decryptedToken, "\\|\\|");
                if (split.length != 2) {
                    return;
                }

                // An empty password field is how onProgressUpdate tells a biometric attempt from a
                // typed one when code 2 arrives.
                mPasswordView.setText(null);
                mUsername = split[0];
                mPassword = split[1];

                if (App.isConnected()) {
                    mLoginTask = new LoginTask(mTaskExecutor);
                    mLoginTask.execute(true);
                } else {
                    StyledSnackbar.make(mUsernameView, R.string.toast_no_network, Snackbar.LENGTH_LONG).show();
                }
            }
        });

        boolean reLogin = getIntent().getBooleanExtra("reLogin", false);
        // Explicit confirmation is required only when the intent's reLogin extra is true.
        final BiometricPrompt.PromptInfo promptInfo = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(getString(R.string.biometric_login_title))
                .setSubtitle(getString(R.string.biometric_login_prompt))
                .setNegativeButtonText(getString(R.string.biometric_login_use_credentials))
                        .setConfirmationRequired(reLogin)
                .build();
        mBiometricPrompt.authenticate(promptInfo);
    }

    /**
     * Reads the logo under the "dealer_logo" key from the in-memory bitmap cache on the worker
     * thread; cancelled and completed runs show the result the same way.
     */
    private final class UpdateBrandingImage extends AsyncTask<Void, Void, CacheableBitmapDrawable> {
        public UpdateBrandingImage() {
            super(mTaskExecutor);
        }

        @Override
        protected CacheableBitmapDrawable doInBackground(Void... params) {
            return App.sBitmapLruCache.get("dealer_logo");
        }

        @Override
        protected void onCanceled(CacheableBitmapDrawable result) {
            // Views are left alone once the activity is finishing.
            if (LoginActivity.this.isFinishing()) {
                return;
            }

            mDealerLogo.setImageDrawable(null);
            if (result == null) {
                mDealerLogo.setImageResource(R.drawable.logo_horizontal);
            } else {
                mDealerLogo.setImageDrawable(result);
            }
        }

        @Override
        protected void onPostExecute(CacheableBitmapDrawable result) {
            onCanceled(result);
        }
    }

    /**
     * Runs the sign-in sequence on mTaskExecutor. Failures are reported through publishProgress
     * codes, and the Boolean result decides whether to leave the screen.
     */
    private class LoginTask extends AsyncTask<Void, Integer, Boolean> {
        private Snackbar mSnackbar;

        public LoginTask(ThreadPoolExecutor taskExecutor) {
            super(taskExecutor);
        }

        @Override
        protected void onPreExecute() {
            mSnackbar = StyledSnackbar.make(mUsernameView, R.string.prog_dialog_sign_in_title, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();

            // Compared without regard to case. A different username removes the stored biometric
            // token before the attempt.
            if (!mUsername.equalsIgnoreCase(Persistence.getUsername())) {
                deleteBiometricToken();
            }
        }

        @Override
        protected void onCanceled() {
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }

            mLoginTask = null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            // Codes: 1 no connection, 2 invalid_grant, 3 user type not allowed, 4 any other error
            // or exception (handled by default), 5 attempts limit, 6 rate limit, 7 still locked.
            // The button is disabled first; only 1 and default re-enable it at once, 6 re-enables
            // after 60 s, and the rest wait for a field edit.
            final int error = values[0];

            mSignIn.setEnabled(false);
            switch (error) {
                case 1 -> {
                    StyledSnackbar.make(mUsernameView, R.string.not_connected_to_service, Snackbar.LENGTH_LONG).show();
                    mSignIn.setEnabled(true);
                }
                case 2 -> {
                    StyledSnackbar.make(mUsernameView, R.string.error_incorrect_login, Snackbar.LENGTH_LONG).show();

                    String temp = mPasswordView.getText().toString();
                    // An empty password field means the stored biometric credentials were used
                    if (TextUtils.isEmpty(temp)) {
                        deleteBiometricToken();
                    }
                }
                case 3 -> // User type not supported
                        showUserNotSupported();
                case 5 -> {
                    // User account locked
                    Object[] args = {mUsername};
                    showLockedDialog(getString(R.string.account_locked_message, args));
                }
                case 6 -> {
                    // User must wait 60 seconds
                    showWait60Dialog();
                    mSigninEnableRunner.executeSingular(60000L);
                }
                case 7 -> {
                    // User account still locked
                    Object[] args = {mUsername};
                    showLockedDialog(getString(R.string.account_still_locked_message, args));
                }
                default -> {
                    StyledSnackbar.make(mUsernameView, R.string.login_failed_unknown, Snackbar.LENGTH_LONG).show();
                    mSignIn.setEnabled(true);
                }
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            if (!App.isConnected()) {
                publishProgress(1);
                return false;
            }

            // Stored credentials are cleared before the new login request.
            Persistence.clearCredentials();

            // Always start with a login call so we can get our authToken
            String jResult = AlulaRequest.login(mUsername, mPassword);

            try {
                // A response that is not JSON throws, which the catch below reports as code 4.
                JSONObject resultObj = new JSONObject(jResult);
                if (resultObj.has("error")) {
                    String error = resultObj.getString("error");
                    if ("invalid_grant".equalsIgnoreCase(error)) {
                        publishProgress(2);
                    } else if ("OAuthAttemptsLimit".equalsIgnoreCase(error)) {
                        // User locked
                        publishProgress(5);
                    } else if ("RateLimit".equalsIgnoreCase(error)) {
                        // User locked for 60 seconds
                        publishProgress(6);
                    } else if ("Locked".equalsIgnoreCase(error)) { // Account still locked
                        publishProgress(7);
                    } else {
                        publishProgress(4);
                    }

                    return false;
                }

                // Only after a response with no error is the token stored on the shared client,
                // cached and the username saved.
                Token token = SharedHttpClient.getInstance().getToken();
                token.processJSONObject(resultObj);
                token.saveToCache();

                Persistence.saveUsername(mUsername);

                // Get self info next
                jResult = AlulaRequest.getSelf();
                AlulaResponse.handleSelf(jResult, mUsername);

                SystemClock.sleep(500L);

                // Uses the API user id from the self record that handleSelf has just processed.
                jResult = AlulaRequest.getAccountUser(AccountUser.getSelf().getApiUserId());
                AlulaResponse.handleAccountUser(jResult);

                AccountUser user = AccountUser.forceReload();
                // A disallowed user type broadcasts ACTION_LOGIN_NEEDED locally and reports code 3
                // instead of continuing.
                if (!user.isAllowedType()) {
                    Intent intent = new Intent("ACTION_LOGIN_NEEDED");
                    LocalBroadcastManager.getInstance(LoginActivity.this).sendBroadcast(intent);

                    publishProgress(3);
                    return false;
                }
                // For users who can impersonate, stored branding rows are deleted and then
                // reloaded.
                if (user.canImpersonate()) {
                    // delete the branding before loading it again
                    getContentResolver().delete(BrandingTable.CONTENT_URI, null, null);

                    SystemClock.sleep(500L);

                    Branding.getInstance().load();
                }

                // Removes every stored user row except the signed-in user's.
                getContentResolver().delete(UsersTable.CONTENT_URI, "api_id != ?", new String[]{user.getApiUserId()});

                // Saved only at the end of a fully successful sequence, in the two-part form that
                // the biometric success callback splits.
                final String token2Encrypt = mUsername + "||" + mPassword;
                final String cipherToken = EncryptionManager.encrypt(token2Encrypt);
                Persistence.saveBiometricToken(cipherToken);
            } catch (Exception e) {
                e.printStackTrace();
                publishProgress(4);
                return false;
            }

            return true;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            // Snackbar and mLoginTask are cleaned up for both outcomes; on failure the user stays
            // on this screen with the message from onProgressUpdate.
            onCanceled();

            if (success) {
                Persistence.saveBackgroundTime(Persistence.TWO_WEEKS);

                Intent intent;
                // Users who have not accepted the EULA go to AcceptanceActivity instead of
                // MainActivity; either way this activity finishes.
                if (AccountUser.getSelf().isEulaAccepted()) {
                    intent = new Intent(LoginActivity.this, MainActivity.class);
                } else {
                    intent = new Intent(LoginActivity.this, AcceptanceActivity.class);
                }
                startActivity(intent);

                finish();
            }
        }
    }

    /**
     * Sends the recovery username and email. Success means the response holds a "result" object
     * whose "valid" is true; empty responses, missing objects and parse errors all count as
     * failure.
     */
    private class RecoveryTask extends AsyncTask<Void, Void, Boolean> {
        private Snackbar mSnackbar;

        RecoveryTask() {
            super(mTaskExecutor);
        }

        @Override
        protected void onPreExecute() {
            mSnackbar = StyledSnackbar.make(mUsernameView, R.string.requesting_reset, Snackbar.LENGTH_INDEFINITE);
            mSnackbar.show();
        }

        @Override
        protected void onCanceled() {
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }

            mRecoverTask = null;
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String response = AlulaRequest.requestPasswordRecovery(mUsername, mEmail);

            if (TextUtils.isEmpty(response)) {
                return false;
            }

            try {
                JSONObject payload = new JSONObject(response);
                payload = payload.optJSONObject("result");

                if (payload == null) {
                    return false;
                }

                // optBoolean returns false when "valid" is absent or not a boolean.
                return payload.optBoolean("valid");
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            // Dismisses the progress snackbar and clears mRecoverTask before mSnackbar is reused
            // for the outcome. Failure shows an indefinite snackbar whose retry reopens the dialog
            // with the remembered username and email.
            onCanceled();

            if (success) {
                mSnackbar = StyledSnackbar.make(mUsernameView, R.string.request_reset_success, Snackbar.LENGTH_LONG);

                mEmail = null;   // set the email to null if we succeed
            } else {
                mSnackbar = StyledSnackbar.make(mUsernameView, R.string.request_reset_fail, Snackbar.LENGTH_INDEFINITE);
                mSnackbar.setAction(R.string.retry, view -> showRecoveryDialog());
            }
            mSnackbar.show();
        }
    }
}
