package com.telvilix.adapters;

import static org.junit.Assert.assertEquals;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.telvilix.fragments.chat.Message;
import com.telvilix.fragments.chat.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Date;

/** A chat shows each message once, however often a page of history or a new message brings it again. */
@RunWith(RobolectricTestRunner.class)
public class OurMessagesListAdapterTest {
    private OurMessagesListAdapter<IMessage> mAdapter;

    @Before
    public void setUp() {
        Message.clear();
        User.clear();
        mAdapter = new OurMessagesListAdapter<>("me", null);
    }

    private static Message message(String id, String text, long time) {
        Message message = Message.getMessage(id);
        message.setText(text);
        message.setCreatedAt(new Date(time));
        message.setUser(User.getUser("dispatcher"));
        return message;
    }

    @Test
    public void historyPagesAddOnlyMessagesNotShownYet() {
        mAdapter.addToEnd(Arrays.asList(message("2", "second", 2000L), message("1", "first", 1000L)), false);
        assertEquals(2, mAdapter.getMessagesCount());

        // The next page overlaps the first one by a message whose text was edited meanwhile.
        mAdapter.addToEnd(Arrays.asList(message("1", "first, edited", 1000L), message("0", "zeroth", 500L)), false);
        assertEquals(3, mAdapter.getMessagesCount());
    }
}
