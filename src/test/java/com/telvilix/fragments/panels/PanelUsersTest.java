package com.telvilix.fragments.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.AddUserActivity;
import com.telvilix.activities.ManageSystemActivity;
import com.telvilix.activities.ManageUserActivity;
import com.telvilix.adapters.LinkAppUsersCursorAdapter;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.fragments.LinkAppUserDialogFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.handlers.AlulaResponse;
import com.telvilix.testing.DemoSession;
import com.telvilix.testing.Lists;
import com.telvilix.testing.Popups;
import com.telvilix.testing.Waits;
import com.telvilix.util.EncryptionManager;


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

/** The users of a newer Helix panel, kept on the panel and reached over the websocket: the list, adding one, changing one's PIN and partitions. */
@RunWith(RobolectricTestRunner.class)
public class PanelUsersTest {
    private static final String PANEL = "helix-users";
    private CloudServer mCloud;
    private CloudServer.Account mAlice;
    private CloudServer.Account mBob;
    /**
     * Kept in fields so that tests can destroy these screens while their work is still running.
     */
    private ActivityController<ManageSystemActivity> mAccess;
    private ActivityController<ManageUserActivity> mEdit;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mAlice = mCloud.addAccount("alice", "secret");
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"" + PANEL + "\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":40,"
                + "\"isPanel\":true,\"onlineStatus\":true,\"featuresSelected\":{\"interactiveServices\":true}}}");
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        // The content provider is registered before any table is read or written below.
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY).onStart(ProcessLifecycleOwner.get());
        DemoSession.emptyStore();
        SharedWebSocket socket = SharedWebSocket.getInstance();
        // The socket is a singleton and may still hold a connection; it is shut down before
        // signing in, and again in tearDown.
        socket.shutdown();
        SignIn.goOnline();
        SignIn.as("alice", "secret");
        // The main screen's sync: the account's systems, then the websocket to them.
        AlulaResponse.handleDevices(AlulaRequest.getSecurityDevices());
        socket.subscribeToDevice(PANEL);
        socket.connect();
        assertTrue(Waits.until(() -> socket.isConnected() && mCloud.getSocketMessages().toString().contains("subscribe")));

        // The panel reports its two partitions, its limits and its users: the master (user 0) and Alice (user 1, partition 1 only).
        mCloud.push(mfd("panelStatus", "\"value\":{\"armingLevel\":1,\"alarmType\":\"No Alarm\",\"partitions\":[true,true]}"));
        // Waits for the panelStatus reply to be stored before the partition replies are pushed, so
        // they are handled after it.
        assertTrue(Waits.until(() -> helix("partitions") != null));
        mCloud.push(mfd("partitionStatus", "\"items\":[{\"index\":0,\"value\":{\"armingLevel\":1}},{\"index\":1,\"value\":{\"armingLevel\":1}}]"));
        mCloud.push(mfd("partitionName", "\"items\":[{\"index\":0,\"value\":\"House\"},{\"index\":1,\"value\":\"Garage\"}]"));
        mCloud.push(mfd("panelDefinition", "\"value\":{\"maxAccessCodeLength\":6,\"maxUsers\":8,\"maxPartitionsSupported\":2}"));
        mCloud.push(mfd("minimumPinSize", "\"value\":4"));
        mCloud.push(mfd("highestUsedIndexes", "\"value\":{\"userIndex\":2,\"partitionIndex\":2}"));
        // Columns are read back as strings: "2" is the userIndex and "8" the maxUsers from the two
        // replies just pushed.
        assertTrue(Waits.until(() -> "2".equals(helix("highest_index_user")) && "8".equals(helix("max_users"))));
        mCloud.push(mfd("userConfigurationGlobal", "\"items\":[{\"index\":0,\"value\":{\"displayName\":\"Master\",\"userPin\":[1,1,1,1],\"partitions\":[true,true]}},"
                + "{\"index\":1,\"value\":{\"displayName\":\"Alice\",\"userPin\":[1,2,3,4],\"partitions\":[false,true]}}]"));
        // A non-null PIN for Alice shows that the user configuration reply has been stored.
        assertTrue(Waits.until(() -> pin("Alice") != null));
    }

    @After
    public void tearDown() throws Exception {
        SharedWebSocket.getInstance().shutdown();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    /** A panel's reply as the cloud relays it. */
    private static String mfd(String name, String content) {
        // content is spliced in raw after the name, so it must be JSON members without braces;
        // mfd("minimumPinSize", "\"value\":4") gives a payload of name minimumPinSize and value 4
        // for device helix-users.
        return "{\"deviceId\":\"" + PANEL + "\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"" + name + "\"," + content + "}}}";
    }

    private static String helix(String column) {
        try (Cursor c = App.getInstance().getContentResolver().query(com.telvilix.content.HelixesTable.CONTENT_URI, new String[]{column},
                "device_id_fkey = ?", new String[]{PANEL}, null)) {
            // Null when the provider gives no cursor or this panel has no row; only the first row
            // is read.
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** The PIN the app keeps for the named panel user, or null. */
    private static String pin(String name) {
        try (Cursor c = App.getInstance().getContentResolver().query(HelixUsersTable.CONTENT_URI, new String[]{"user_pin"},
                "device_id_fkey = ? AND display_name = ?", new String[]{PANEL, name}, null)) {
            // The stored PIN is encrypted and decrypted here; null when the row is missing or its
            // user_pin is null, as after a user is cleared.
            return c != null && c.moveToFirst() && c.getString(0) != null ? EncryptionManager.decrypt(c.getString(0)) : null;
        }
    }

    /** The request of the named method that went to the panel last, or null. */
    private JSONObject sent(String method) throws Exception {
        // Walks every recorded socket message in order and keeps the data object of the last one
        // whose method matches and whose data.deviceId is PANEL. A message with a matching method
        // but no data object makes getJSONObject throw.
        JSONObject last = null;
        for (String message : mCloud.getSocketMessages()) {
            JSONObject json = new JSONObject(message);
            if (method.equals(json.optString("method")) && PANEL.equals(json.getJSONObject("data").optString("deviceId"))) last = json.getJSONObject("data");
        }
        return last;
    }

    /** The system's user access screen (from the systems list), on its panel users tab. */
    private RecyclerView panelUsers() throws Exception {
        Intent intent = new Intent(App.getInstance(), ManageSystemActivity.class);
        intent.putExtra("EXTRA_DEVICE_ID", PANEL);
        intent.putExtra("system_name", "Home");
        mAccess = Robolectric.buildActivity(ManageSystemActivity.class, intent).setup();
        ManageSystemActivity access = mAccess.get();
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewPager2) access.findViewById(R.id.view_pager)).setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment list = null;
        // The list fragment is a child of the user_access fragment; if none matches, list stays
        // null and requireView throws.
        for (Fragment f : access.getSupportFragmentManager().findFragmentByTag("user_access").getChildFragmentManager().getFragments())
            if (f instanceof PanelUserListFragment) list = f;
        View view = list.requireView();
        // Exactly two rows are expected: the Master and Alice users stored in signIn.
        assertTrue(Waits.until(() -> ((RecyclerView) view.findViewById(R.id.list)).getAdapter().getItemCount() == 2));
        return view.findViewById(R.id.list);
    }

    @Test
    public void thePanelsUsersAreListed() throws Exception {
        RecyclerView users = panelUsers();
        assertNotNull(Lists.row(users, R.id.name, "Master"));
        assertNotNull(Lists.row(users, R.id.name, "Alice"));
    }

    /** The add-user screen, opened from the panel users list, with Bob (PIN 5678, the first partition) filled in and saved. */
    private ActivityController<AddUserActivity> bobSaved() throws Exception {
        RecyclerView users = panelUsers();
        View list = (View) users.getParent();
        while (list.findViewById(R.id.add_user) == null) list = (View) list.getParent();
        list.findViewById(R.id.add_user).performClick();
        // The next started activity is read from the application's shadow, where the captured
        // intent is found.
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
        ActivityController<AddUserActivity> add = Robolectric.buildActivity(AddUserActivity.class, next).setup();
        shadowOf(Looper.getMainLooper()).idle();
        View form = add.get().getSupportFragmentManager().findFragmentByTag("add_user").requireView();
        // Waits until the partition switches are enabled before filling the form.
        assertTrue(Waits.until(() -> form.findViewById(R.id.partition_1_switch).isEnabled()));
        ((EditText) form.findViewById(R.id.display_name)).setText("Bob");
        ((EditText) form.findViewById(R.id.user_pin)).setText("5678");
        ((SwitchCompat) form.findViewById(R.id.partition_0_switch)).setChecked(true);
        // Waits until Save is enabled before clicking it.
        assertTrue(Waits.until(() -> form.findViewById(R.id.save_and_continue).isEnabled()));
        form.findViewById(R.id.save_and_continue).performClick();
        return add;
    }

    @Test
    public void aUserIsAddedWithAPinAndAPartition() throws Exception {
        AddUserActivity add = bobSaved().get();

        assertTrue(Waits.until(() -> add.isFinishing()));
        JSONObject request = sent("setUserConfigurationGlobal");
        // The expected 2 equals the userIndex pushed in signIn's highestUsedIndexes reply.
        assertEquals(2, request.getInt("userNumber"));
        assertEquals("Bob", request.getString("userName"));
        assertEquals("5678", request.getString("newUserCode"));
        // Eight flags are sent, with only the first true, matching the single switch turned on.
        assertEquals("[true,false,false,false,false,false,false,false]", request.getJSONArray("userPartitionConfig").toString());
        // The new PIN is also kept locally, in encrypted form, and reads back as 5678.
        assertEquals("5678", pin("Bob"));
    }

    @Test
    public void aUsersPinAndPartitionsAreChanged() throws Exception {
        RecyclerView users = panelUsers();
        Lists.row(users, R.id.name, "Alice").performClick();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertEquals(ManageUserActivity.class.getName(), next.getComponent().getClassName());
        ManageUserActivity edit = Robolectric.buildActivity(ManageUserActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View form = edit.getSupportFragmentManager().findFragmentByTag("user_detail").requireView();
        assertTrue(Waits.until(() -> "Alice".equals(((EditText) form.findViewById(R.id.display_name)).getText().toString())));
        // Alice was pushed with partitions [false,true], so only partition_1 starts checked.
        assertTrue(((SwitchCompat) form.findViewById(R.id.partition_1_switch)).isChecked());
        ((EditText) form.findViewById(R.id.user_pin)).setText("4321");
        ((SwitchCompat) form.findViewById(R.id.partition_0_switch)).setChecked(true);
        assertTrue(Waits.until(() -> form.findViewById(R.id.save_and_continue).isEnabled()));
        form.findViewById(R.id.save_and_continue).performClick();

        assertTrue(Waits.until(() -> "4321".equals(pin("Alice"))));
        JSONObject request = sent("setUserConfigurationGlobal");
        assertEquals(1, request.getInt("userNumber"));
        assertEquals("4321", request.getString("newUserCode"));
        // partition_1 was already on and partition_0 is added, so the first two of the eight flags
        // are true.
        assertEquals("[true,true,false,false,false,false,false,false]", request.getJSONArray("userPartitionConfig").toString());
    }

    @Test
    public void anAppUserIsLinkedToAPanelUserShownAndUnlinked() throws Exception {
        LinkAppUserDialogFragment dialog = aliceLinkDialog();
        Fragment form = dialog.requireParentFragment();
        CloudServer.Account bob = mBob;
        RecyclerView candidates = dialog.getListView();
        // Clicking Bob's candidate row asks the cloud to link him to this panel user.
        Lists.row(candidates, R.id.line1, "Bob").performClick();

        RecyclerView linked = form.requireView().findViewById(R.id.linked_list);
        assertTrue(Waits.until(() -> linked.getChildCount() == 1));
        assertEquals(Integer.valueOf(1), bob.panelUserIndex.get(PANEL));
        View bobRow = Lists.row(linked, R.id.line1, "Bob");
        bobRow.findViewById(R.id.unlink_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(Waits.until(() -> linked.getVisibility() == View.GONE));
        assertTrue(bob.panelUserIndex.isEmpty());
    }

    /** Bob (mBob), a user of the account with access to the system and no panel user yet, offered in Alice's link dialog (its candidates loaded). */
    private LinkAppUserDialogFragment aliceLinkDialog() throws Exception {
        CloudServer.Account bob = mBob = mCloud.addUser(mAlice, "bob", "hunter22");
        bob.firstName = "Bob";
        // Access is granted, then the account's users and the device's associations are reloaded
        // into local tables, so Bob can appear as a link candidate.
        AlulaRequest.grantUserAccess(PANEL, bob.id);
        AlulaResponse.handleAccountUsers(AlulaRequest.getAccountUsers());
        AlulaResponse.handleAssociations(App.getInstance().getContentResolver(), AlulaRequest.getDeviceUsers(PANEL));
        Lists.row(panelUsers(), R.id.name, "Alice").performClick();
        mEdit = Robolectric.buildActivity(ManageUserActivity.class, shadowOf(App.getInstance()).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment form = mEdit.get().getSupportFragmentManager().findFragmentByTag("user_detail");
        form.requireView().findViewById(R.id.link_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        LinkAppUserDialogFragment dialog = (LinkAppUserDialogFragment) form.getChildFragmentManager().findFragmentByTag("link_user");
        // Waits until the candidate list has loaded at least one row.
        assertTrue(Waits.until(() -> dialog.getListView().getAdapter().getItemCount() > 0));
        return dialog;
    }

    @Test
    public void leavingTheAddUserScreenWhileItSavesKeepsTheAppRunning() throws Exception {
        ActivityController<AddUserActivity> add = bobSaved();
        // The user leaves while the new user is still being saved; the save then ends.
        add.pause().stop().destroy();
        // The save still finishes: Bob's PIN appears in the local table.
        assertTrue(Waits.until(() -> "5678".equals(pin("Bob"))));
        DemoSession.idle();
        assertEquals("Bob", sent("setUserConfigurationGlobal").getString("userName"));
    }

    @Test
    public void leavingTheUsersScreenWhileALinkIsMadeKeepsTheAppRunning() throws Exception {
        LinkAppUserDialogFragment dialog = aliceLinkDialog();
        Lists.row(dialog.getListView(), R.id.line1, "Bob").performClick();
        // The user leaves Alice's screen while the link is made; it then succeeds.
        mEdit.pause().stop().destroy();
        assertTrue(Waits.until(() -> mBob.panelUserIndex.containsKey(PANEL)));
        DemoSession.idle();
        assertEquals(Integer.valueOf(1), mBob.panelUserIndex.get(PANEL));
    }

    @Test
    public void closingTheLinkDialogBeforeAFailedLinkEndsKeepsTheAppRunning() throws Exception {
        LinkAppUserDialogFragment dialog = aliceLinkDialog();
        Fragment form = dialog.requireParentFragment();
        // Nothing answers at this address, so the link request fails.
        System.setProperty("telvilix.cloud.url", "http://127.0.0.1:1");
        Lists.row(dialog.getListView(), R.id.line1, "Bob").performClick();
        // The user closes the dialog while the link is still being tried; it then fails.
        dialog.dismissNow();
        DemoSession.idle();
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        // The dialog is gone from the form's child fragments after the failure was handled.
        assertNull(form.getChildFragmentManager().findFragmentByTag("link_user"));
    }

    @Test
    public void theLinkListKeepsAnOpenCursorWhenTheUsersChangeAfterAFailedLink() throws Exception {
        LinkAppUserDialogFragment dialog = aliceLinkDialog();
        RecyclerView candidates = dialog.getListView();
        String failed = dialog.getString(R.string.linking_user_failed);

        // The cloud cannot be reached, so the link fails and the dialog stays up with its retry.
        System.setProperty("telvilix.cloud.url", "http://127.0.0.1:1");
        Lists.row(candidates, R.id.line1, "Bob").performClick();
        // Waits for a snackbar with the linking_user_failed text in the dialog's window.
        assertTrue(Waits.until(() -> {
            TextView text = dialog.requireView().getRootView().findViewById(com.google.android.material.R.id.snackbar_text);
            return text != null && failed.contentEquals(text.getText());
        }));
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        // Then the users table changes, and the list's loader delivers a new cursor.
        Cursor shown = ((LinkAppUsersCursorAdapter) candidates.getAdapter()).getCursor();
        App.getInstance().getContentResolver().notifyChange(Uri.withAppendedPath(DeviceUsersTable.CONTENT_URI, "users_simple"), null);
        // Passes once the shown cursor is closed or the adapter holds another one; the adapter's
        // current cursor must then be open and still list Bob.
        assertTrue(Waits.until(() -> shown.isClosed() || ((LinkAppUsersCursorAdapter) candidates.getAdapter()).getCursor() != shown));
        assertFalse(((LinkAppUsersCursorAdapter) candidates.getAdapter()).getCursor().isClosed());
        assertNotNull(Lists.row(candidates, R.id.line1, "Bob"));
    }

    @Test
    public void aFullPanelTakesANewUserOnceOneIsRemoved() throws Exception {
        RecyclerView users = panelUsers();
        View list = (View) users.getParent();
        while (list.findViewById(R.id.add_user) == null) list = (View) list.getParent();
        // The panel now takes 2 users, and has 2: adding one is refused.
        mCloud.push(mfd("panelDefinition", "\"value\":{\"maxAccessCodeLength\":6,\"maxUsers\":2,\"maxPartitionsSupported\":2}"));
        assertTrue(Waits.until(() -> "2".equals(helix("max_users"))));
        DemoSession.idle();
        list.findViewById(R.id.add_user).performClick();
        // No activity is started; an alert is shown instead and closed with its positive button.
        assertNull(shadowOf(App.getInstance()).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // Alice is cleared from the panel, as deleting her does; only the user list reloads.
        ContentValues values = new ContentValues();
        values.putNull("display_name");
        values.putNull("user_pin");
        // Only user_number 1 of this panel is updated; the list is expected to drop to one row.
        App.getInstance().getContentResolver().update(HelixUsersTable.CONTENT_URI, values, "device_id_fkey = ? AND user_number = 1", new String[]{PANEL});
        assertTrue(Waits.until(() -> users.getAdapter().getItemCount() == 1));
        list.findViewById(R.id.add_user).performClick();
        Intent next = shadowOf(App.getInstance()).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(AddUserActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingRightAfterDeletingAUserKeepsTheAppRunning() throws Exception {
        RecyclerView users = panelUsers();
        // Opens the options menu on Alice's row, then picks the delete item by its text.
        Lists.row(users, R.id.name, "Alice").findViewById(R.id.user_options).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Popups.pick(App.getInstance().getString(R.string.menu_delete_user));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The user leaves the screen while the deletion is still being finished.
        mAccess.pause().stop().destroy();
        DemoSession.idle();
        // The deletion still completes: Alice's PIN is gone from the local table.
        assertTrue(Waits.until(() -> pin("Alice") == null));
    }
}
