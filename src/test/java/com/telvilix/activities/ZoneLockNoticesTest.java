/*
 * Checks the push notices of single zones and locks, set through the drawer's Notifications,
 * against a local CloudServer account with one panel. withLocks opens the main screen, waits for
 * its socket subscription and pushes the panel's zone configuration and node report. openNotices
 * then walks Notifications to the zone and lock screen, where item, push and click find and toggle
 * a row's box. The tests read the POST and PATCH bodies the server recorded. readBackAndReopen
 * closes the screens, runs the notification read-back worker by hand and reopens them, so a check
 * there sees what came back from the server. mScreens keeps every opened controller in order;
 * index 0 is the main screen, which only teardown closes.
 */
package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkManager;
import androidx.work.WorkerParameters;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.fragments.BaseNotificationListFragment;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.fragments.panels.helix.devices.LocksListFragment;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Popups;
import com.telvilix.workers.NotificationRetrievalWorker;
import com.telvilix.testing.Waits;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/** Push notices of a system's single zones and locks, set from the drawer's Notifications (signed in against the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ZoneLockNoticesTest {
    private static final String PANEL = "helix-notices";
    private CloudServer mCloud;
    /**
     * Controllers in the order they were opened, so screens can be closed newest first.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addDevice(mCloud.addAccount("alice", "secret"), "{\"type\":\"devices\",\"id\":\"" + PANEL + "\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":41,"
                + "\"isPanel\":true,\"onlineStatus\":true,\"featuresSelected\":{\"interactiveServices\":true,\"homeAutomation\":true,\"alarmNotifications\":true}}}");
        SignIn.onCloud(mCloud, "alice", "secret");
    }

    @After
    public void tearDown() throws Exception {
        // Closes the screens newest first, then clears the foreground flag that readBackAndReopen
        // sets.
        for (int i = mScreens.size() - 1; i >= 0; i--) mScreens.get(i).pause().stop().destroy();
        App.sIsInForeground.set(false);
        SignIn.offCloud(mCloud);
    }

    /**
     * Each screen opened here is recorded, so teardown or readBackAndReopen closes it.
     */
    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mScreens.add(controller);
        return controller.get();
    }

    /** Drawer -> Notifications -> the system's "Zone and lock notifications". */
    private ZoneLockNotificationActivity openNotices(MainActivity main) throws InterruptedException {
        // Calls the handler directly with the drawer's item; the activity it starts is taken as
        // the next started intent.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.notifications));
        NotificationsActivity notifications = open(NotificationsActivity.class, shadowOf(main).getNextStartedActivity());
        RecyclerView systems = ((CustomListFragment) notifications.getSupportFragmentManager().findFragmentByTag("notifications")).getListView();
        // Waits until the first system row has laid out and shows its zone and lock button.
        assertTrue(Waits.until(() -> systems.getChildCount() > 0 && systems.getChildAt(0).findViewById(R.id.zone_device_notif).isShown()));
        systems.getChildAt(0).findViewById(R.id.zone_device_notif).performClick();
        // Opens exactly the intent that the click started.
        return open(ZoneLockNotificationActivity.class, shadowOf(notifications).getNextStartedActivity());
    }

    /** The list item of the named zone (tab 0) or lock (tab 1), once its list shows it. */
    private static View item(ZoneLockNotificationActivity screen, int tab, String name) throws InterruptedException {
        ((TabLayout) screen.findViewById(R.id.item_tabs)).getTabAt(tab).select();
        // A one-element array lets the lambda hand the found row back out. Each pass checks every
        // resumed notification list that has a view, and any of them may supply the named row.
        View[] item = new View[1];
        assertTrue(Waits.until(() -> {
            for (Fragment f : screen.getSupportFragmentManager().getFragments())
                if (f instanceof BaseNotificationListFragment && f.isResumed() && f.getView() != null) item[0] = Lists.row(((CustomListFragment) f).getListView(), R.id.sensor_name, name);
            return item[0] != null;
        }));
        return item[0];
    }

    /** The push box of a row (R.id.row_1, row_2) of the named zone (tab 0) or lock (tab 1), once its list shows it. */
    private static CheckBox push(ZoneLockNotificationActivity screen, int tab, String name, int row) throws InterruptedException {
        // Looks up the row by its id inside the item, then the push box inside that row.
        return item(screen, tab, name).findViewById(row).findViewById(R.id.push);
    }

    /** Ticks or unticks the box; true when the screen shows it ticked once it has had the cloud's answer (it shows the rows again 2 s after each change). */
    private static boolean click(CheckBox box) throws InterruptedException {
        // 50 rounds of 100 ms looper time move the clock 5 s, past the 2 s re-show, and the 20 ms
        // real sleeps (1 s in all) give the server's answer time to arrive.
        box.performClick();
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        return box.isChecked();
    }

    /** Leaves the screens (which queues the app's notification read-back), runs that read-back as WorkManager would, and opens them again. */
    private ZoneLockNotificationActivity readBackAndReopen(MainActivity main) throws Exception {
        // Stops at index 1, so the main screen at index 0 stays open for openNotices to use.
        for (int i = mScreens.size() - 1; i > 0; i--) mScreens.remove(i).pause().stop().destroy();
        // Leaving the screens must have queued exactly one unique read-back work entry.
        assertEquals(1, WorkManager.getInstance(App.getInstance()).getWorkInfosForUniqueWork(NotificationRetrievalWorker.TAG).get().size());
        App.sIsInForeground.set(true); // the app is in front, as its screens are
        WorkerParameters parameters = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, 0, Runnable::run, null, null, null, null);
        // doWork runs on its own thread, and the test waits for the Future and requires success
        // before reopening.
        Future<ListenableWorker.Result> result = Executors.newSingleThreadExecutor().submit(() -> new NotificationRetrievalWorker(App.getInstance(), parameters).doWork());
        assertTrue(Waits.until(result::isDone));
        assertEquals(ListenableWorker.Result.success(), result.get());
        return openNotices(main);
    }

    /** The panel reports its back door's sensor and two Z-Wave locks: node 14 "Side Gate Lock" and node 15 "Shed Padlock" (listed first, by name). */
    private MainActivity withTwoLocks() throws Exception {
        return withLocks("{\"nodeId\":14,\"friendlyName\":\"Side Gate Lock\",\"genericType\":\"entryControl\",\"specificType\":\"secureKeypadDoorLock\"},"
                + "{\"nodeId\":15,\"friendlyName\":\"Shed Padlock\",\"genericType\":\"entryControl\",\"specificType\":\"secureKeypadDoorLock\"}");
    }

    /** The main screen, where the panel has reported its back door's sensor and these Z-Wave nodes. */
    private MainActivity withLocks(String nodes) throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        // The pushes below are sent only after the app has subscribed, so they reach its socket.
        assertTrue(Waits.until(() -> mCloud.getSocketMessages().toString().contains("subscribe")));
        // A zone configuration naming one door sensor, "Back door", which later shows on the zones
        // tab.
        mCloud.push("{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"zoneConfiguration\",\"items\":[{\"index\":2,"
                + "\"value\":{\"id\":1003,\"zoneName\":\"Back door\",\"deviceType\":\"DWS\",\"partitions\":[true]}}]}}}");
        // The caller's comma-separated node objects are placed inside the report's nodes array.
        mCloud.push("{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendLocalZwave\",\"payload\":[{\"nodeId\":1,\"endpoint\":0,\"commandClass\":\"networkManagement\","
                + "\"command\":\"nodesReport\",\"data\":{\"nodes\":[" + nodes + "]}}]}}");
        return main;
    }

    /** The bodies of the app's requests of that method to the stand-in's lock notices. */
    private List<String> lockNotices(String method) {
        List<String> bodies = new ArrayList<>();
        // Keeps requests whose method matches and whose path starts with the lock notices path, in
        // the order the server recorded them.
        for (CloudServer.Request r : mCloud.getRequests()) if (r.method.equals(method) && r.path.startsWith("/api/v1/notifications/locks")) bodies.add(r.body);
        return bodies;
    }

    @Test
    public void aLocksRowStaysThatLockAfterATick() throws Exception {
        ZoneLockNotificationActivity screen = openNotices(withTwoLocks());
        View row = item(screen, 1, "Shed Padlock");
        // Ticks row_3 of the second lock; the POSTs below must name node 15, not the first row's
        // node 14.
        boolean ticked = click(row.findViewById(R.id.row_3).findViewById(R.id.push));
        assertEquals("the row still names its lock after its refresh", "Shed Padlock", ((TextView) row.findViewById(R.id.sensor_name)).getText().toString());
        assertTrue("its Jammed box shows ticked", ticked);
        // After the refresh the same row object must still act on node 15, so the second tick's
        // POST also carries index 15.
        assertTrue(click(row.findViewById(R.id.row_1).findViewById(R.id.push)));
        List<String> created = lockNotices("POST");
        assertEquals(2, created.size());
        assertTrue(created.get(0), created.get(0).contains("\"index\":15") && created.get(0).contains("\"on\":\"jammed\""));
        assertTrue("the second tick acts on its node: " + created.get(1), created.get(1).contains("\"index\":15") && created.get(1).contains("\"on\":\"locked\""));
    }

    @Test
    public void aLocksNoticeIsSwitchedOffFromTheDevicesList() throws Exception {
        MainActivity main = withTwoLocks();
        // Stores the Unlocked notice (row_2) of the first lock, which the devices list dialog must
        // show as ticked.
        assertTrue(click(push(openNotices(main), 1, "Side Gate Lock", R.id.row_2)));

        // Drawer -> Devices -> the lock's options -> Notifications.
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.nav_view)).getMenu().findItem(R.id.devices));
        assertTrue(Waits.until(() -> Lists.row(main, LocksListFragment.class, R.id.name, "Side Gate Lock") != null));
        Lists.row(main, LocksListFragment.class, R.id.name, "Side Gate Lock").findViewById(R.id.device_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Popups.pick(main.getString(R.string.menu_notifications));
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue("the stored Unlocked notice shows ticked", dialog.getListView().isItemChecked(1));
        // Unticks item 1 (Unlocked), and the positive button sends the change.
        dialog.getListView().performItemClick(dialog.getListView().getChildAt(1), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The change is sent as one PATCH that turns push off, while the POST count stays at 1, so
        // the existing record is updated rather than a new one added.
        assertTrue(Waits.until(() -> lockNotices("PATCH").size() == 1));
        assertTrue(lockNotices("PATCH").get(0), lockNotices("PATCH").get(0).contains("\"pushEnabled\":false"));
        assertEquals("no second record at the stand-in", 1, lockNotices("POST").size());

        // After the read-back, the lock's Unlocked box on the zone and lock screen shows unticked.
        assertFalse("the zone/lock screen shows it off", push(readBackAndReopen(main), 1, "Side Gate Lock", R.id.row_2).isChecked());
    }

    @Test
    public void aZonesAndALocksNoticeStayAsTheUserSetThem() throws Exception {
        // The panel reports its back door's sensor and its front door's lock.
        MainActivity main = withLocks("{\"nodeId\":3,\"friendlyName\":\"Front Door\",\"genericType\":\"entryControl\",\"specificType\":\"secureKeypadDoorLock\"}");

        ZoneLockNotificationActivity screen = openNotices(main);
        // Ticks the zone's Opened box (row_1) and the lock's Unlocked box (row_2); each must show
        // ticked once the server has answered.
        assertTrue(click(push(screen, 0, "Back door", R.id.row_1)));
        assertTrue(click(push(screen, 1, "Front Door", R.id.row_2)));

        screen = readBackAndReopen(main);
        assertTrue("the zone's Opened notice stays on", push(screen, 0, "Back door", R.id.row_1).isChecked());
        assertTrue("the lock's Unlocked notice stays on", push(screen, 1, "Front Door", R.id.row_2).isChecked());
        assertFalse("its Locked notice stays off", push(screen, 1, "Front Door", R.id.row_1).isChecked());

        // A second click on the zone's box unticks it, so click returns false.
        assertFalse(click(push(screen, 0, "Back door", R.id.row_1)));
        screen = readBackAndReopen(main);
        assertFalse("the zone's notice turned off is off", push(screen, 0, "Back door", R.id.row_1).isChecked());
        // Turning off the zone's notice leaves the lock's notice on.
        assertTrue(push(screen, 1, "Front Door", R.id.row_2).isChecked());
    }
}
