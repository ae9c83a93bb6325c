package com.telvilix.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.content.HelixesTable;
import com.telvilix.content.UsersTable;
import com.telvilix.fragments.DeleteUserConfirmFragment;
import com.telvilix.fragments.NoDevicesFragment;
import com.telvilix.fragments.SystemAccessListFragment;
import com.telvilix.fragments.SystemListFragment;
import com.telvilix.fragments.UserAccessListFragment;
import com.telvilix.fragments.UserListFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.fragments.panels.PanelFragment;
import com.telvilix.testing.Lists;
import com.telvilix.users.DeviceUser;
import com.telvilix.users.HelixUser;
import com.telvilix.util.Persistence;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import standin.cloud.CloudServer;

/** Manage access: the account's users, and deleting one (signed in against the cloud stand-in). */
@RunWith(RobolectricTestRunner.class)
public class ManageAccessTest {
    private CloudServer mCloud;
    private CloudServer.Account mAlice;
    private CloudServer.Account mBob;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mAlice = mCloud.addAccount("alice", "secret");
        mBob = mCloud.addUser(mAlice, "bob", "hunter22");
        mBob.firstName = "Bob";
        mBob.lastName = "Baker";
        SignIn.onCloud(mCloud, "alice", "secret");
    }

    @After
    public void signOut() throws Exception {
        SignIn.offCloud(mCloud);
    }

    private static void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    /** Opens the main screen: its start syncs the account (its users and systems), shows the system and subscribes to it over the websocket. */
    private MainActivity mainScreen() throws InterruptedException {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class)).setup().get();
        for (int i = 0; i < 50 && !(main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof NoDevicesFragment
                || main.getSupportFragmentManager().findFragmentById(R.id.main_frame) instanceof PanelFragment
                && mCloud.getSocketMessages().toString().contains("subscribe")); i++) settle();
        return main;
    }

    /** Taps the main menu's Sync now and waits until the sync is done. */
    private static void syncNow(MainActivity main) throws InterruptedException {
        long last = Persistence.getLastSyncTime();
        shadowOf(main).clickMenuItem(R.id.sync_now);
        for (int i = 0; i < 50 && Persistence.getLastSyncTime() == last; i++) settle();
        settle();
    }

    private static boolean stored(String username) {
        try (Cursor c = App.getInstance().getContentResolver().query(UsersTable.CONTENT_URI, null, "user = ?", new String[]{username}, null)) {
            return c != null && c.getCount() > 0;
        }
    }

    /** Opens Manage access at its users tab. */
    private static UserListFragment usersTab() throws InterruptedException {
        ManageAccessActivity activity = Robolectric.buildActivity(ManageAccessActivity.class,
                new Intent(App.getInstance(), ManageAccessActivity.class)).setup().get();
        settle();
        ((TabLayout) activity.findViewById(R.id.pager_tabs)).getTabAt(1).select();
        settle();
        UserListFragment users = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) if (f instanceof UserListFragment) users = (UserListFragment) f;
        return users;
    }

    private static void fill(View form, String username, String email) {
        ((TextView) form.findViewById(R.id.first_name)).setText("Carl");
        ((TextView) form.findViewById(R.id.last_name)).setText("Cole");
        ((TextView) form.findViewById(R.id.username)).setText(username);
        ((TextView) form.findViewById(R.id.password)).setText("Secret-123");
        ((TextView) form.findViewById(R.id.email)).setText(email);
    }

    @Test
    public void theAddUserFormRefusesAShortUserNameABadEmailAndATakenUserName() throws Exception {
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, new Intent(App.getInstance(), AddUserActivity.class)).setup().get();
        settle();
        View form = add.getSupportFragmentManager().findFragmentByTag("add_user").requireView();
        View addButton = form.findViewById(R.id.add_user);
        fill(form, "abc", "carl@example.com");
        assertFalse(addButton.isEnabled());

        fill(form, "carlc", "carl@");
        addButton.performClick();
        settle();
        assertEquals(add.getString(R.string.error_invalid_email), ((TextInputLayout) form.findViewById(R.id.email_wrapper)).getError().toString());

        fill(form, "alice", "carl@example.com");
        addButton.performClick();
        for (int i = 0; i < 20 && !addButton.isEnabled(); i++) settle();
        assertTrue(addButton.isEnabled());
        assertFalse(add.isFinishing());
        assertTrue(mCloud.getRequests().stream().filter(r -> r.method.equals("POST") && r.path.equals("/api/v1/users")).count() == 1);
        assertEquals(1, mAlice.users.size());
    }

    @Test
    public void aUserAddedWithTheAccountUserBoxClearedAfterARefusalIsNoAccountUser() throws Exception {
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, new Intent(App.getInstance(), AddUserActivity.class)).setup().get();
        settle();
        View form = add.getSupportFragmentManager().findFragmentByTag("add_user").requireView();
        View addButton = form.findViewById(R.id.add_user);
        CompoundButton accountUser = form.findViewById(R.id.account_user_auth);
        // Carl as an account user is refused: the user name is taken.
        accountUser.setChecked(true);
        fill(form, "alice", "carl@example.com");
        addButton.performClick();
        for (int i = 0; i < 20 && !addButton.isEnabled(); i++) settle();

        // The box is cleared and Carl added under a free user name: he is a plain user.
        accountUser.setChecked(false);
        fill(form, "carlc", "carl@example.com");
        addButton.performClick();
        for (int i = 0; i < 50 && !add.isFinishing(); i++) settle();

        assertTrue(add.isFinishing());
        CloudServer.Account carl = mAlice.users.stream().filter(u -> u.username.equals("carlc")).findFirst().orElse(null);
        assertEquals(64, carl.userType);
    }

    @Test
    public void addingAUserCreatesItInTheCloudAndTheStore() throws Exception {
        mainScreen();
        UserListFragment users = usersTab();
        users.requireView().findViewById(R.id.add_user).performClick();
        Intent next = shadowOf(users.requireActivity()).getNextStartedActivity();
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, next).setup().get();
        settle();
        View form = add.getSupportFragmentManager().findFragmentByTag("add_user").requireView();
        ((TextView) form.findViewById(R.id.first_name)).setText("Carl");
        ((TextView) form.findViewById(R.id.last_name)).setText("Cole");
        ((TextView) form.findViewById(R.id.username)).setText("carlc");
        ((TextView) form.findViewById(R.id.password)).setText("Secret-123");
        ((TextView) form.findViewById(R.id.email)).setText("carl@example.com");
        form.findViewById(R.id.add_user).performClick();
        for (int i = 0; i < 50 && !add.isFinishing(); i++) settle();

        assertTrue(add.isFinishing());
        CloudServer.Account carl = mAlice.users.stream().filter(u -> u.username.equals("carlc")).findFirst().orElse(null);
        assertEquals("Carl Cole carl@example.com", carl.firstName + " " + carl.lastName + " " + carl.email);
        assertTrue(stored("carlc"));
    }

    @Test
    public void aUserAddedToAnOlderHelixPanelGetsHisPinThereAndThePanelKeepsItsOtherUsers() throws Exception {
        // The older Helix panel reports its user 3, which the main screen's sync holds, and gives the next user granted access the lowest number free, 0.
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        mCloud.addPanelUser("panel-1", 3, "4321");
        mainScreen();

        // Add user, as the system's user access screen opens it: Carl with remote access and the PIN 2468.
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class,
                new Intent(App.getInstance(), AddUserActivity.class).putExtra("EXTRA_DEVICE_ID", "panel-1")).setup().get();
        settle();
        View form = add.getSupportFragmentManager().findFragmentByTag("add_user").requireView();
        fill(form, "carlc", "carl@example.com");
        ((TextView) form.findViewById(R.id.user_pin)).setText("2468");
        form.findViewById(R.id.validate_pin).performClick();
        for (int i = 0; i < 20 && !form.findViewById(R.id.add_user).isEnabled(); i++) settle();
        form.findViewById(R.id.add_user).performClick();
        for (int i = 0; i < 50 && !add.isFinishing(); i++) settle();

        assertTrue(add.isFinishing());
        assertTrue(AlulaRequest.getHelixUsers("panel-1").contains("\"number\":0,\"pin\":\"2468\""));
        assertEquals("panel-1-3", HelixUser.getUser("panel-1", 0, 3).getHelixUserId());
    }

    /** Bob's row in the users tab, once it shows. */
    private static View bobRow(RecyclerView list) throws InterruptedException {
        for (int i = 0; i < 50; i++) {
            settle();
            for (int r = 0; r < list.getChildCount(); r++)
                if ("bob".contentEquals(((TextView) list.getChildAt(r).findViewById(R.id.username)).getText())) return list.getChildAt(r);
        }
        return null;
    }

    private boolean bobHasAccessInTheCloud() {
        return AlulaRequest.getUserDevices(mBob.id).contains("panel-1");
    }

    @Test
    public void aUsersSystemsSwitchGrantsAndRemovesAccess() throws Exception {
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        mainScreen();
        UserListFragment users = usersTab();
        bobRow(users.getListView()).performClick();
        Intent next = shadowOf(users.requireActivity()).getNextStartedActivity();
        ManageUserActivity bob = Robolectric.buildActivity(ManageUserActivity.class, next).setup().get();
        settle();
        assertEquals("Bob Baker", bob.getSupportActionBar().getTitle().toString());
        assertEquals("Baker", ((TextView) bob.findViewById(R.id.last_name)).getText().toString());
        RecyclerView systems = null;
        for (Fragment f : bob.getSupportFragmentManager().findFragmentByTag("user_detail").getChildFragmentManager().getFragments())
            if (f instanceof SystemAccessListFragment) systems = ((SystemAccessListFragment) f).getListView();
        for (int i = 0; i < 20 && systems.getChildCount() == 0; i++) settle();
        View home = systems.getChildAt(0);
        assertEquals("Home", ((TextView) home.findViewById(R.id.system_name)).getText().toString());
        CompoundButton access = home.findViewById(R.id.access);
        assertFalse(access.isChecked());

        access.setChecked(true);
        for (int i = 0; i < 20 && !bobHasAccessInTheCloud(); i++) settle();
        assertTrue(bobHasAccessInTheCloud());
        assertTrue(DeviceUser.getDeviceUser("panel-1", mBob.id).hasAccess());

        // With access, the system opens Bob's options on that panel; with no panel user linked to him, they cannot be saved.
        home.performClick();
        UserOptionsActivity options = Robolectric.buildActivity(UserOptionsActivity.class, shadowOf(bob).getNextStartedActivity()).setup().get();
        settle();
        LinearLayout switches = options.findViewById(R.id.user_options);
        assertEquals(View.GONE, switches.getChildAt(0).getVisibility());
        assertEquals(options.getString(R.string.bypass_zones), ((TextView) switches.getChildAt(1)).getText().toString());
        options.findViewById(R.id.save).performClick();
        settle();
        assertEquals(options.getString(R.string.no_linked_user), ((TextView) options.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        access.setChecked(false);
        for (int i = 0; i < 20 && bobHasAccessInTheCloud(); i++) settle();
        assertFalse(bobHasAccessInTheCloud());
        assertFalse(DeviceUser.getDeviceUser("panel-1", mBob.id).hasAccess());
    }

    @Test
    public void deletingAUserRemovesItFromTheCloudAndTheList() throws Exception {
        mainScreen();
        UserListFragment users = usersTab();
        RecyclerView list = users.getListView();
        View bobRow = bobRow(list);
        assertEquals("Bob Baker", ((TextView) bobRow.findViewById(R.id.name)).getText().toString());

        bobRow.findViewById(R.id.user_options).performClick();
        settle();
        DeleteUserConfirmFragment confirm = (DeleteUserConfirmFragment) users.getChildFragmentManager().findFragmentByTag("delete_user");
        confirm.requireView().findViewById(R.id.delete_user).performClick();
        for (int i = 0; i < 50 && stored("bob"); i++) settle();
        for (int i = 0; i < 5 && list.getChildCount() > 1; i++) settle();

        assertTrue(mCloud.getRequests().stream().anyMatch(r -> r.method.equals("DELETE") && r.path.endsWith("/users/" + mBob.id)));
        assertFalse(stored("bob"));
        assertFalse(AlulaRequest.getAccountUsers().contains("\"bob\""));
        for (int r = 0; r < list.getChildCount(); r++)
            assertFalse("bob".contentEquals(((TextView) list.getChildAt(r).findViewById(R.id.username)).getText()));
    }

    @Test
    public void leavingAUsersSystemsWhileTheyRefreshKeepsTheAppRunning() throws Exception {
        mainScreen();
        UserListFragment users = usersTab();
        bobRow(users.getListView()).performClick();
        ActivityController<ManageUserActivity> bob = Robolectric.buildActivity(ManageUserActivity.class,
                shadowOf(users.requireActivity()).getNextStartedActivity()).setup();
        settle();
        SystemAccessListFragment systems = null;
        for (Fragment f : bob.get().getSupportFragmentManager().findFragmentByTag("user_detail").getChildFragmentManager().getFragments())
            if (f instanceof SystemAccessListFragment) systems = (SystemAccessListFragment) f;
        long last = Persistence.getLastSyncTime();
        systems.onRefresh();
        // The user leaves before the sync is done; its end then finds the screen gone.
        bob.pause().stop().destroy();
        for (int i = 0; i < 50 && Persistence.getLastSyncTime() == last; i++) settle();
        settle();
        assertTrue(Persistence.getLastSyncTime() != last);
    }

    @Test
    public void aUserWithHisOwnPinIsNotFlaggedForAnotherPanelUsersMissingPin() throws Exception {
        // The older Helix panel reports its user 3 (PIN 4321), Alice's, and its user 4, who has no PIN.
        mAlice.firstName = "Alice";
        mAlice.lastName = "Adams";
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        mCloud.addPanelUser("panel-1", 3, "4321");
        mCloud.addPanelUser("panel-1", 4, "");
        mAlice.panelUserIndex.put("panel-1", 3);
        mainScreen();
        for (int i = 0; i < 50 && !"3".equals(DeviceUser.getDeviceUser("panel-1", mAlice.id).getPanelUserIndex()); i++) settle();

        RecyclerView list = usersTab().getListView();
        View alice = null;
        for (int i = 0; i < 20 && alice == null; i++, settle()) alice = Lists.row(list, R.id.username, "alice");
        assertEquals("Alice Adams", ((TextView) alice.findViewById(R.id.name)).getText().toString());
    }

    /** Opens Bob's screen (Manage access, users tab, his row) and returns the list of the account's systems on it. */
    private RecyclerView bobsSystems() throws InterruptedException {
        UserListFragment users = usersTab();
        bobRow(users.getListView()).performClick();
        ManageUserActivity bob = Robolectric.buildActivity(ManageUserActivity.class, shadowOf(users.requireActivity()).getNextStartedActivity()).setup().get();
        settle();
        RecyclerView systems = null;
        for (Fragment f : bob.getSupportFragmentManager().findFragmentByTag("user_detail").getChildFragmentManager().getFragments())
            if (f instanceof SystemAccessListFragment) systems = ((SystemAccessListFragment) f).getListView();
        for (int i = 0; i < 20 && systems.getChildCount() == 0; i++) settle();
        return systems;
    }

    /** Taps the system's row: Bob's options on it open. */
    private static UserOptionsActivity openOptions(View system) throws InterruptedException {
        system.performClick();
        UserOptionsActivity options = Robolectric.buildActivity(UserOptionsActivity.class, shadowOf(App.getInstance()).getNextStartedActivity()).setup().get();
        settle();
        return options;
    }

    private static String snackbar(UserOptionsActivity options) {
        TextView text = options.findViewById(com.google.android.material.R.id.snackbar_text);
        return text == null ? null : text.getText().toString();
    }

    @Test
    public void aPanelUserLinkedInTheAppKeepsTheOptionsSavedForHim() throws Exception {
        // The older Helix panel reports its user 3 (Bobby, PIN 4321); the main screen's sync holds it, and its subscription hears the panel.
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        mCloud.addPanelUser("panel-1", 3, "4321");
        MainActivity main = mainScreen();
        mCloud.push("{\"deviceId\":\"panel-1\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"userDisplayName\",\"items\":[{\"index\":3,\"value\":\"Bobby\"}]}}}");
        mCloud.push("{\"deviceId\":\"panel-1\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"userPin\",\"items\":[{\"index\":3,\"value\":{\"keypadKeyCodes\":[4,3,2,1]}}]}}}");
        for (int i = 0; i < 50 && !"Bobby".equals(HelixUser.getUser("panel-1", 0, 3).getDisplayName()); i++) settle();
        // A sync keeps his PIN, so he stays in the link picker.
        syncNow(main);
        assertEquals("4321", HelixUser.getUser("panel-1", 0, 3, true).getUserPIN());

        // Bob gets the system, opens his options on it and links the panel user from there.
        RecyclerView systems = bobsSystems();
        ((CompoundButton) systems.getChildAt(0).findViewById(R.id.access)).setChecked(true);
        for (int i = 0; i < 20 && !DeviceUser.getDeviceUser("panel-1", mBob.id).hasAccess(); i++) settle();
        UserOptionsActivity options = openOptions(systems.getChildAt(0));
        options.findViewById(R.id.save).performClick();
        settle();
        options.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        com.telvilix.fragments.panels.LinkPanelUserDialogFragment link = (com.telvilix.fragments.panels.LinkPanelUserDialogFragment)
                options.getSupportFragmentManager().findFragmentByTag("user_options").getChildFragmentManager().findFragmentByTag("link_user");
        RecyclerView slots = link.getListView();
        for (int i = 0; i < 20 && slots.getChildCount() == 0; i++) settle();
        assertEquals("Bobby", ((TextView) slots.getChildAt(0).findViewById(R.id.line1)).getText().toString());
        assertNull("the picker's rows offer no unlink", slots.getChildAt(0).findViewById(R.id.unlink_button));
        slots.getChildAt(0).performClick();
        for (int i = 0; i < 50 && DeviceUser.getDeviceUser("panel-1", mBob.id).getPanelUserIndex() == null; i++) settle();
        assertEquals("3", DeviceUser.getDeviceUser("panel-1", mBob.id).getPanelUserIndex());

        LinearLayout switches = options.findViewById(R.id.user_options);
        ((CompoundButton) switches.getChildAt(1)).setChecked(true);
        options.findViewById(R.id.save).performClick();
        for (int i = 0; i < 30 && !options.getString(R.string.save_changes_complete).equals(snackbar(options)); i++) settle();
        assertEquals(options.getString(R.string.save_changes_complete), snackbar(options));

        // After the next sync the options read back from the cloud.
        syncNow(main);
        UserOptionsActivity reopened = openOptions(bobsSystems().getChildAt(0));
        assertTrue(((CompoundButton) ((LinearLayout) reopened.findViewById(R.id.user_options)).getChildAt(1)).isChecked());
    }

    @Test
    public void leavingBobsOptionsWhileAPanelUserIsLinkedKeepsTheAppRunning() throws Exception {
        // The older Helix panel reports its user 3 with his PIN, so he is offered in the link picker.
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        mCloud.addPanelUser("panel-1", 3, "4321");
        mainScreen();
        mCloud.push("{\"deviceId\":\"panel-1\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"userPin\",\"items\":[{\"index\":3,\"value\":{\"keypadKeyCodes\":[4,3,2,1]}}]}}}");
        for (int i = 0; i < 50 && HelixUser.getUser("panel-1", 0, 3, true).getUserPIN() == null; i++) settle();

        RecyclerView systems = bobsSystems();
        ((CompoundButton) systems.getChildAt(0).findViewById(R.id.access)).setChecked(true);
        for (int i = 0; i < 20 && !DeviceUser.getDeviceUser("panel-1", mBob.id).hasAccess(); i++) settle();
        systems.getChildAt(0).performClick();
        ActivityController<UserOptionsActivity> options = Robolectric.buildActivity(UserOptionsActivity.class, shadowOf(App.getInstance()).getNextStartedActivity()).setup();
        settle();
        options.get().findViewById(R.id.save).performClick();
        settle();
        options.get().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        settle();
        RecyclerView slots = ((com.telvilix.fragments.panels.LinkPanelUserDialogFragment) options.get().getSupportFragmentManager()
                .findFragmentByTag("user_options").getChildFragmentManager().findFragmentByTag("link_user")).getListView();
        for (int i = 0; i < 20 && slots.getChildCount() == 0; i++) settle();
        slots.getChildAt(0).performClick();
        // Bob's options are left while the link is made; it then succeeds.
        options.pause().stop().destroy();
        for (int i = 0; i < 50 && DeviceUser.getDeviceUser("panel-1", mBob.id).getPanelUserIndex() == null; i++) settle();
        assertEquals("3", DeviceUser.getDeviceUser("panel-1", mBob.id).getPanelUserIndex());
    }

    private static int maxUsers() {
        try (Cursor c = App.getInstance().getContentResolver().query(Uri.withAppendedPath(HelixesTable.CONTENT_URI, "panel-1"), new String[]{"max_users"}, null, null, null)) {
            return c != null && c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    @Test
    public void aKeypadOnlyUserGetsAFreePinAfterAHeldOneIsRefusedAndKeepsItAfterASync() throws Exception {
        // The older Helix panel reports its user 3 (PIN 4321), its status and its limits; the account holder has an e-mail address.
        mAlice.email = "alice@example.com";
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"panel-1\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":34,\"isPanel\":true,\"onlineStatus\":true}}");
        mCloud.addPanelUser("panel-1", 3, "4321");
        MainActivity main = mainScreen();
        mCloud.push("{\"deviceId\":\"panel-1\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"panelStatus\",\"value\":{\"armingLevel\":1}}}}");
        mCloud.push("{\"deviceId\":\"panel-1\",\"data\":{\"cmdrsp\":\"sendMfd\",\"payload\":{\"name\":\"panelDefinition\",\"value\":{\"maxAccessCodeLength\":4,\"maxUsers\":8}}}}");
        for (int i = 0; i < 50 && maxUsers() == 0; i++) settle();

        // Manage access, Home, Add user, Keypad only.
        ManageAccessActivity manage = Robolectric.buildActivity(ManageAccessActivity.class, new Intent(App.getInstance(), ManageAccessActivity.class)).setup().get();
        settle();
        for (Fragment f : manage.getSupportFragmentManager().getFragments())
            if (f instanceof SystemListFragment) Lists.row(((SystemListFragment) f).getListView(), R.id.system_name, "Home").performClick();
        ManageSystemActivity home = Robolectric.buildActivity(ManageSystemActivity.class, shadowOf(manage).getNextStartedActivity()).setup().get();
        settle();
        UserAccessListFragment access = (UserAccessListFragment) home.getSupportFragmentManager().findFragmentByTag("user_access");
        access.requireView().findViewById(R.id.add_user).performClick();
        AddUserActivity add = Robolectric.buildActivity(AddUserActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        settle();
        View form = add.getSupportFragmentManager().findFragmentByTag("add_user").requireView();
        form.findViewById(R.id.keypad_only_user).performClick();
        ((TextView) form.findViewById(R.id.first_name)).setText("Kim");
        ((TextView) form.findViewById(R.id.last_name)).setText("Keys");

        // Check PIN refuses the PIN user 3 holds and accepts a free one.
        TextInputLayout pin = form.findViewById(R.id.pin_box_wrapper);
        ((TextView) form.findViewById(R.id.user_pin)).setText("4321");
        form.findViewById(R.id.validate_pin).performClick();
        for (int i = 0; i < 20 && pin.getError() == null; i++) settle();
        assertEquals(add.getString(R.string.error_pin_not_available), String.valueOf(pin.getError()));
        ((TextView) form.findViewById(R.id.user_pin)).setText("1357");
        form.findViewById(R.id.validate_pin).performClick();
        for (int i = 0; i < 20 && !form.findViewById(R.id.add_user).isEnabled(); i++) settle();
        assertNull(pin.getError());
        form.findViewById(R.id.add_user).performClick();
        for (int i = 0; i < 50 && !add.isFinishing(); i++) settle();
        assertTrue(add.isFinishing());

        // Kim is in Home's user access list, keypad only with access, and the panel's user 0 (the lowest number free) with his PIN; also after Sync now.
        String kim = mAlice.users.stream().filter(u -> u.firstName.equals("Kim")).findFirst().get().id;
        for (int sync = 0; sync < 2; sync++) {
            if (sync == 1) syncNow(main);
            View row = null;
            // The row can show before the panel's user rows reload the list with his access.
            for (int i = 0; i < 50 && (row == null || !((CompoundButton) row.findViewById(R.id.access)).isChecked()); i++, settle()) row = Lists.row(access.getListView(), R.id.name, "Kim Keys");
            assertEquals(add.getString(R.string.keypad_only_user), ((TextView) row.findViewById(R.id.access_type)).getText().toString());
            assertTrue(((CompoundButton) row.findViewById(R.id.access)).isChecked());
            assertEquals("0", DeviceUser.getDeviceUser("panel-1", kim).getPanelUserIndex());
            assertEquals("1357", HelixUser.getUser("panel-1", 0, 0, true).getUserPIN());
        }
    }
}
