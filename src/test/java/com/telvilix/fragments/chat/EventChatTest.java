package com.telvilix.fragments.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.stfalcon.chatkit.messages.MessageInput;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.SignIn;
import com.telvilix.activities.MainActivity;
import com.telvilix.testing.Waits;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.cloud.CloudServer;

/** The event chats of a system signed in against the cloud stand-in: the station's chat about an alarm opens, reads and takes a reply. */
@RunWith(RobolectricTestRunner.class)
public class EventChatTest {
    private static final String PANEL = "chat-panel";
    private CloudServer mCloud;
    private CloudServer.Account mAlice;
    private ActivityController<MainActivity> mController;

    @Before
    public void signIn() throws Exception {
        mCloud = new CloudServer(0);
        mAlice = mCloud.addAccount("alice", "secret");
        // One panel with interactiveServices and alulaMessenger both true; its PANEL id ties it to
        // the signal, the message and the topic path checked at the end.
        mCloud.addDevice(mAlice, "{\"type\":\"devices\",\"id\":\"" + PANEL + "\",\"attributes\":{\"friendlyName\":\"Home\",\"programId\":40,"
                + "\"isPanel\":true,\"onlineStatus\":true,\"featuresSelected\":{\"interactiveServices\":true,\"alulaMessenger\":true}}}");
        SignIn.onCloud(mCloud, "alice", "secret");
    }

    @After
    public void tearDown() throws Exception {
        // mController stays null if the test failed before building the activity; otherwise the
        // activity is walked down its lifecycle before the sign-out.
        if (mController != null) mController.pause().stop().destroy();
        SignIn.offCloud(mCloud);
    }

    private static boolean shows(View view, String text) {
        // Matches by text only: a hidden TextView that holds the text also counts.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) return true;
        if (view instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++)
                if (shows(((android.view.ViewGroup) view).getChildAt(i), text)) return true;
        return false;
    }

    /** The list laid out on a phone's screen, so that its rows are there to read. */
    private static boolean listShows(RecyclerView list, String text) {
        // The exact 1080 by 1920 layout makes the RecyclerView create and bind the rows that fit
        // on that screen; rows past it are not searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return shows(list, text);
    }

    @Test
    public void theStationsChatAboutAnAlarmOpensAndTakesAReply() throws Exception {
        // The returned value names the alarm; it is reused as the topic in the station message and
        // in the messages path asserted at the end.
        String alarm = mCloud.signal(PANEL, 130, 1, "Back door");
        mCloud.stationMessage(mAlice, PANEL, alarm, "Is everyone safe?");
        mController = Robolectric.buildActivity(MainActivity.class, new Intent(App.getInstance(), MainActivity.class)).setup();
        MainActivity main = mController.get();
        // The list must exist and hold exactly one conversation, the one made for this alarm.
        assertTrue(Waits.until(() -> main.findViewById(R.id.convoList) != null && ((RecyclerView) main.findViewById(R.id.convoList)).getAdapter().getItemCount() == 1));
        RecyclerView conversations = main.findViewById(R.id.convoList);
        assertTrue(listShows(conversations, "Is everyone safe?"));

        // Clicking the first laid-out row opens that conversation; listShows above has laid out
        // the list, so the row exists.
        conversations.getChildAt(0).performClick();
        assertTrue(Waits.until(() -> main.getSupportFragmentManager().findFragmentById(R.id.chat_frame) instanceof ChatFragment));
        View chat = main.getSupportFragmentManager().findFragmentById(R.id.chat_frame).requireView();
        RecyclerView messages = chat.findViewById(R.id.messagesList);
        assertTrue(Waits.until(() -> listShows(messages, "Is everyone safe?")));
        MessageInput input = chat.findViewById(R.id.input);
        input.getInputEditText().setText("We are fine");
        input.getButton().performClick();
        assertTrue(Waits.until(() -> listShows(messages, "We are fine")));
        assertTrue(mAlice.chatMessages.get("/api/v1/devices/" + PANEL + "/chat-topics/" + alarm + "/messages").toString().contains("We are fine"));
    }
}
