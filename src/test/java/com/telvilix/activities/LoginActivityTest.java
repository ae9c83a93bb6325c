/*
 * Drives LoginActivity against a CloudServer holding one account, alice. Tests cover sign-in and
 * sign-out, a wrong password, the forgot-password dialog and demo mode from the options menu. Each
 * test opens the screen with start and acts on it. It then waits, with nextScreen, for an activity
 * the screen launches, or, with waitForText, for a string anywhere in the window. Both pump the
 * main looper between short real sleeps so network replies can post back. tearDown ends demo mode,
 * discards the shared HTTP client's token and closes the server, so no session carries over to the
 * next test.
 */
package com.telvilix.activities;

import com.telvilix.SignIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.navigation.NavigationView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.util.Demo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.time.Duration;

import standin.cloud.CloudServer;

/** The sign-in screen against the cloud stand-in: sign in and out, a wrong password, forgot password, demo mode. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = new CloudServer(0);
        CloudServer.Account alice = mCloud.addAccount("alice", "secret");
        alice.email = "alice@example.org";
        alice.eula = 1;
        // Set before any screen is built, so sign-in requests go to this server.
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        // The device is online: the active network reaches the internet.
        SignIn.goOnline();
    }

    @After
    public void tearDown() throws Exception {
        Demo.destroy();
        // The flag is cleared as well as destroying the demo data, so later tests start outside
        // demo mode.
        App.sDemoMode = false;
        // Drops any token a sign-in stored in the shared client, so the next test starts signed
        // out.
        SharedHttpClient.getInstance().getToken().discard();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
    }

    private static LoginActivity start() {
        return Robolectric.buildActivity(LoginActivity.class, new Intent(App.getInstance(), LoginActivity.class)).setup().get();
    }

    /**
     * Only fills in the fields and clicks; callers do the waiting.
     */
    private static void signIn(LoginActivity login, String username, String password) {
        ((EditText) login.findViewById(R.id.username)).setText(username);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
    }

    /** Waits for the activity to start another one of the app's screens (the system's permission prompt is passed by). */
    private static Intent nextScreen(Activity activity) throws InterruptedException {
        // Up to 1000 rounds of idle plus a 10 ms sleep; intents with no component are skipped, and
        // null means nothing came.
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the next started intent off the shadow's queue, so a skipped intent
            // is not seen again.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null && next.getComponent() != null) return next;
            Thread.sleep(10);
        }
        return null;
    }

    /** Waits until a text view in the window shows the string. */
    private static boolean waitForText(Activity activity, int resId) throws InterruptedException {
        String text = activity.getString(resId);
        // 30 s at least: on a busy machine the cloud's answer can take over 10 s.
        for (int i = 0; i < 3000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (holdsText(activity.getWindow().getDecorView(), text)) return true;
            Thread.sleep(10);
        }
        return false;
    }

    private static boolean holdsText(View view, String text) {
        // Unlike a visibility check, any TextView holding the text counts, even a hidden one.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (holdsText(group.getChildAt(i), text)) return true;
        }
        return false;
    }

    @Test
    public void signingInReachesTheMainScreenAndSigningOutReturns() throws Exception {
        LoginActivity login = start();
        signIn(login, "alice", "secret");

        Intent next = nextScreen(login);
        // The recorded requests go into the failure message, to show how far the sign-in got.
        assertNotNull("signing in moved on: " + mCloud.getRequests(), next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Builds MainActivity from the very intent that LoginActivity started.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ((NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.logout, 0);
        // 1600 ms of looper time let the sign-out finish and start the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        assertTrue(main.isFinishing());
        Intent back = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), back.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordShowsTheIncorrectLoginError() throws Exception {
        LoginActivity login = start();
        signIn(login, "alice", "wrong");

        assertTrue(waitForText(login, R.string.error_incorrect_login));
        // After the error, the sign-in screen stays open.
        assertFalse(login.isFinishing());
    }

    @Test
    public void forgotPasswordSendsTheRequest() throws Exception {
        LoginActivity login = start();
        login.findViewById(R.id.forgot).performClick();
        // Runs the click's work so the dialog exists before it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.username_input_box)).setText("alice");
        ((EditText) dialog.findViewById(R.id.email_input_box)).setText("alice@example.org");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The recorded requests go into the failure message.
        assertTrue(String.valueOf(mCloud.getRequests()), waitForText(login, R.string.request_reset_success));
        assertTrue(mCloud.getRequests().toString().contains("POST /api/v1/password-recovery"));
    }

    @Test
    public void demoModeFromTheMenuFillsTheStoreAndOpensTheMainScreen() throws Exception {
        LoginActivity login = start();
        // Picks the menu item the way a user would.
        shadowOf(login).clickMenuItem(R.id.demo_mode);

        Intent next = nextScreen(login);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Demo mode must have stored at least one panel row; try-with-resources closes the cursor.
        try (Cursor panels = login.getContentResolver().query(DevicesTable.CONTENT_URI, null, "is_panel = 1", null, null)) {
            assertTrue(panels.getCount() > 0);
        }
    }
}
