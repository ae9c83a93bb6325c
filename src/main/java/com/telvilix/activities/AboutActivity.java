/*
 * Builds a toolbar with an up arrow over a ViewPager2 and its tabs, labelling each tab from a
 * string array by position and applying branding colours to both.
 */
package com.telvilix.activities;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.telvilix.R;
import com.telvilix.adapters.AboutViewPagerAdapter;
import com.telvilix.branding.Branding;

/**
 * About the app: version and licences, the user agreement and the privacy policy, one tab each.
 */
public class AboutActivity extends BaseBrandedActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tabbed_pager);
        setSupportActionBar(findViewById(R.id.toolbar));
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setTitle(R.string.about);
        }

        // The array must hold at least one title for each page of the adapter, or the lookup by
        // position fails.
        final String[] titles = getResources().getStringArray(R.array.about_tab_titles);
        ViewPager2 pager = findViewById(R.id.view_pager);
        pager.setAdapter(new AboutViewPagerAdapter(this));
        Branding.getInstance().applyBranding(pager);
        TabLayout tabs = findViewById(R.id.pager_tabs);
        Branding.getInstance().applyBrandingInverted(tabs);
        // attach() binds the tabs to the pager so swipes and tab taps stay in step.
        new TabLayoutMediator(tabs, pager, (tab, position) -> tab.setText(titles[position])).attach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up finishes the screen, returning to whichever screen opened it.
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
