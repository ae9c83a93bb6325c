/*
 * Robolectric tests of three pages opened from MainActivity's navigation drawer in demo mode:
 * dealer info, about and live help. Setup starts the provider in foreground mode, clears the
 * devices, turns on the static demo flag, builds the demo panel and opens MainActivity. Each test
 * goes through open(), which selects the drawer item, checks which activity it started and builds
 * that activity from the recorded intent. The expected contact details come from the demo data,
 * and the expected URLs come from Firebase Remote Config values.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.util.Demo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The drawer's dealer info, about and live help pages (demo account). */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {
    private MainActivity mMain;

    @Before
    public void startDemo() {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY)
                .onStart(androidx.lifecycle.ProcessLifecycleOwner.get());
        App.getInstance().getContentResolver().delete(DevicesTable.CONTENT_URI, null, null);
        // sDemoMode is static, so it is set before Demo.initPanel and MainActivity, and endDemo
        // has to reset it.
        App.sDemoMode = true;
        Demo.initPanel();
        mMain = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Tears down in reverse order: the demo panel first, then the demo flag, and the session last.
     */
    @After
    public void endDemo() throws Exception {
        Demo.destroy();
        Demo.cleanup();
        App.sDemoMode = false;
        SignIn.leaveNoTrace();
    }

    /** Picks the drawer item and opens the screen it starts. */
    private <T extends Activity> T open(int item, Class<T> screen) {
        NavigationView drawer = mMain.findViewById(R.id.nav_view);
        // The item is handed straight to the activity's selection handler, so the drawer never has
        // to be opened.
        mMain.onNavigationItemSelected(drawer.getMenu().findItem(item));
        // Robolectric only records the intent, so the screen is built from it and the 500 ms of
        // simulated time lets it load.
        Intent next = shadowOf(mMain).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return activity;
    }

    private static String text(Activity activity, int id) {
        // Throws ClassCastException if the id is not a TextView, which would fail the test at that
        // point.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void dealerInfoShowsTheDealersContact() {
        DealerInfoActivity dealer = open(R.id.dealer, DealerInfoActivity.class);
        assertEquals("Your Dealer's Company Name", text(dealer, R.id.company));
        assertEquals("A Dealer Representative", text(dealer, R.id.contact));
        // Only the shape of the phone and email values is checked, not their exact text.
        assertTrue(text(dealer, R.id.phone).length() > 0);
        assertTrue(text(dealer, R.id.email).contains("@"));
    }

    @Test
    public void aboutShowsTheAppAndTheAgreementAndPrivacyTabs() throws InterruptedException {
        AboutActivity about = open(R.id.about, AboutActivity.class);
        TabLayout tabs = about.findViewById(R.id.pager_tabs);
        // Three tabs, with the privacy policy at index 2.
        assertEquals(3, tabs.getTabCount());
        assertEquals(about.getString(R.string.privacy_policy), String.valueOf(tabs.getTabAt(2).getText()));
        // The about list loads on its own thread.
        for (int i = 0; i < 300 && OnboardingTest.viewWithText(about.getWindow().getDecorView(), about.getString(R.string.app_name)) == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(10);
        }
        assertNotNull(OnboardingTest.viewWithText(about.getWindow().getDecorView(), about.getString(R.string.app_name)));

        ((ViewPager2) about.findViewById(R.id.view_pager)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // FragmentStateAdapter tags its fragments "f" plus the item id, which is the position by
        // default, so "f2" is the privacy page.
        WebView page = about.getSupportFragmentManager().findFragmentByTag("f2").requireView().findViewById(R.id.web_view);
        assertEquals(FirebaseRemoteConfig.getInstance().getString("url_privacy"), shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void liveHelpOpensItsPage() {
        AppCompatActivity help = open(R.id.live_help, WebViewActivity.class);
        assertEquals(help.getString(R.string.view_live_help), help.getSupportActionBar().getTitle());
        // The loaded URL must match the live_help_url value from Remote Config.
        assertEquals(FirebaseRemoteConfig.getInstance().getString("live_help_url"),
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
