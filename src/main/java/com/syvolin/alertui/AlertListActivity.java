/*
 * Shows a camera's alerts by hosting NewAlertFragment under a title bar, passing it the "uid"
 * extra of the starting intent.
 */
package com.syvolin.alertui;

import android.os.Bundle;

import com.syvolin.base.ui.SimpleBarRootActivity;

/** The alerts of one camera (extra "uid"). */
public class AlertListActivity extends SimpleBarRootActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_list);
        setTitle(R.string.alert_title);
        // Adds the fragment only on a fresh start; after recreation the fragment manager restores
        // it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, NewAlertFragment.newInstance(getIntent().getStringExtra("uid")))
                    .commit();
        }
    }
}
