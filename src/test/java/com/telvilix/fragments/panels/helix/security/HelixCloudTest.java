package com.telvilix.fragments.panels.helix.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.network.common.CommPath;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.testing.DemoSession;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** The status screen of a Helix system signed in against the cloud stand-in: commands reach the panel over the websocket. */
@RunWith(RobolectricTestRunner.class)
public class HelixCloudTest {
    private static final String PANEL = "helix-cloud";
    private CloudServer mCloud;
    private MainActivity mMain;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        CloudServer.Account alice = mCloud.addAccount("alice", "secret");
        mCloud.addDevice(alice, "{\"type\":\"devices\",\"id\":\"" + PANEL + "\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,"
                + "\"isPanel\":true,\"onlineStatus\":true,\"featuresSelected\":{\"interactiveServices\":true,\"alarmVerification\":true}}}");
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        DemoSession.emptyStore();
        SharedWebSocket.getInstance().shutdown();
        SignIn.goOnline();
        SignIn.as("alice", "secret");
    }

    private void openMainScreen() {
        mMain = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class)).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        SharedWebSocket.getInstance().shutdown();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    private static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            Thread.sleep(10);
        }
        return false;
    }

    private boolean sent(String method) {
        for (String message : mCloud.getSocketMessages())
            if (message.contains("\"method\":\"" + method + "\"") && message.contains(PANEL)) return true;
        return false;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return view.isShown();
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    private HelixStatusFragment status() {
        return (HelixStatusFragment) mMain.getSupportFragmentManager().findFragmentByTag("helix");
    }

    private boolean online() {
        return status() != null && status().isVisible() && status().requireView().findViewById(R.id.level2Button).isEnabled();
    }

    @Test
    public void troublesAreSilencedFromTheStatusScreen() throws Exception {
        openMainScreen();
        // The status screen counts the system online (its arming buttons work) once the cloud confirmed the subscription.
        assertTrue(mCloud.getSocketMessages().toString(), waitFor(this::online));

        shadowOf(mMain).clickMenuItem(R.id.silence_trouble);
        assertTrue(mCloud.getSocketMessages().toString(), waitFor(() -> sent("silenceTroubleBeeps")));
        assertTrue(shows(mMain.getWindow().getDecorView(), mMain.getString(R.string.toast_troubles_silenced)));
    }

    @Test
    public void aSocketThatOpensAfterTheScreenShowedCountsTheSystemOnline() throws Exception {
        // A slow network: the socket is still opening while the sync ends and the status screen shows.
        Field connecting = CommPath.class.getDeclaredField("mConnecting");
        connecting.setAccessible(true);
        ((AtomicBoolean) connecting.get(SharedWebSocket.getInstance())).set(true);
        openMainScreen();
        assertTrue(waitFor(() -> status() != null && status().isVisible()));
        assertFalse(online());

        ((AtomicBoolean) connecting.get(SharedWebSocket.getInstance())).set(false);
        SharedWebSocket.getInstance().connect();
        assertTrue(mCloud.getSocketMessages().toString(), waitFor(this::online));
    }
}
