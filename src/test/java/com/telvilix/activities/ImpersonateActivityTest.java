package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.fragments.impersonation.UserSearchFragment;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** Dealer tools: searching the dealer's accounts and opening one's details (signed in against the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ImpersonateActivityTest {
    private CloudServer mCloud;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("dealer", "secret");
        CloudServer.Account carol = mCloud.addAccount("carol", "pw");
        carol.firstName = "Carol";
        carol.lastName = "Clark";
        carol.email = "carol@example.com";
        mCloud.addAccount("dave", "pw").firstName = "Dave";
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY);
        SignIn.as("dealer", "secret");
    }

    @After
    public void signOut() throws Exception {
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    @Test
    public void searchingAccountsListsTheMatchesAndOpensTheDetails() throws Exception {
        ImpersonateActivity activity = Robolectric.buildActivity(ImpersonateActivity.class,
                new Intent(App.getInstance(), ImpersonateActivity.class)).setup().get();
        settle();
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.pager_tabs)).getTabAt(1).select();
        settle();
        UserSearchFragment search = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof UserSearchFragment) search = (UserSearchFragment) f;
        ((TextView) search.requireView().findViewById(R.id.search_terms)).setText("clark");
        RecyclerView list = search.getListView();
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) settle();

        assertTrue(mCloud.getRequests().stream().anyMatch(r -> r.path.contains("filter[search]=clark")));
        assertEquals(1, list.getChildCount());
        assertEquals("Carol Clark", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        list.getChildAt(0).performClick();
        settle();
        assertEquals("carol@example.com", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        assertEquals("carol", ((TextView) activity.findViewById(R.id.username)).getText().toString());
    }
}
