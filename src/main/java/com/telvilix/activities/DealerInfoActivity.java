/*
 * Shows the dealer information fragment. In demo mode it first replaces the stored branding rows
 * with demo dealer data.
 */
package com.telvilix.activities;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.BrandingTable;
import com.telvilix.fragments.DealerInfoFragment;
import com.telvilix.util.Demo;

public class DealerInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) return;
        setContentView(R.layout.activity_device_detail);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (App.sDemoMode) {
            // A null selection deletes every branding row, so demo data replaces anything stored
            // each time the activity is created.
            getContentResolver().delete(BrandingTable.CONTENT_URI, null, null);
            Demo.createDealerInfo(getContentResolver());
        }
        // A new fragment replaces the container contents on every onCreate.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_detail, new DealerInfoFragment(), "dealer_info")
                .commitAllowingStateLoss();
    }
}
