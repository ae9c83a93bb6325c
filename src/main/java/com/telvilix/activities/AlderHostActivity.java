package com.telvilix.activities;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.telvilix.fragments.alder.PlugInKeypadFragment;

import com.telvilix.R;

/**
 * The keypad setup wizard of a system (EXTRA_DEVICE_ID), from plugging the keypad in onwards; each step replaces the one before in the content frame.
 */
public class AlderHostActivity extends BaseActivity {

    public static final String EXTRA_DEVICE_ID = "EXTRA_DEVICE_ID";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isFinishing()) {
            return;
        }
        setContentView(R.layout.activity_fragment_host);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.keypad_setup);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_detail, PlugInKeypadFragment.newInstance(
                            getIntent().getStringExtra(EXTRA_DEVICE_ID)), "plug_in")
                    .commit();
        }
    }
}
