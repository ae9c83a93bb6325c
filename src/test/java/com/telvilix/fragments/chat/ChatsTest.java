/*
 * Runs MainActivity for the demo account and checks the drawer's chat pager: it must have two
 * tabs, and its event conversation list must hold as many rows as Demo.createDialogList() returns.
 * The @Before registers AppContentProvider, empties the devices table, sets App.sDemoMode and only
 * then calls Demo.initPanel. The @After undoes this in reverse order: Demo.destroy, clearing the
 * flag, then SignIn.leaveNoTrace.
 */
package com.telvilix.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.AppContentProvider;
import com.telvilix.content.DevicesTable;
import com.telvilix.util.Demo;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The chats of the drawer: the event chats and the general chat (demo account). */
@RunWith(RobolectricTestRunner.class)
public class ChatsTest {

    @Before
    public void startDemo() {
        Robolectric.setupContentProvider(AppContentProvider.class, AppContentProvider.AUTHORITY)
                .onStart(androidx.lifecycle.ProcessLifecycleOwner.get());
        // Deleting with null selection removes every device row, so the list is built only from
        // what the demo adds after this.
        App.getInstance().getContentResolver().delete(DevicesTable.CONTENT_URI, null, null);
        App.sDemoMode = true;
        Demo.initPanel();
    }

    @After
    public void endDemo() throws Exception {
        Demo.destroy();
        App.sDemoMode = false;
        SignIn.leaveNoTrace();
    }

    @Test
    public void eventChatsListTheDemoConversationsBesideTheGeneralChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The pager is looked up by its tag; if no fragment has it, the cast gives null and
        // requireView throws.
        ChatsPagerFragment chats = (ChatsPagerFragment) main.getSupportFragmentManager().findFragmentByTag("device_chats");
        TabLayout tabs = chats.requireView().findViewById(R.id.pager_tabs);
        assertEquals(2, tabs.getTabCount());

        RecyclerView conversations = null;
        // Polls up to 300 rounds, each moving the main looper 50 ms ahead and sleeping 10 ms so
        // that background loading can post back. The loop stops as soon as the list exists and has
        // rows; if all rounds pass first, the assertions below fail.
        for (int i = 0; i < 300 && (conversations == null || conversations.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            conversations = main.findViewById(R.id.convoList);
        }
        assertTrue(conversations.getAdapter().getItemCount() > 0);
        // The expected count comes from the same demo source, so an extra or missing conversation
        // fails here.
        assertEquals(Demo.createDialogList().size(), conversations.getAdapter().getItemCount());
    }
}
