package com.telvilix.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.stfalcon.chatkit.messages.MessageInput;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.testing.DemoSession;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.cloud.CloudServer;

/** Sending a message in the drawer's general chat: the cloud takes it and the chat shows it. */
@RunWith(RobolectricTestRunner.class)
public class SendChatMessageTest {
    private CloudServer mCloud;

    @Before
    public void start() throws Exception {
        mCloud = new CloudServer(0);
        mCloud.addAccount("alice", "secret");
        // Set before the session opens and the sign-in runs; end() clears it again so later tests
        // do not see this port.
        System.setProperty("telvilix.cloud.url", mCloud.getBaseUrl());
        DemoSession.open();
        SignIn.as("alice", "secret");
    }

    @After
    public void end() throws Exception {
        DemoSession.close();
        System.clearProperty("telvilix.cloud.url");
        mCloud.close();
        SignIn.leaveNoTrace();
    }

    @Test
    public void aSentMessageShowsInTheGeneralChat() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatsPagerFragment chats = (ChatsPagerFragment) main.getSupportFragmentManager().findFragmentByTag("device_chats");
        TabLayout tabs = chats.requireView().findViewById(R.id.pager_tabs);
        // Tab index 1 is the one whose child fragment is searched for below.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        GeneralChatFragment general = null;
        // If several child fragments are GeneralChatFragment, the last one wins; if none is,
        // assertNotNull fails.
        for (Fragment f : chats.getChildFragmentManager().getFragments()) if (f instanceof GeneralChatFragment) general = (GeneralChatFragment) f;
        assertNotNull(general);

        MessageInput input = general.requireView().findViewById(R.id.input);
        input.getInputEditText().setText("Is everyone home?");
        input.getButton().performClick();
        RecyclerView messages = general.requireView().findViewById(R.id.messagesList);
        // Waits up to 200 rounds, each 50 ms of looper time and a 10 ms sleep, for the first row
        // to appear.
        for (int i = 0; i < 200 && messages.getAdapter().getItemCount() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        // Any recorded request qualifies if it is a POST, its path contains /messages and its body
        // contains the text; the order of requests is not checked.
        assertTrue(mCloud.getRequests().stream().anyMatch(r -> r.method.equals("POST") && r.path.contains("/messages") && r.body.contains("Is everyone home?")));
        assertTrue("the sent message shows", messages.getAdapter().getItemCount() > 0);
        // Laid out at a fixed phone size so that the rows exist as children before shows walks
        // them.
        messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        messages.layout(0, 0, 1080, 1920);
        // An empty input shows that the send went through the input's button handler, which leaves
        // the field empty.
        assertEquals("", input.getInputEditText().getText().toString());
        assertTrue(shows(messages, "Is everyone home?"));
    }

    /**
     * Depth-first search by text alone; visibility is not checked.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) if (shows(group.getChildAt(i), text)) return true;
        }
        return false;
    }
}
