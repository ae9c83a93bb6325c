/*
 * Runs after the app itself is updated. Below Android 10, a missing storage permission sends a
 * local "ACTION_LOGIN_NEEDED" broadcast and stops. Otherwise it fetches and activates Firebase
 * Remote Config, and refreshes feature access only when the shared HTTP client's token is
 * refreshable.
 */
package com.telvilix.receivers;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.util.Features;

public class PackageUpdatedReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Ignore all other actions.
        if (!Intent.ACTION_MY_PACKAGE_REPLACED.equals(intent.getAction())) {
            return;
        }

        // Below Android 10, ask for a new login when the storage permission is missing.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(context, Manifest.permission
                        .WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // The broadcast is local, so it reaches only receivers registered with
            // LocalBroadcastManager in this process.
            Intent i = new Intent("ACTION_LOGIN_NEEDED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(i);
            return;
        }

        // Fetch and activate the remote config.
        FirebaseRemoteConfig.getInstance().fetchAndActivate();

        SharedHttpClient httpClient = SharedHttpClient.getInstance();
        // The features refresh is asynchronous with a null argument, and this receiver does not
        // wait for it.
        if (httpClient.getToken().isRefreshable()) {
            // Attempt to update the features access.
            Features.getInstance().updateAsync(null);
        }
    }
}
