package com.telvilix.activities;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.fragments.panels.helix.dashboard.DashboardFragment;
import com.telvilix.util.Demo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The main screen as the demo opens it: the demo Helix system's dashboard. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDemoTest {

    @Before
    public void startDemo() {
        App.sDemoMode = true;
        Demo.initPanel();
    }

    @After
    public void endDemo() {
        Demo.destroy();
        Demo.cleanup();
        App.sDemoMode = false;
    }

    @Test
    public void demoSystemOpensOnItsDashboard() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.main_frame);
        assertTrue(String.valueOf(shown), shown instanceof DashboardFragment);
    }
}
