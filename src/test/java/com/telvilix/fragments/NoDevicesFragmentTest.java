package com.telvilix.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.testing.DemoSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** An account with no system: after the main screen's sync it says there are no devices. */
@RunWith(RobolectricTestRunner.class)
public class NoDevicesFragmentTest {
    private CloudServer mCloud;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        // No cameras in the account's plan either: the app keeps the plan of an earlier sign-in until the cloud names another.
        mCloud.addAccount("alice", "secret").cameraPlan = "{\"cameraPlanCount\":0,\"clipPlanCount\":0,\"vendors\":[]}";
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        // The store is one for the JVM: no system of an earlier test stays in it.
        DemoSession.emptyStore();
        SignIn.goOnline();
        SignIn.as("alice", "secret");
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    @Test
    public void anAccountWithoutSystemsShowsNoDevices() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class)).setup().get();
        Fragment shown = null;
        for (int i = 0; i < 1000 && shown == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            shown = main.getSupportFragmentManager().findFragmentByTag("no_devices");
        }
        assertNotNull("the no-devices screen is shown: " + mCloud.getRequests(), shown);
        TextView text = shown.requireView().findViewById(R.id.no_devices);
        assertEquals(main.getString(R.string.no_devices_on_account), text.getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_frame).getVisibility());
    }
}
