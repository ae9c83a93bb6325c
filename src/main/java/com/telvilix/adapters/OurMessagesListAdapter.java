/*
 * Changes chatkit's message adapter so a message that is already listed is updated in place
 * instead of being added a second time. Both addToEnd and upsert first call update, which reports
 * true when it replaced an existing entry.
 */
package com.telvilix.adapters;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessagesListAdapter;

import java.util.ArrayList;
import java.util.List;

public class OurMessagesListAdapter<MESSAGE extends IMessage> extends MessagesListAdapter<MESSAGE> {

    public OurMessagesListAdapter(String senderId, ImageLoader imageLoader) {
        super(senderId, imageLoader);
    }

    public OurMessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        super(senderId, holders, imageLoader);
    }

    @Override
    public void addToEnd(List<MESSAGE> messages, boolean isToLoadingPreviousMessageList) {
        // Keeps only the messages that update did not find. For example, given [A, B] with A
        // already shown, A is refreshed in place and only [B] is appended. If all messages exist,
        // an empty list is passed on.
        List<MESSAGE> newMessages = new ArrayList<>();
        for (MESSAGE message : messages) {
            if (!update(message)) {
                newMessages.add(message);
            }
        }
        super.addToEnd(newMessages, isToLoadingPreviousMessageList);
    }

    @Override
    public void upsert(final MESSAGE message, boolean shouldScroll) {
        if (!update(message)) {
            // A message not yet present is added at the start of the list, scrolling only when
            // shouldScroll is true.
            addToStart(message, shouldScroll);
        }
    }
}
