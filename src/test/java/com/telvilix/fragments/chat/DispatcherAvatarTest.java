/*
 * Opens the demo session's main screen and switches the chat pager to the tab holding the
 * GeneralChatFragment. It then hands EventResponse.processEvent a device.chat.new event shaped
 * like a websocket message, with createdBy set to null, and expects the message row to lead with
 * an ImageView made from R.drawable.face_agent. DemoSession.close runs after the test even when it
 * fails.
 */
package com.telvilix.fragments.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.telvilix.R;
import com.telvilix.activities.MainActivity;
import com.telvilix.network.remote.handlers.EventResponse;
import com.telvilix.testing.DemoSession;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A message of the monitoring station's dispatcher, pushed into the general chat, shows the dispatcher's avatar. */
@RunWith(RobolectricTestRunner.class)
public class DispatcherAvatarTest {

    @After
    public void endDemo() {
        DemoSession.close();
    }

    @Test
    public void theDispatchersMessageShowsItsAvatar() throws Exception {
        DemoSession.open();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ChatsPagerFragment chats = (ChatsPagerFragment) main.getSupportFragmentManager().findFragmentByTag("device_chats");
        ((TabLayout) chats.requireView().findViewById(R.id.pager_tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView messages = null;
        // Keeps the list of whichever child fragment is a GeneralChatFragment; with none, messages
        // stays null and the loop below throws.
        for (Fragment f : chats.getChildFragmentManager().getFragments())
            if (f instanceof GeneralChatFragment) messages = f.requireView().findViewById(R.id.messagesList);

        // as the websocket hands on the station's message: it names no author, so it is the dispatcher's
        EventResponse.processEvent(new JSONObject("{\"data\":{\"event\":{\"name\":\"device.chat.new\",\"data\":{\"deviceId\":\""
                + ChatsPagerFragment.sDeviceId + "\",\"id\":\"station-1\",\"message\":\"Help is on the way\",\"createdBy\":null}}}}"));
        ImageView avatar = null;
        // Up to 200 rounds of 50 ms looper time plus a 10 ms sleep, ending once an ImageView with
        // a drawable is found.
        for (int i = 0; i < 200 && (avatar == null || avatar.getDrawable() == null); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            // The list is measured and laid out at a fixed 1080 by 1920 on every round, so that
            // newly bound rows exist as children to inspect.
            messages.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            messages.layout(0, 0, 1080, 1920);
            // Only the first child of each row is tested; when several rows qualify, the last one
            // scanned is kept.
            for (int j = 0; j < messages.getChildCount(); j++)
                if (((ViewGroup) messages.getChildAt(j)).getChildAt(0) instanceof ImageView) avatar = (ImageView) ((ViewGroup) messages.getChildAt(j)).getChildAt(0);
        }
        assertNotNull("the dispatcher's message shows", avatar);
        // getCreatedFromResId reports the resource the drawable was loaded from, so the match is
        // by resource id and not by pixels.
        assertEquals("with the dispatcher's avatar", R.drawable.face_agent, shadowOf(avatar.getDrawable()).getCreatedFromResId());
    }
}
