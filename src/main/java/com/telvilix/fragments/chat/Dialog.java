/*
 * Holds one chat conversation in memory for the chat list: its name, photo, creation time, unread
 * count, last message, and messages and users keyed by ID. Both maps are ConcurrentHashMaps
 * because background tasks and the UI thread add to them. Adding an entry with an existing ID
 * replaces it. getMessage and getUser cast to Message and User, so only those types may be put in
 * the maps.
 */
package com.telvilix.fragments.chat;

import com.stfalcon.chatkit.commons.models.IDialog;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.IUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Simple {@link IDialog} implementation.
 */
public class Dialog implements IDialog<IMessage> {
    private String mId;
    private String mDialogName;
    private String mDialogPhoto;
    private int mUnreadCount;
    private Date mCreatedAt;

    /**
     * Keyed by message ID; filled by history fetches, sends and broadcasts.
     */
    private final ConcurrentHashMap<String, IMessage> mMessages = new ConcurrentHashMap<>();
    private final ConcurrentHashMap<String, IUser> mUsers = new ConcurrentHashMap<>();

    private IMessage mLastMessage;

    /**
     * Private so every instance is created with an ID.
     */
    private Dialog() {
        // Use other constructor.
    }

    public Dialog(String id) {
        mId = id;
    }

    public void addMessage(final Message message) {
        mMessages.put(message.getId(), message);
    }

    public void addUser(final IUser user) {
        mUsers.put(user.getId(), user);
    }

    public void addUsers(final List<IUser> users) {
        for (final IUser user : users) {
            mUsers.put(user.getId(), user);
        }
    }

    public Date getCreatedAt() {
        return mCreatedAt;
    }

    @Override
    public String getDialogName() {
        return mDialogName;
    }

    @Override
    public String getDialogPhoto() {
        return mDialogPhoto;
    }

    @Override
    public String getId() {
        return mId;
    }

    @Override
    public IMessage getLastMessage() {
        return mLastMessage;
    }

    public Message getMessage(final String messageId) {
        // Returns null for an unknown ID.
        return (Message) mMessages.get(messageId);
    }

    public ConcurrentHashMap<String, IMessage> getMessages() {
        // Returns the live map, so changes made through it are seen by this dialog.
        return mMessages;
    }

    @Override
    public int getUnreadCount() {
        return mUnreadCount;
    }

    public User getUser(final String id) {
        // addUser and addUsers accept any IUser, but this cast requires the stored value to be a
        // User.
        return (User) mUsers.get(id);
    }

    @Override
    public List<? extends IUser> getUsers() {
        // Returns a snapshot copy; adding users to it does not change the dialog.
        return new ArrayList<>(mUsers.values());
    }

    public void setCreatedAt(Date createdAt) {
        mCreatedAt = createdAt;
    }

    public void setDialogName(String dialogName) {
        mDialogName = dialogName;
    }

    public void setDialogPhoto(String photoUrl) {
        mDialogPhoto = photoUrl;
    }

    @Override
    public void setLastMessage(IMessage message) {
        mLastMessage = message;
    }

    public void setUnreadCount(int unreadCount) {
        mUnreadCount = unreadCount;
    }
}
