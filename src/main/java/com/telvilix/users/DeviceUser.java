/*
 * Reads the links between devices and users from the device-users content provider as small value
 * objects. One lookup checks whether a given user is linked to a given device. Two list queries
 * return every link for a device's panel user slot, or every link for a user, each as a fresh
 * object. Every cursor is closed after reading, and a null cursor gives an empty result, not an
 * exception.
 */
package com.telvilix.users;

import android.database.Cursor;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.content.DeviceUsersTable;

import java.util.ArrayList;

public class DeviceUser implements DeviceUsersTable
{
    /**
     * Always returns an object that carries the requested ids. The row id and panel slot are
     * filled only when a link row exists, which is what hasAccess() tests. Only the first matching
     * row is read.
     */
    public static DeviceUser getDeviceUser( String deviceId, String userId )
    {
        DeviceUser deviceUser = new DeviceUser();
        deviceUser.mDeviceId = deviceId;
        deviceUser.mUserId = userId;

        Cursor cursor = App.getInstance().getContentResolver().query( CONTENT_URI, new String[] { "_id", "panel_user_index" }, "device_id_fkey = ? AND user_id_fkey = ?", new String[] { deviceId, userId }, null );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                deviceUser.mApiId = cursor.getString( cursor.getColumnIndexOrThrow( "_id" ) );
                deviceUser.mPanelUserIndex = cursor.getString( cursor.getColumnIndexOrThrow( "panel_user_index" ) );
            }

            cursor.close();
        }

        return deviceUser;
    }

    /**
     * Returns one object per link row for this device and panel slot, in the provider's default
     * order. The slot is stored as its decimal string, matching how the query compares it. The
     * list is empty when nothing matches.
     */
    public static ArrayList< DeviceUser > getDeviceUsers( String deviceId, int panelUserIndex )
    {
        ArrayList< DeviceUser > deviceUsers = new ArrayList<>();

        Cursor cursor = App.getInstance().getContentResolver().query( CONTENT_URI, new String[] { "_id", "user_id_fkey" }, "device_id_fkey = ? AND panel_user_index = ?", new String[] { deviceId, String.valueOf( panelUserIndex ) }, null );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                do
                {
                    DeviceUser deviceUser = new DeviceUser();
                    deviceUser.mDeviceId = deviceId;
                    deviceUser.mPanelUserIndex = String.valueOf( panelUserIndex );
                    deviceUser.mApiId = cursor.getString( cursor.getColumnIndexOrThrow( "_id" ) );
                    deviceUser.mUserId = cursor.getString( cursor.getColumnIndexOrThrow( "user_id_fkey" ) );

                    deviceUsers.add( deviceUser );
                }
                while ( cursor.moveToNext() );
            }

            cursor.close();
        }

        return deviceUsers;
    }

    /**
     * Returns every link for the user, sorted by device id so that links to the same device are
     * next to each other. Each object's panel slot is read from its own row.
     */
    public static ArrayList< DeviceUser > getDeviceUsers( String userId )
    {
        ArrayList< DeviceUser > deviceUsers = new ArrayList<>();

        Cursor cursor = App.getInstance().getContentResolver().query( CONTENT_URI, new String[] { "_id", "device_id_fkey", "panel_user_index" }, "user_id_fkey = ?", new String[] { userId }, "device_id_fkey" );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                do
                {
                    DeviceUser deviceUser = new DeviceUser();
                    deviceUser.mUserId = userId;
                    deviceUser.mApiId = cursor.getString( cursor.getColumnIndexOrThrow( "_id" ) );
                    deviceUser.mDeviceId = cursor.getString( cursor.getColumnIndexOrThrow( "device_id_fkey" ) );
                    deviceUser.mPanelUserIndex = cursor.getString( cursor.getColumnIndexOrThrow( "panel_user_index" ) );

                    deviceUsers.add( deviceUser );
                }
                while ( cursor.moveToNext() );
            }

            cursor.close();
        }

        return deviceUsers;
    }

    private String mApiId;
    private String mDeviceId;
    private String mUserId;
    /**
     * Kept as a string because the cursor column is read with getString.
     */
    private String mPanelUserIndex;

    /**
     * Private so that instances come only from the static queries, which fill in the ids.
     */
    private DeviceUser()
    {
    }

    public String getApiId()
    {
        return mApiId;
    }

    public String getDeviceId()
    {
        return mDeviceId;
    }

    public String getUserId()
    {
        return mUserId;
    }

    public String getPanelUserIndex()
    {
        return mPanelUserIndex;
    }

    /**
     * True only when a link row was found, because only a matched row sets the row id. An object
     * from getDeviceUser with no match returns false.
     */
    public boolean hasAccess()
    {
        return !TextUtils.isEmpty( mApiId );
    }
}
