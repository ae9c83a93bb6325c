/*
 * Loads the agreement page named by remote config into a WebView with accept and decline buttons.
 * Accepting stores the remote eula_version on the current user and opens the main screen.
 * Declining, or back, broadcasts that login is needed and restarts the task at the login screen.
 */
package com.telvilix.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.widget.Toolbar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.R;
import com.telvilix.users.AccountUser;

/**
 * Shown after sign-in while the user has not accepted the current user agreement ("eula_version").
 * Accepting records that version and opens the main screen; declining signs out.
 */
public class AcceptanceActivity extends BaseBrandedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acceptance);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(R.string.user_agreement);

        WebView webView = findViewById(R.id.web_view);
        // A plain WebViewClient keeps link navigation inside the view instead of handing it to a
        // browser.
        webView.setWebViewClient(new WebViewClient());
        String url = FirebaseRemoteConfig.getInstance().getString("url_eula");
        // With no URL set the page stays blank, but both buttons still work.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }

        findViewById(R.id.accept).setOnClickListener(v -> accept());
        findViewById(R.id.decline).setOnClickListener(v -> decline());

        // Back does not skip the agreement: it counts as declining.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                decline();
            }
        });
    }

    private void accept() {
        // The remote value is a long and is narrowed to int for storage.
        AccountUser.getSelf().saveEulaVersion((int) FirebaseRemoteConfig.getInstance().getLong("eula_version"));
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    private void decline() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ACTION_LOGIN_NEEDED"));
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("reLogin", true);
        // CLEAR_TASK with NEW_TASK drops every activity in the task, leaving the login screen
        // alone.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
