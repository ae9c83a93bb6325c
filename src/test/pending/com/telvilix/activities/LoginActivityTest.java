package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.content.AppContentProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private CloudServer mCloud;

    @Before
    public void setUp() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("alice", "secret");
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
    }

    @After
    public void tearDown() throws Exception {
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
    }

    @Test
    public void signingInWithUserNameAndPasswordReachesTheNextScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, new Intent(App.getInstance(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText("alice");
        ((EditText) login.findViewById(R.id.password)).setText("secret");
        login.findViewById(R.id.sign_in_button).performClick();

        Intent next = null;
        for (int i = 0; i < 1000 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(login).getNextStartedActivity();
            if (next != null && next.getComponent() == null) next = null; // the system's permission prompt
            Thread.sleep(10);
        }
        assertNotNull("signing in moved on: " + mCloud.getRequests(), next);
        assertEquals(next.toString(), MainActivity.class.getName(), next.getComponent() == null ? null : next.getComponent().getClassName());
    }
}
