/*
 * Keeps one shared User object per id in a static concurrent map, so getUser returns the same
 * instance for an id until clear() empties the map. Apart from the id, fields start unset and are
 * filled in through the setters. getName builds a display name from them. A User can travel
 * through a Parcel, where its five strings are written and read back in one fixed order. A User
 * rebuilt from a Parcel is a new object and is not added to the shared map.
 */
package com.telvilix.fragments.chat;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.stfalcon.chatkit.commons.models.IUser;

import java.util.concurrent.ConcurrentHashMap;

public class User implements IUser, Parcelable {
    private static final ConcurrentHashMap<String, IUser> sUsers = new ConcurrentHashMap<>();

    public static void clear() {
        sUsers.clear();
    }

    /**
     * Returns the cached instance for the id, or else creates one that holds only the id and
     * stores it. Later calls with that id then see the same object, along with any changes made
     * through the setters.
     */
    public static User getUser(String id) {
        User user = (User) sUsers.get(id);
        if (user != null) {
            return user;
        }

        user = new User(id);
        sUsers.put(id, user);
        return user;
    }

    private String mId;
    private String mAvatarUrl;
    private String mFirstName;
    private String mLastName;
    private String mUsername;

    private User() {
    }

    private User(String id) {
        mId = id;
    }

    /**
     * Reads fields in the order writeToParcel writes them: avatar, id, first name, last name,
     * username. Changing one of the two orders without the other puts values into the wrong
     * fields.
     */
    protected User(Parcel in) {
        mAvatarUrl = in.readString();
        mId = in.readString();
        mFirstName = in.readString();
        mLastName = in.readString();
        mUsername = in.readString();
    }

    @Override
    public String getAvatar() {
        return mAvatarUrl;
    }

    public String getFirstName() {
        return mFirstName;
    }

    @Override
    public String getId() {
        return mId;
    }

    public String getLastName() {
        return mLastName;
    }

    /**
     * Joins first and last name with a space only when both are non-empty, so a missing last name
     * gives the first name alone. When the first name is empty, the username is used if it is set;
     * otherwise the empty or null first name is returned as is.
     */
    @Override
    public String getName() {
        String name = mFirstName;
        if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(mLastName)) {
            name += " " + mLastName;
        }

        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(mUsername)) {
            name = mUsername;
        }

        return name;
    }

    public String getUsername() {
        return mUsername;
    }

    public void setAvatar(String avatar) {
        mAvatarUrl = avatar;
    }

    public void setFirstName(String firstName) {
        mFirstName = firstName;
    }

    void setId(String id) {
        mId = id;
    }

    public void setLastName(String lastName) {
        mLastName = lastName;
    }

    public void setUsername(String username) {
        mUsername = username;
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mAvatarUrl);
        dest.writeString(mId);
        dest.writeString(mFirstName);
        dest.writeString(mLastName);
        dest.writeString(mUsername);
    }
}
