/*
 * Signs a user into a CloudServer that holds one panel, opens MainActivity, and plays the panel's
 * side by pushing Z-Wave messages through the server. It then checks what the screens show and
 * which requests the app sends back over the websocket. panelSends and zwave build the pushed
 * messages, while sent and channelCommands search the server's recorded socket messages for the
 * app's requests. Every activity is opened through open, so tearDown can destroy them newest first
 * before signing off. Waits.until polls each asynchronous effect, and each test pushes the Z-Wave
 * module info before its nodes report.
 */
package com.telvilix.fragments.panels.helix.devices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.DeviceDetailActivity;
import com.telvilix.activities.DeviceUserListActivity;
import com.telvilix.activities.LockEventLogListActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.fragments.panels.helix.dashboard.DashboardItemListFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Waits;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.cloud.CloudServer;

/** The Z-Wave devices of a panel signed in against the cloud stand-in: what the panel reports over the websocket shows and is used. */
@RunWith(RobolectricTestRunner.class)
public class DevicesCloudTest {
    /**
     * The panel's device id, used both in the cloud device record and in every pushed or matched
     * message.
     */
    private static final String PANEL = "helix-zwave";
    /**
     * A node entry for the nodesReport payloads below; its nodeId is the deviceIndex that later
     * requests to this dimmer must carry.
     */
    private static final String DIMMER = "{\"nodeId\":2,\"friendlyName\":\"Living Room Dimmer\",\"basicType\":\"routingSlave\",\"genericType\":\"switchMultilevel\","
            + "\"specificType\":\"powerSwitchMultilevel\",\"manufInfo\":{\"manufacturerId\":\"leviton\"},\"commandData\":[\"switchMultilevel\",\"version\"],"
            + "\"stateData\":{\"basicReport\":{\"currentValue\":0,\"currentUnknown\":false}}}";
    /**
     * The lock declares 30 supported users and one stored log record, and it reports itself as
     * secured.
     */
    private static final String LOCK = "{\"nodeId\":3,\"friendlyName\":\"Front Door\",\"basicType\":\"routingSlave\",\"genericType\":\"entryControl\","
            + "\"specificType\":\"secureKeypadDoorLock\",\"commandData\":[\"doorLock\",\"userCode\",\"doorLockLogging\"],"
            + "\"staticStateData\":{\"usersNumberReport\":{\"supportedUsers\":30},\"doorLockLoggingRecordsSupportedReport\":{\"maxRecordsStored\":1}},"
            + "\"stateData\":{\"doorLockOperationReport\":{\"currentDoorLockMode\":\"secured\"}}}";
    private static final String MOTION = "{\"nodeId\":5,\"friendlyName\":\"Hall Motion\",\"basicType\":\"routingSlave\",\"genericType\":\"sensorBinary\","
            + "\"specificType\":\"routingSensorBinary\",\"manufInfo\":{\"manufacturerId\":\"ecolink\"},\"commandData\":[\"sensorBinary\",\"version\"],"
            + "\"staticStateData\":{\"versionCommandClassReport\":{\"sensorBinary\":{\"commandClassVersion\":2}}}}";
    /**
     * The door sensor is the motion sensor's JSON with three replacements: nodeId 5 becomes 6, the
     * name becomes Back Door, and binary sensor command class version 2 becomes 1.
     */
    private static final String DOOR = MOTION.replace("\"nodeId\":5", "\"nodeId\":6").replace("Hall Motion", "Back Door").replace("\"commandClassVersion\":2", "\"commandClassVersion\":1");
    /**
     * A binary switch with the multiChannel command class, whose endpoints arrive in a separate
     * report.
     */
    private static final String STRIP = "{\"nodeId\":7,\"friendlyName\":\"Power Strip\",\"basicType\":\"routingSlave\",\"genericType\":\"switchBinary\","
            + "\"specificType\":\"powerSwitchBinary\",\"commandData\":[\"switchBinary\",\"multiChannel\"],\"stateData\":{\"basicReport\":{\"currentValue\":0,\"currentUnknown\":false}}}";
    private CloudServer mCloud;
    /**
     * Holds the controller of every activity opened through open, in opening order, for tearDown.
     */
    private final List<ActivityController<?>> mScreens = new ArrayList<>();

    @Before
    public void signIn() throws Exception {
        // Each test gets its own server, account and panel, and signIn points the app at that
        // server.
        mCloud = new CloudServer(0);
        CloudServer.Account alice = mCloud.addAccount("alice", "secret");
        mCloud.addDevice(alice, "{\"type\":\"devices\",\"id\":\"" + PANEL + "\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":41,"
                + "\"isPanel\":true,\"onlineStatus\":true,\"featuresSelected\":{\"interactiveServices\":true,\"homeAutomation\":true}}}");
        SignIn.onCloud(mCloud, "alice", "secret");
    }

    @After
    public void tearDown() throws Exception {
        // Controllers are paused, stopped and destroyed newest first, the reverse of the order
        // open added them, so the main screen is the last one taken down.
        for (int i = mScreens.size() - 1; i >= 0; i--) mScreens.get(i).pause().stop().destroy();
        SignIn.offCloud(mCloud);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup runs the activity through its start-up lifecycle before the controller is
        // recorded.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        mScreens.add(controller);
        return controller.get();
    }

    /** The panel's Z-Wave messages, as the cloud relays them. */
    private void panelSends(String... messages) throws Exception {
        // All the given messages travel in one push, as the payload array of a sendLocalZwave
        // response from PANEL.
        mCloud.push("{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendLocalZwave\",\"payload\":[" + String.join(",", messages) + "]}}");
    }

    private static String zwave(int nodeId, String command, String data) {
        // Every message built here uses endpoint 0 and the networkManagement command class,
        // whatever the command is.
        return "{\"nodeId\":" + nodeId + ",\"endpoint\":0,\"commandClass\":\"networkManagement\",\"command\":\"" + command + "\",\"data\":" + data + "}";
    }

    /** The request of the named method that went to the panel last, or null. */
    private JSONObject sent(String method) {
        // Scans every recorded message and keeps overwriting last, so the latest match wins; for
        // example, two zwaveNodes requests give the second one's data.
        JSONObject last = null;
        for (String message : mCloud.getSocketMessages()) {
            try {
                JSONObject json = new JSONObject(message);
                // The method is tested first; a matching message without a data object throws
                // JSONException, which becomes an AssertionError just like an unparseable message
                // does.
                if (method.equals(json.optString("method")) && PANEL.equals(json.getJSONObject("data").optString("deviceId"))) last = json.getJSONObject("data");
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return last;
    }

    /** The channel commands of that command class that went to the panel, in order. */
    private List<JSONObject> channelCommands(String commandClass) {
        List<JSONObject> found = new ArrayList<>();
        for (String message : mCloud.getSocketMessages()) {
            try {
                // Unlike sent, this ignores the method and the device id, and it keeps every
                // message whose data names the command class.
                JSONObject data = new JSONObject(message).optJSONObject("data");
                if (data != null && commandClass.equals(data.optString("commandClass"))) found.add(data);
            } catch (JSONException e) {
                throw new AssertionError(e);
            }
        }
        return found;
    }

    /**
     * Selecting the navigation item directly stands in for a user's tap on Devices.
     */
    private static void openDevices(MainActivity main) {
        NavigationView nav = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.devices));
    }

    @Test
    public void thePanelsNodesAreListedUsedAndAdded() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        // The user pulls the dashboard to refresh it: the app asks the panel for its state, its Z-Wave nodes last.
        assertTrue(Waits.until(() -> SharedWebSocket.getInstance().isSubscribedToDevice(PANEL) && Lists.find(main.getSupportFragmentManager(), DashboardItemListFragment.class) != null));
        // The wait above guarantees that the dashboard fragment exists before onRefresh is called
        // on it.
        Lists.find(main.getSupportFragmentManager(), DashboardItemListFragment.class).onRefresh();
        // The socket messages are the failure text, so a timeout shows everything the app sent.
        assertTrue(mCloud.getSocketMessages().toString(), Waits.until(() -> sent("zwaveNodes") != null));
        // Reports the panel's expansion slot 3 module as Z-Wave before any node report arrives.
        mCloud.push("{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"expansionSlot3ModuleInfo\",\"value\":{\"deviceType\":\"zwave\"}}}}");
        // The panel answers: it is the primary controller of a dimmer (node 2) and a lock (node 3) that holds one code.
        panelSends(zwave(1, "nodesReport", "{\"primary\":true,\"suc\":false,\"sucPresent\":false,\"nodes\":["
                        + DIMMER + "," + LOCK + "]}"),
                zwave(3, "doorLockUserCodeReport", "{\"userId\":1,\"userStatus\":\"occupied\",\"userCode\":\"1234\"}"));

        openDevices(main);
        // Both rows must appear: the dimmer in the lights list and the lock in the locks list.
        assertTrue(Waits.until(() -> Lists.row(main, LightsListFragment.class, R.id.name, "Living Room Dimmer") != null
                && Lists.row(main, LocksListFragment.class, R.id.name, "Front Door") != null));

        // The lock's codes and its log.
        Lists.row(main, LocksListFragment.class, R.id.name, "Front Door").performClick();
        DeviceDetailActivity lock = open(DeviceDetailActivity.class, shadowOf(main).getNextStartedActivity());
        BottomNavigationView bar = lock.findViewById(R.id.bottom_navigation);
        bar.setSelectedItemId(R.id.manage_codes);
        DeviceUserListActivity codes = open(DeviceUserListActivity.class, shadowOf(lock).getNextStartedActivity());
        // The row text is the user_code string formatted with the code from the pushed report.
        String code = codes.getString(R.string.user_code, "1234");
        assertTrue(Waits.until(() -> Lists.row(codes, DeviceUserListFragment.class, R.id.userCode, code) != null));
        bar.setSelectedItemId(R.id.view_logs);
        LockEventLogListActivity log = open(LockEventLogListActivity.class, shadowOf(lock).getNextStartedActivity());
        // Opening the log screen has to send the log request to the panel before the log record is
        // pushed.
        assertTrue(Waits.until(() -> sent("zwaveDoorLockLog") != null));
        panelSends(zwave(3, "doorLockLogReport", "{\"recordNumber\":1,\"timestamp\":1767322800,\"description\":\"Unlocked with code\",\"userId\":1}"));
        // The expected summary is the record's description followed by its userId in parentheses.
        assertTrue(Waits.until(() -> Lists.row(log, LockEventLogListFragment.class, R.id.eventSummary, "Unlocked with code (1)") != null));

        // The dimmer dimmed to 70 % from its detail screen.
        Lists.row(main, LightsListFragment.class, R.id.name, "Living Room Dimmer").performClick();
        DeviceDetailActivity dimmer = open(DeviceDetailActivity.class, shadowOf(main).getNextStartedActivity());
        // Advances the main looper clock by one second, so work that the detail screen scheduled
        // runs before the touch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View level = dimmer.findViewById(R.id.switch_level_bar);
        long now = SystemClock.uptimeMillis();
        // A tap at 70 % of the level bar's width and half its height, lifted 50 ms later at the
        // same point.
        level.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, level.getWidth() * 0.7f, level.getHeight() / 2f, 0));
        level.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, level.getWidth() * 0.7f, level.getHeight() / 2f, 0));
        assertTrue(Waits.until(() -> sent("zwaveSwitchMultilevelStateChange") != null));
        JSONObject dim = sent("zwaveSwitchMultilevelStateChange");
        // The request targets node 2, the dimmer's nodeId.
        assertEquals(2, dim.getInt("deviceIndex"));
        // With the delta of 3, any value from 66 to 72 passes for the 70 % tap.
        assertEquals(69, dim.getInt("newSwitchValue"), 3);

        // A device is added from the Devices screen; the wait ends when the panel reports the new node.
        Menu menu = ((Toolbar) main.findViewById(R.id.toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.add_device).isVisible());
        // Triggers the toolbar's add_device action as if it were tapped.
        menu.performIdentifierAction(R.id.add_device, 0);
        assertTrue(Waits.until(() -> sent("zwaveAddDevice") != null));
        // The add request leaves a dialog showing until the panel answers.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The panel reports node 4 as added, with status done.
        panelSends(zwave(4, "addDeviceReport", "{\"status\":\"done\",\"friendlyName\":\"Porch Light\",\"genericType\":\"switchBinary\","
                + "\"specificType\":\"powerSwitchBinary\",\"commandData\":[\"switchBinary\"]}"));
        // The dialog closes once the add report arrives.
        assertTrue(Waits.until(() -> !ShadowDialog.getLatestDialog().isShowing()));
        openDevices(main);
        assertTrue(Waits.until(() -> Lists.row(main, LightsListFragment.class, R.id.name, "Porch Light") != null));
        // The new node is added to the list, so the dimmer reported earlier is still shown.
        assertNotNull(Lists.row(main, LightsListFragment.class, R.id.name, "Living Room Dimmer"));
    }

    @Test
    public void aBinarySensorsTileAsksForItsBinarySensors() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        // This test waits for any message containing "subscribe" text instead of asking
        // SharedWebSocket.
        assertTrue(Waits.until(() -> mCloud.getSocketMessages().toString().contains("\"subscribe\"")
                && Lists.find(main.getSupportFragmentManager(), DashboardItemListFragment.class) != null));
        mCloud.push("{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"expansionSlot3ModuleInfo\",\"value\":{\"deviceType\":\"zwave\"}}}}");
        // The panel's motion sensor (node 5) has the binary sensor command class version 2, its door sensor (node 6) version 1.
        panelSends(zwave(1, "nodesReport", "{\"primary\":true,\"suc\":false,\"sucPresent\":false,\"nodes\":[" + MOTION + "," + DOOR + "]}"));

        openDevices(main);
        assertTrue(Waits.until(() -> Lists.row(main, OtherListFragment.class, R.id.name, "Hall Motion") != null));
        // Only node 5, with binary sensor version 2, is expected to be asked for its supported
        // sensors.
        assertTrue(Waits.until(() -> sent("zwaveSensorBinarySupportedSensors") != null));
        assertEquals(5, sent("zwaveSensorBinarySupportedSensors").getInt("deviceIndex"));
        // Node 6, with version 1, is matched by raw text for a zwaveSensorBinaryReading request.
        assertTrue(Waits.until(() -> mCloud.getSocketMessages().stream()
                .anyMatch(m -> m.contains("\"method\":\"zwaveSensorBinaryReading\"") && m.contains("\"deviceIndex\":6"))));
    }

    @Test
    public void aDimmerChannelIsSwitchedAndDimmedAtItsOwnEndpoint() throws Exception {
        MainActivity main = open(MainActivity.class, new Intent(App.getInstance(), MainActivity.class));
        assertTrue(Waits.until(() -> SharedWebSocket.getInstance().isSubscribedToDevice(PANEL)
                && Lists.find(main.getSupportFragmentManager(), DashboardItemListFragment.class) != null));
        mCloud.push("{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"expansionSlot3ModuleInfo\",\"value\":{\"deviceType\":\"zwave\"}}}}");
        // The panel's power strip (node 7) has two dimmer channels, endpoints 1 and 2.
        String channel = "{\"endpoint\":1,\"friendlyName\":\"Lamp 1\",\"genericType\":\"switchMultilevel\",\"commandData\":[\"switchMultilevel\"],"
                + "\"stateData\":{\"basicReport\":{\"currentValue\":0,\"currentUnknown\":false}}}";
        panelSends(zwave(1, "nodesReport", "{\"primary\":true,\"suc\":false,\"sucPresent\":false,\"nodes\":[" + STRIP + "]}"),
                zwave(7, "multiChannelFindAllEndpointsReport", "{\"endpoints\":[" + channel + "," + channel.replace("1", "2") + "]}"));

        openDevices(main);
        assertTrue(Waits.until(() -> Lists.row(main, LightsListFragment.class, R.id.name, "Power Strip") != null));
        // The strip's channels show as a nested list inside its row in the lights list.
        RecyclerView channels = Lists.row(main, LightsListFragment.class, R.id.name, "Power Strip").findViewById(R.id.channels);
        ((CompoundButton) Lists.row(channels, R.id.name, "Lamp 2").findViewById(R.id.state)).setChecked(true);
        // The switch change must produce exactly one multilevel set before the dimmer touch, so
        // the two sets can be told apart by their order.
        assertTrue(mCloud.getSocketMessages().toString(), Waits.until(() -> channelCommands("switchMultilevelSet").size() == 1));
        View level = Lists.row(channels, R.id.name, "Lamp 1").findViewById(R.id.switch_level_bar);
        long now = SystemClock.uptimeMillis();
        // The same 70 % tap as in the dimmer test, this time on channel Lamp 1's level bar.
        level.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, level.getWidth() * 0.7f, level.getHeight() / 2f, 0));
        level.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, level.getWidth() * 0.7f, level.getHeight() / 2f, 0));

        // Each goes to its own endpoint of node 7 as a multilevel set: endpoint 2 full on, endpoint 1 to about 70 %.
        assertTrue(Waits.until(() -> channelCommands("switchMultilevelSet").size() == 2));
        List<JSONObject> sets = channelCommands("switchMultilevelSet");
        for (JSONObject set : sets) assertEquals(7, set.getInt("deviceIndex"));
        // The sets arrive in the order of the actions: first the switch on endpoint 2, then the
        // level on endpoint 1.
        assertEquals(2, sets.get(0).getInt("endpoint"));
        assertEquals(1, sets.get(1).getInt("endpoint"));
        // Checking the switch sends 255 as its full-on target.
        assertEquals(255, sets.get(0).getJSONObject("command").getInt("targetValue"));
        // Accepts 66 to 72 for the 70 % tap, as in the dimmer test.
        assertEquals(69, sets.get(1).getJSONObject("command").getInt("targetValue"), 3);
    }
}
