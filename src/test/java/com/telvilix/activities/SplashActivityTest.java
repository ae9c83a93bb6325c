/*
 * Runs the launcher's entry point, SplashActivity, and checks where it routes: to the sign-in
 * screen once the welcome slides are marked as seen, and to WelcomeActivity when that flag was
 * never saved. The helper builds the splash screen from the manifest's launch intent and polls for
 * the activity it starts. The sign-in test also checks that the screen it reaches shows its fields
 * and an enabled sign-in button.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.util.Persistence;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    /** The activity the launcher's splash screen routes to; routing runs on the app's executor. */
    private static Intent routeFromLauncher() throws InterruptedException {
        // A device creates the manifest's providers on the main thread at start; Robolectric only when asked.
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        // The launch intent comes from the manifest, so the test fails if no launcher activity is
        // declared.
        Intent launch = App.getInstance().getPackageManager().getLaunchIntentForPackage(App.getInstance().getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Up to 500 rounds, each idling the main looper so results posted back from the executor
        // run, then sleeping 10 ms, which is at least 5 s in all.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(10);
        }
        throw new AssertionError("the splash screen routed nowhere");
    }

    @Test
    public void launcherBringsUpTheSignInScreenOnceTheWelcomeWasSeen() throws Exception {
        // The flag is saved before the splash screen starts, because routing reads it.
        Persistence.saveOnBoardingShown(true);
        Intent next = routeFromLauncher();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        // Built from the routed intent itself, and idled so the views finish laying out before
        // isShown is checked.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(login.findViewById(R.id.username).isShown());
        assertTrue(login.findViewById(R.id.password).isShown());
        View signIn = login.findViewById(R.id.sign_in_button);
        // The button must be both visible and enabled, not merely present.
        assertTrue(signIn.isShown() && signIn.isEnabled());
    }

    @Test
    public void firstStartShowsTheWelcomeSlides() throws Exception {
        assertEquals(WelcomeActivity.class.getName(), routeFromLauncher().getComponent().getClassName());
    }
}
