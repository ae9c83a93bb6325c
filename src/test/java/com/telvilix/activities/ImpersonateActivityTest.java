/*
 * Exercises the dealer tools in ImpersonateActivity, signed in as a dealer against a CloudServer
 * that also holds the accounts carol and dave. The search helper builds the activity and selects a
 * tab. It then finds that tab's search fragment, types the terms and pumps the looper until the
 * list has rows. Tests check the list rows, the request paths the server recorded, and the details
 * a click on a row opens. One test goes on through the send-request dialog to the
 * awaiting-response fragment, then advances the looper 30 s until the request times out.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.AppContentProvider;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.fragments.impersonation.DeviceSearchFragment;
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
    /**
     * Kept so a test can attach a device to Carol's account.
     */
    private CloudServer.Account mCarol;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("dealer", "secret");
        // Only Carol gets a last name, so the "clark" searches expect exactly one row.
        CloudServer.Account carol = mCarol = mCloud.addAccount("carol", "pw");
        carol.firstName = "Carol";
        carol.lastName = "Clark";
        carol.email = "carol@example.com";
        mCloud.addAccount("dave", "pw").firstName = "Dave";
        // Set before the provider and the sign-in, which uses this URL.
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

    /**
     * Ten steps of 200 ms give 2 s of looper time, with about 200 ms of real sleep for server
     * replies.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(20);
        }
    }

    /** Opens the dealer tools at a search tab: 0 devices, 1 accounts; types the terms and waits for the results. */
    private static CustomListFragment search(int tab, String terms) throws InterruptedException {
        // Each call builds a new activity, so every search starts from a fresh screen.
        ImpersonateActivity activity = Robolectric.buildActivity(ImpersonateActivity.class,
                new Intent(App.getInstance(), ImpersonateActivity.class)).setup().get();
        settle();
        ((com.google.android.material.tabs.TabLayout) activity.findViewById(R.id.pager_tabs)).getTabAt(tab).select();
        // Selecting a tab creates its fragment, so the looper must run before the fragments are
        // searched.
        settle();
        CustomListFragment search = null;
        // Tab 0 picks DeviceSearchFragment and any other tab picks UserSearchFragment.
        for (Fragment f : activity.getSupportFragmentManager().getFragments())
            if ((tab == 0 ? DeviceSearchFragment.class : UserSearchFragment.class).isInstance(f)) search = (CustomListFragment) f;
        ((TextView) search.requireView().findViewById(R.id.search_terms)).setText(terms);
        RecyclerView list = search.getListView();
        // Waits up to 20 settles, 40 s of looper time, for the first row; it returns even if the
        // list stays empty.
        for (int i = 0; i < 20 && list.getChildCount() == 0; i++) settle();
        return search;
    }

    @Test
    public void searchingDevicesListsTheMatchesAndOpensOneWithItsUsers() throws Exception {
        // Carol owns the panel; its friendlyName and mac are checked after the search.
        mCloud.addDevice(mCarol, "{\"type\":\"devices\",\"id\":\"panel-7\",\"attributes\":{\"friendlyName\":\"Lake House\",\"mac\":\"00:11:22:33:44:55\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        CustomListFragment search = search(0, "lake");
        RecyclerView list = search.getListView();

        // The typed term must reach the server as the filter[search] query on the devices path.
        assertTrue(mCloud.getRequests().stream().anyMatch(r -> r.path.contains("/devices?filter[search]=lake")));
        assertEquals(1, list.getChildCount());
        assertEquals("Lake House", ((TextView) list.getChildAt(0).findViewById(R.id.system_name)).getText().toString());

        list.getChildAt(0).performClick();
        settle();
        // The details open in the same activity that holds the search fragment.
        Activity activity = search.requireActivity();
        assertEquals("00:11:22:33:44:55", ((TextView) activity.findViewById(R.id.mac_address)).getText().toString());
        RecyclerView users = activity.findViewById(R.id.list);
        // The device's users load after the details, so the test waits for that list too.
        for (int i = 0; i < 20 && users.getChildCount() == 0; i++) settle();
        // The user row shows first and last name joined by a space.
        assertEquals("Carol Clark", ((TextView) users.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());
    }

    @Test
    public void requestingASessionShowsItPendingInTheChosenModeUntilItTimesOut() throws Exception {
        CustomListFragment search = search(1, "clark");
        // The one "clark" match is Carol, so the first row opens her details.
        search.getListView().getChildAt(0).performClick();
        settle();
        ImpersonateActivity activity = (ImpersonateActivity) search.requireActivity();
        activity.findViewById(R.id.impersonate).performClick();
        settle();
        // The dialog is found by its "send_request" tag; full access is picked before sending, and
        // the pending view shows that mode.
        DialogFragment send = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("send_request");
        send.requireView().findViewById(R.id.full_access).performClick();
        send.requireView().findViewById(R.id.send_request).performClick();
        // The pending view is a fragment tagged "awaiting_response", which shows up once the
        // request has been sent.
        for (int i = 0; i < 20 && activity.getSupportFragmentManager().findFragmentByTag("awaiting_response") == null; i++) settle();

        View status = activity.getSupportFragmentManager().findFragmentByTag("awaiting_response").requireView();
        assertEquals("Carol Clark", ((TextView) status.findViewById(R.id.full_name)).getText().toString());
        assertEquals(activity.getString(R.string.full_access), ((TextView) status.findViewById(R.id.access_mode)).getText().toString());
        assertEquals(activity.getString(R.string.request_pending), ((TextView) status.findViewById(R.id.request_status)).getText().toString());
        // While the request is pending, the send button is hidden.
        assertEquals(View.GONE, status.findViewById(R.id.send_request).getVisibility());

        // Unanswered for 30 s, the request times out and may be sent again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(activity.getString(R.string.request_timeout), ((TextView) status.findViewById(R.id.request_status)).getText().toString());
        // The same send_request view comes back with the send-again label.
        assertEquals(activity.getString(R.string.request_again), ((TextView) status.findViewById(R.id.send_request)).getText().toString());
        assertEquals(View.VISIBLE, status.findViewById(R.id.send_request).getVisibility());
    }

    @Test
    public void searchingAccountsListsTheMatchesAndOpensTheDetails() throws Exception {
        CustomListFragment search = search(1, "clark");
        RecyclerView list = search.getListView();
        Activity activity = search.requireActivity();

        // Only the filter part is checked, not the full path.
        assertTrue(mCloud.getRequests().stream().anyMatch(r -> r.path.contains("filter[search]=clark")));
        assertEquals(1, list.getChildCount());
        assertEquals("Carol Clark", ((TextView) list.getChildAt(0).findViewById(android.R.id.text1)).getText().toString());

        list.getChildAt(0).performClick();
        settle();
        assertEquals("carol@example.com", ((TextView) activity.findViewById(R.id.email)).getText().toString());
        // The details show the account's login name, separate from its full name.
        assertEquals("carol", ((TextView) activity.findViewById(R.id.username)).getText().toString());
    }
}
