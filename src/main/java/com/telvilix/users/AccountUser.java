/*
 * Builds AccountUser objects from rows of the users content provider and keeps one shared instance
 * for the signed-in user. getSelf() fills that instance lazily under a class lock, and
 * forceReload() replaces it. getUser() and getForPanelUser() build separate instances by API id or
 * by a device's panel user slot. Both loaders turn the numeric and text user type columns into
 * role flags and check the type against the "allow_dealer_login" remote config value. Instances
 * also travel through Parcels, and saveEulaVersion() writes an accepted EULA version to the
 * provider and the server off the calling thread.
 */
package com.telvilix.users;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.UsersTable;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.Persistence;

import java.util.UUID;

import javax.annotation.Nullable;

public class AccountUser implements UsersTable, Parcelable
{
    /**
     * Shared signed-in user, read and replaced only inside getSelf() while holding the class lock.
     */
    private static AccountUser sAccountUser;

    /**
     * Rebuilds instances through the Parcel constructor, which must read fields in the same order
     * writeToParcel() writes them.
     */
    public static final Creator< AccountUser > CREATOR = new Creator< AccountUser >()
    {
        @Override
        public AccountUser createFromParcel( Parcel source )
        {
            return new AccountUser( source );
        }

        @Override
        public AccountUser[] newArray( int size )
        {
            return new AccountUser[ size ];
        }
    };

    /**
     * Always rebuilds the shared instance from the provider. Callers holding the previous object
     * keep its old values, because a new object replaces it rather than being updated in place.
     */
    public static AccountUser forceReload()
    {
        return getSelf( true );
    }

    /**
     * Loads on first use or when reload is true. If no row matches or the cursor is null, the
     * cached object keeps its defaults: null strings, false flags and EULA version -1. Only the
     * first row is read, so if both the current flag and the username match different rows, the
     * provider's order decides which one wins.
     */
    private static AccountUser getSelf( boolean reload )
    {
        synchronized ( AccountUser.class )
        {
            if ( sAccountUser == null || reload )
            {
                sAccountUser = new AccountUser();

                ContentResolver contentResolver = App.getInstance().getContentResolver();
                String username = Persistence.getUsername();
                // Without a stored username, a random value matches no row so only the current flag selects
                String selectionUser = TextUtils.isEmpty( username ) ? UUID.randomUUID().toString() : username;
                Uri uri = CONTENT_URI;

                Cursor cursor = contentResolver.query( uri, new String[] { "user", "api_id", "user_type", "user_type_alt", "parent_id", "dealer_id", "first_name", "last_name", "eula_version", "cell_phone" }, "current = 1 OR user = ?", new String[] { selectionUser }, null );
                if ( cursor != null )
                {
                    if ( cursor.moveToFirst() )
                    {
                        // Role flags come from the numeric type or the text column. For example,
                        // type 96 gives 96 & 0x20 = 32, so it is an account user and not a sub
                        // user. Type 64 gives 0, so it is a sub user unless the text column says
                        // "user".
                        int userType = cursor.getInt( cursor.getColumnIndexOrThrow( "user_type" ) );
                        boolean isAccountUser = ( ( userType & 0x20 ) == 32 ) || "user".equalsIgnoreCase( cursor.getString( cursor.getColumnIndexOrThrow( "user_type_alt" ) ) );
                        boolean isSubUser = userType == 64 || "subUser".equalsIgnoreCase( cursor.getString( cursor.getColumnIndexOrThrow( "user_type_alt" ) ) );
                        boolean isPinOnlyUser = userType == 320 || "pinOnly".equalsIgnoreCase( cursor.getString( cursor.getColumnIndexOrThrow( "user_type_alt" ) ) );

                        String apiId = cursor.getString( cursor.getColumnIndexOrThrow( "api_id" ) );
                        String parentId = cursor.getString( cursor.getColumnIndexOrThrow( "parent_id" ) );

                        sAccountUser.setAccountUser( isAccountUser );
                        // Owner means an account user whose parent id equals its own API id,
                        // compared ignoring case.
                        sAccountUser.setAccountOwner( isAccountUser && parentId.equalsIgnoreCase( apiId ) );
                        // A pin-only match overrides the sub-user flag, so at most one of the two
                        // ends up true.
                        sAccountUser.setSubUser( isSubUser && !isPinOnlyUser );
                        sAccountUser.setPinOnlyUser( isPinOnlyUser );
                        sAccountUser.setApiUserId( apiId );
                        sAccountUser.setParentId( parentId );
                        sAccountUser.setCanRenamePanel( isAccountUser );
                        sAccountUser.setCellPhone( cursor.getString( cursor.getColumnIndexOrThrow( "cell_phone" ) ) );
                        sAccountUser.setDealerId( cursor.getString( cursor.getColumnIndexOrThrow( "dealer_id" ) ) );
                        sAccountUser.setEulaVersion( cursor.getInt( cursor.getColumnIndexOrThrow( "eula_version" ) ) );
                        sAccountUser.setFirstName( cursor.getString( cursor.getColumnIndexOrThrow( "first_name" ) ) );
                        sAccountUser.setLastName( cursor.getString( cursor.getColumnIndexOrThrow( "last_name" ) ) );

                        // With dealer login allowed, any type up to 96 passes, including ones
                        // below 32. Without it, only 32 to 96 inclusive passes. So type 16 is
                        // allowed only when the remote flag is on.
                        if ( FirebaseRemoteConfig.getInstance().getBoolean( "allow_dealer_login" ) )
                        {
                            sAccountUser.setIsAllowedType( userType <= 96 );
                        }
                        else
                        {
                            sAccountUser.setIsAllowedType( userType >= 32 && userType <= 96 );
                        }

                        // Only types up to 16 may impersonate, and only getSelf sets this flag.
                        sAccountUser.setCanImpersonate( userType <= 16 );
                        sAccountUser.setUsername( cursor.getString( cursor.getColumnIndexOrThrow( "user" ) ) );
                    }

                    cursor.close();
                }
            }

            return sAccountUser;
        }
    }

    public static AccountUser getSelf()
    {
        return getSelf( false );
    }

    /**
     * Returns null for an empty device id, a negative slot, no matching link row or an empty
     * linked user id. Otherwise it returns getUser() for the first linked user id found.
     */
    @Nullable
    public static AccountUser getForPanelUser( String deviceId, int panelUserNumber )
    {
        if ( TextUtils.isEmpty( deviceId ) || panelUserNumber < 0 )
        {
            return null;
        }

        String userId = null;

        Cursor cursor = App.getInstance().getContentResolver().query( DeviceUsersTable.CONTENT_URI, new String[] { "user_id_fkey" }, "device_id_fkey = ? AND panel_user_index = ?", new String[] { deviceId, String.valueOf( panelUserNumber ) }, null );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                userId = cursor.getString( cursor.getColumnIndexOrThrow( "user_id_fkey" ) );
            }

            cursor.close();
        }

        return TextUtils.isEmpty( userId ) ? null : getUser( userId );
    }

    /**
     * Always returns a non-null object, with defaults if nothing matches. The API id is set from
     * the argument, not read from a column. canImpersonate is never set here, so it stays false.
     */
    public static AccountUser getUser( String userId )
    {
        AccountUser user = new AccountUser();

        // Matches with SQL LIKE rather than equality, so the id is treated as a LIKE pattern.
        Cursor cursor = App.getInstance().getContentResolver().query( CONTENT_URI, new String[] { "user", "user_type", "user_type_alt", "parent_id", "dealer_id", "first_name", "last_name", "eula_version", "cell_phone" }, "api_id LIKE ?", new String[] { userId }, null );
        if ( cursor != null )
        {
            if ( cursor.moveToFirst() )
            {
                int userType = cursor.getInt( cursor.getColumnIndexOrThrow( "user_type" ) );
                boolean isAccountUser = ( ( userType & 0x20 ) == 32 ) || "user".equalsIgnoreCase( cursor.getString( cursor.getColumnIndexOrThrow( "user_type_alt" ) ) );
                boolean isSubUser = userType == 64 || "subUser".equalsIgnoreCase( cursor.getString( cursor.getColumnIndexOrThrow( "user_type_alt" ) ) );
                boolean isPinOnlyUser = userType == 320 || "pinOnly".equalsIgnoreCase( cursor.getString( cursor.getColumnIndexOrThrow( "user_type_alt" ) ) );

                String parentId = cursor.getString( cursor.getColumnIndexOrThrow( "parent_id" ) );

                user.setAccountUser( isAccountUser );
                // Owner is decided against the passed userId, which is also the value stored as
                // the API id.
                user.setAccountOwner( isAccountUser && parentId.equalsIgnoreCase( userId ) );
                user.setSubUser( isSubUser && !isPinOnlyUser );
                user.setPinOnlyUser( isPinOnlyUser );
                user.setApiUserId( userId );
                user.setParentId( parentId );
                user.setCanRenamePanel( isAccountUser );
                user.setCellPhone( cursor.getString( cursor.getColumnIndexOrThrow( "cell_phone" ) ) );
                user.setDealerId( cursor.getString( cursor.getColumnIndexOrThrow( "dealer_id" ) ) );
                user.setEulaVersion( cursor.getInt( cursor.getColumnIndexOrThrow( "eula_version" ) ) );
                user.setFirstName( cursor.getString( cursor.getColumnIndexOrThrow( "first_name" ) ) );
                user.setLastName( cursor.getString( cursor.getColumnIndexOrThrow( "last_name" ) ) );

                FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

                if ( remoteConfig.getBoolean( "allow_dealer_login" ) )
                {
                    user.setIsAllowedType( userType <= 96 );
                }
                else
                {
                    user.setIsAllowedType( userType >= 32 && userType <= 96 );
                }

                user.setUsername( cursor.getString( cursor.getColumnIndexOrThrow( "user" ) ) );
            }

            cursor.close();
        }

        return user;
    }

    /**
     * Keeps the first two characters and replaces each later one with a bullet, so "alice" becomes
     * "al•••". Strings of two characters or fewer come back unchanged, and null or empty input
     * returns null.
     */
    public static String obscureUsername( String unobscured )
    {
        if ( TextUtils.isEmpty( unobscured ) )
        {
            return null;
        }

        StringBuilder builder = new StringBuilder( unobscured );

        for ( int index = 2; index < unobscured.length(); index++ )
        {
            builder.setCharAt( index, '\u2022' );
        }

        return builder.toString();
    }

    /**
     * Fields read by the getters below. The unmodified ones can be set directly from this package,
     * while the private ones can only be set through setters.
     */
    private boolean mCanImpersonate;
    private boolean mCanRenamePanel;
    private boolean mIsAllowedType;
    private String mUsername;
    private String mCellPhone;
    private String mFirstName;
    private String mLastName;
    /**
     * Stays -1 until a loaded row, a parcel or a setter supplies a value.
     */
    int mEulaVersion = -1;
    String mApiUserId;
    String mDealerId;
    String mParentId;
    boolean mIsAccountOwner;
    boolean mIsAccountUser;
    boolean mIsPinOnlyUser;
    boolean mIsSubUser;

    /**
     * Package-private so that outside code gets instances from the static loaders or CREATOR.
     */
    AccountUser()
    {
    }

    AccountUser( Parcel source )
    {
        mUsername = source.readString();
        mApiUserId = source.readString();
        // Flags are written as 0 or 1, so the == 0x01 test here and the != 0x00 tests below decode
        // them the same way.
        mCanImpersonate = source.readByte() == 0x01;
        mCanRenamePanel = source.readByte() == 0x01;
        mCellPhone = source.readString();
        mDealerId = source.readString();
        mEulaVersion = source.readInt();
        mFirstName = source.readString();
        mLastName = source.readString();
        mIsAccountOwner = source.readByte() != 0x00;
        mIsAccountUser = source.readByte() != 0x00;
        mIsPinOnlyUser = source.readByte() != 0x00;
        mIsSubUser = source.readByte() != 0x00;
        mParentId = source.readString();
        mIsAllowedType = source.readByte() != 0x00;
    }

    public boolean canImpersonate()
    {
        return mCanImpersonate;
    }

    public boolean canRenamePanel()
    {
        return mCanRenamePanel;
    }

    public String getApiUserId()
    {
        return mApiUserId;
    }

    public String getCellPhone()
    {
        return mCellPhone;
    }

    public String getDealerId()
    {
        return mDealerId;
    }

    /**
     * Widens the stored int to long so that isEulaAccepted() can compare it with the remote config
     * long.
     */
    public long getEulaVersion()
    {
        return mEulaVersion;
    }

    public String getFirstName()
    {
        return mFirstName;
    }

    public String getLastName()
    {
        return mLastName;
    }

    public String getParentId()
    {
        return mParentId;
    }

    public String getUsername()
    {
        return mUsername;
    }

    public boolean isAccountOwner()
    {
        return mIsAccountOwner;
    }

    public boolean isAccountUser()
    {
        return mIsAccountUser;
    }

    public boolean isAllowedType()
    {
        return mIsAllowedType;
    }

    public boolean isEulaAccepted()
    {
        // Passes when the stored version is at least the remote "eula_version". For example,
        // stored 3 against remote 2 passes, while the default -1 fails against any non-negative
        // remote value.
        return getEulaVersion() >= FirebaseRemoteConfig.getInstance().getLong( "eula_version" );
    }

    public boolean isPinOnlyUser()
    {
        return mIsPinOnlyUser;
    }

    public boolean isSubUser()
    {
        return mIsSubUser;
    }

    /**
     * The in-memory field changes at once on the calling thread. The provider update and the
     * server request run later on App.sMainExecutor, in that order.
     */
    public void saveEulaVersion( final int eulaVersion )
    {
        mEulaVersion = eulaVersion;

        App.sMainExecutor.execute( new Runnable()
        {
            @Override
            public void run()
            {
                ContentValues values = new ContentValues();
                values.put( "eula_version", eulaVersion );

                // mApiUserId is read when the task runs, not when saveEulaVersion is called.
                App.getInstance().getContentResolver().update( CONTENT_URI, values, "api_id = ?", new String[] { mApiUserId } );

                AlulaRequest.updateUserEula( mApiUserId, eulaVersion );
            }
        } );
    }

    void setAccountOwner( boolean isAccountOwner )
    {
        mIsAccountOwner = isAccountOwner;
    }

    public void setAccountUser( boolean isAccountUser )
    {
        mIsAccountUser = isAccountUser;
    }

    void setApiUserId( String apiId )
    {
        mApiUserId = apiId;
    }

    public void setCanImpersonate( boolean can )
    {
        mCanImpersonate = can;
    }

    public void setCanRenamePanel( boolean can )
    {
        mCanRenamePanel = can;
    }

    public void setCellPhone( String cellPhone )
    {
        mCellPhone = cellPhone;
    }

    public void setDealerId( String dealerId )
    {
        mDealerId = dealerId;
    }

    public void setEulaVersion( int eulaVersion )
    {
        mEulaVersion = eulaVersion;
    }

    public void setFirstName( String firstName )
    {
        mFirstName = firstName;
    }

    public void setIsAllowedType( boolean isAllowedType )
    {
        mIsAllowedType = isAllowedType;
    }

    public void setLastName( String lastName )
    {
        mLastName = lastName;
    }

    public void setParentId( String parentId )
    {
        mParentId = parentId;
    }

    public void setPinOnlyUser( boolean isPinOnlyUser )
    {
        mIsPinOnlyUser = isPinOnlyUser;
    }

    public void setSubUser( boolean isSubUser )
    {
        mIsSubUser = isSubUser;
    }

    public void setUsername( String username )
    {
        mUsername = username;
    }

    /**
     * Clears this object in place, so holders of the shared instance see the change. The EULA
     * version becomes 0 rather than the -1 a new object starts with.
     */
    public void reset()
    {
        mApiUserId = null;
        mCanImpersonate = false;
        mCanRenamePanel = false;
        mCellPhone = null;
        mDealerId = null;
        mEulaVersion = 0;
        mFirstName = null;
        mIsAccountOwner = false;
        mIsAccountUser = false;
        mParentId = null;
        mUsername = null;
        mLastName = null;
        mIsPinOnlyUser = false;
        mIsSubUser = false;
        mIsAllowedType = false;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel( Parcel dest, int flags )
    {
        dest.writeString( mUsername );
        dest.writeString( mApiUserId );
        dest.writeByte( ( byte ) ( mCanImpersonate ? 0x01 : 0x00 ) );
        dest.writeByte( ( byte ) ( mCanRenamePanel ? 0x01 : 0x00 ) );
        dest.writeString( mCellPhone );
        dest.writeString( mDealerId );
        dest.writeInt( mEulaVersion );
        dest.writeString( mFirstName );
        dest.writeString( mLastName );
        dest.writeByte( ( byte ) ( mIsAccountOwner ? 0x01 : 0x00 ) );
        dest.writeByte( ( byte ) ( mIsAccountUser ? 0x01 : 0x00 ) );
        dest.writeByte( ( byte ) ( mIsPinOnlyUser ? 0x01 : 0x00 ) );
        dest.writeByte( ( byte ) ( mIsSubUser ? 0x01 : 0x00 ) );
        dest.writeString( mParentId );
        dest.writeByte( ( byte ) ( mIsAllowedType ? 0x01 : 0x00 ) );
    }
}
