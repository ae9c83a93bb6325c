/*
 * Keeps one lazily built instance that registers this app's notification channels and channel
 * groups with the NotificationManager, and that puts two bundled sounds, a doorbell and a siren,
 * into the media store so channels can play them. Building the instance picks the audio collection
 * by SDK level and then runs checkMedia. checkMedia looks each sound up by title, and when one is
 * absent it copies the raw resource to shared storage and scans it. The scan callback later stores
 * the resulting URIs in mDoorbellUri and mSirenUri, which the doorbell and alarm channels read
 * when created. A channel created while its field is still null gets the default notification
 * sound, so checkMedia should finish, and its scans complete, before the camera and security
 * structures are created.
 */
package com.telvilix.util;

import android.Manifest;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.workers.NotificationDismissWorker;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class NotificationUtil
{
    /**
     * Channel IDs used both to create channels and to delete or look them up later, so each one
     * must stay stable across app runs.
     */
    public static final String CHANNEL_ID_ALARM_EVENTS = "alarm_events";
    public static final String CHANNEL_ID_ARMING_EVENTS = "arming_events";
    public static final String CHANNEL_ID_BYPASS_EVENTS = "bypass_events";
    public static final String CHANNEL_ID_CHAT_EVENTS = "chat_events";
    public static final String CHANNEL_ID_DOORBELL_EVENTS = "doorbell_events";
    public static final String CHANNEL_ID_LOCK_EVENTS = "lock_events";
    public static final String CHANNEL_ID_MISC_EVENTS = "misc_events";
    public static final String CHANNEL_ID_MOTION_EVENTS = "motion_events";
    public static final String CHANNEL_ID_SUPERVISION_EVENTS = "supervision_events";
    public static final String CHANNEL_ID_TROUBLE_EVENTS = "trouble_events";
    public static final String CHANNEL_ID_ZONE_EVENTS = "zone_events";
    /**
     * Group IDs that channels pass to setGroup. Each structure method creates its group before the
     * channels that reference it.
     */
    public static final String GROUP_ID_CAMERA_EVENTS = "camera_events";
    public static final String GROUP_ID_GENERAL_EVENTS = "general_events";
    public static final String GROUP_ID_SECURITY_EVENTS = "security_events";
    private static final String TAG = "NotificationUtil";

    /**
     * Media store audio collection that getSoundUri queries and that its returned URIs are built
     * from. It is fixed in the constructor according to SDK level.
     */
    private final Uri mCollection;
    /**
     * Filled by checkMedia's lookup, or later by the scan callback in scanFile. It stays null
     * until one of them succeeds, and createDoorbellChannel then falls back to the default sound.
     */
    private Uri mDoorbellUri;
    private final ContentResolver mResolver;
    /**
     * Siren sound for the alarm channel. It is set and falls back exactly as mDoorbellUri does.
     */
    private Uri mSirenUri;

    private final NotificationManager
            mNotifMan;

    /**
     * The holder class is initialised on the first call, so construction runs once, and it runs on
     * the thread that first asks for the instance.
     */
    public static NotificationUtil getInstance()
    {
        return InstanceHolder.sInstance;
    }

    /**
     * Because checkMedia runs here, the first getInstance call may query the media store and copy
     * a file synchronously.
     */
    private NotificationUtil()
    {
        final Context app = App.getInstance();

        mNotifMan = app.getSystemService(NotificationManager.class);

        mResolver = app.getContentResolver();

        // MediaStore.VOLUME_EXTERNAL_PRIMARY exists only from API 29, so older devices use the
        // EXTERNAL_CONTENT_URI constant.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            mCollection = MediaStore.Audio.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY);
        }
        else
        {
            mCollection = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        checkMedia();
    }

    /**
     * Calls #addFileToMediaStore(int, int, boolean) with overwrite set to false (only save if file itself does not exist).
     *
     * @param titleRes   String resource for the track's title
     * @param resourceID Raw resource ID for the audio track
     */
    private void addFileToMediaStore(final int titleRes, final int resourceID)
    {
        addFileToMediaStore(titleRes, resourceID, false);
    }

    /**
     * Add the raw resource specified by resourceID to the media store, using the name specified by titleRes.
     *
     * @param titleRes   String resource for the track's title
     * @param resourceID Raw resource ID for the audio track
     * @param overwrite  Overwrite the file if it exist
     */
    private void addFileToMediaStore(final int titleRes, final int resourceID, final boolean overwrite)
    {
        final Context app = App.getInstance();
        // The title string is formatted with the app name as its argument. getSoundUri formats it
        // the same way, so the file name, the scanned title and the later lookup all agree.
        final String title = app.getString(titleRes, app.getString(R.string.app_name));

        File path = Environment.getExternalStorageDirectory();
        // Sounds live under Android/media/<package name>/Notifications on external storage, and
        // the directory and its parents are created when absent.
        File fileDirs = new File(path, "Android/media/" + app.getPackageName() + "/Notifications");

        if (!fileDirs.exists())
            fileDirs.mkdirs();

        // A formatted title T is saved as "T.mp3", and a repeat call for the same title targets
        // the same file.
        File file = new File(fileDirs, title + ".mp3");

        // An existing file is only rescanned when overwrite is false, which lets the scan callback
        // refresh the stored URI. When overwrite is true, the file is deleted and written again
        // from the resource.
        if (file.exists())
        {
            if (!overwrite)
            {
                scanFile(file, title, resourceID);
                return;
            }
            file.delete();
        }

        // Try-with-resources closes all four streams in reverse order of opening, even when the
        // copy throws partway through.
        try (InputStream is = app.getResources().openRawResource(resourceID);
                BufferedInputStream bi = new BufferedInputStream(is);
                FileOutputStream fos = new FileOutputStream(file);
                BufferedOutputStream bo = new BufferedOutputStream(fos))
        {
            // The copy moves the data in 16 KiB chunks. read returns -1 at end of stream, which
            // ends the loop.
            byte[] buffer = new byte[16384];
            int read;

            while ((read = bi.read(buffer)) > 0)
            {
                bo.write(buffer, 0, read);
            }

            bo.flush();
        }
        catch (Exception ex)
        {
            // Copy failures are ignored; the file is scanned regardless.
        }

        scanFile(file, title, resourceID);
    }

    /**
     * Checks to see if we have the doorbell and siren media files in the manager. If not, attempt to register them.
     *
     * Below Android Q this does nothing unless the external storage write permission has been granted.
     */
    public void checkMedia()
    {
        App app = App.getInstance();
        // Below Q, a missing write permission returns before either lookup, so both URI fields
        // keep their previous values.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(app, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                        PackageManager.PERMISSION_GRANTED)
        {
            return;
        }

        // The field is assigned from the lookup itself, so a missing entry sets it to null. The
        // copy and the asynchronous scan then fill it in later.
        if ((mDoorbellUri = getSoundUri(R.string.doorbell_title)) == null)
            addFileToMediaStore(R.string.doorbell_title, R.raw.doorbell);

        if ((mSirenUri = getSoundUri(R.string.siren_title)) == null)
            addFileToMediaStore(R.string.siren_title, R.raw.siren);
    }

    /**
     * Configure a channel.
     *
     * @param channel The channel to configure
     */
    private void configureChannel(@NonNull NotificationChannel channel)
    {
        // Passing null makes the channel use the system default notification sound.
        configureChannel(channel, null);
    }

    /**
     * Configure a channel.
     *
     * @param channel  The channel to configure
     * @param soundUri The URL of a custom sound to use
     */
    private void configureChannel(@NonNull NotificationChannel channel, @Nullable Uri soundUri)
    {
        // Every channel shares these settings: lights, vibration, full content on the lock screen,
        // and a launcher badge.
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.enableVibration(true);
        channel.setLockscreenVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        channel.setShowBadge(true);

        // These attributes mark the channel sound as notification sonification played on the
        // notification stream.
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .setLegacyStreamType(AudioManager.STREAM_NOTIFICATION)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .build();

        // A null sound argument falls back to the default notification ringtone URI.
        Uri channelSound = soundUri;
        if (channelSound == null)
            channelSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        channel.setSound(channelSound, audioAttributes);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createAlarmsChannel()
    {
        // Alarm events are the only channel here with IMPORTANCE_HIGH. The channel belongs to the
        // security group.
        NotificationChannel alarmChannel = new NotificationChannel(CHANNEL_ID_ALARM_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_alarm_events), NotificationManager.IMPORTANCE_HIGH);
        alarmChannel.setGroup(GROUP_ID_SECURITY_EVENTS);

        // setAllowBubbles exists only from API 29, so it is guarded separately from the API 26
        // requirement on this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            alarmChannel.setAllowBubbles(true);
        }

        alarmChannel.setBypassDnd(true);

        // The siren URI is read at this moment. If the scan has not completed yet, it is still
        // null and the default sound is used.
        configureChannel(alarmChannel, mSirenUri);
        mNotifMan.createNotificationChannel(alarmChannel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createArmingChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_ARMING_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_arming_events), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setGroup(GROUP_ID_SECURITY_EVENTS);

        configureChannel(channel);
        mNotifMan.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createBypassChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_BYPASS_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_bypass_events), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setGroup(GROUP_ID_SECURITY_EVENTS);

        configureChannel(channel);
        mNotifMan.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createCameraGroup()
    {
        // Creates the camera group that the motion and doorbell channels attach to.
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(GROUP_ID_CAMERA_EVENTS,
                App.getInstance().getString(R.string.notif_channel_group_name_camera_events));
        mNotifMan.createNotificationChannelGroup(channelGroup);
    }

    /**
     * Convenience method to create all channels/groups related to the cameras.
     */
    public void createCameraStructure()
    {
        // The group is created first so that both channels can reference GROUP_ID_CAMERA_EVENTS.
        createCameraGroup();

        createMotionChannel();
        createDoorbellChannel();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createChatChannel()
    {
        // Chat events go in the general group with default importance and the default sound.
        NotificationChannel generalChannel = new NotificationChannel(NotificationUtil.CHANNEL_ID_CHAT_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_chat_events), NotificationManager.IMPORTANCE_DEFAULT);
        generalChannel.setGroup(NotificationUtil.GROUP_ID_GENERAL_EVENTS);

        configureChannel(generalChannel);
        mNotifMan.createNotificationChannel(generalChannel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createDoorbellChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_DOORBELL_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_doorbell_events), NotificationManager.IMPORTANCE_DEFAULT);
        // Doorbell events belong to the camera group. Like alarms, the channel allows bubbles on Q
        // and above and requests to bypass Do Not Disturb.
        channel.setGroup(GROUP_ID_CAMERA_EVENTS);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
        {
            channel.setAllowBubbles(true);
        }

        channel.setBypassDnd(true);

        // Uses the doorbell URI if the lookup or the scan has produced one, and otherwise the
        // default sound.
        configureChannel(channel, mDoorbellUri);
        mNotifMan.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createGeneralGroup()
    {
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(GROUP_ID_GENERAL_EVENTS,
                App.getInstance().getString(R.string.notif_channel_group_name_general_events));
        mNotifMan.createNotificationChannelGroup(channelGroup);
    }

    /**
     * Convenience method to create all channels/groups related to the general channels.
     */
    public void createGeneralStructure()
    {
        // The general group is created before the chat channel that references it. The misc
        // channel sets no group.
        createGeneralGroup();
        createChatChannel();

        createMiscChannel();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createLockChannel()
    {
        // The lock channel is created here and also by createSecurityStructure, and it can be
        // removed on its own through deleteLockChannel.
        NotificationChannel bypassChannel = new NotificationChannel(CHANNEL_ID_LOCK_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_lock_events), NotificationManager.IMPORTANCE_DEFAULT);
        bypassChannel.setGroup(GROUP_ID_SECURITY_EVENTS);

        configureChannel(bypassChannel);
        mNotifMan.createNotificationChannel(bypassChannel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createMiscChannel()
    {
        // No group is set, so neither structure delete removes this channel. Only
        // deleteChannelsAndGroups does.
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_MISC_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_misc_events), NotificationManager.IMPORTANCE_DEFAULT);

        configureChannel(channel);
        mNotifMan.createNotificationChannel(channel);
    }

    /**
     * Utility method to create the motion sensor channel for the camera devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createMotionChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_MOTION_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_camera_motion_events), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setGroup(GROUP_ID_CAMERA_EVENTS);

        configureChannel(channel);
        mNotifMan.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createSecurityGroup()
    {
        NotificationChannelGroup channelGroup = new NotificationChannelGroup(GROUP_ID_SECURITY_EVENTS,
                App.getInstance().getString(R.string.notif_channel_group_name_security_events));
        mNotifMan.createNotificationChannelGroup(channelGroup);
    }

    /**
     * Convenience method to create all channels/groups related to the security devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createSecurityStructure()
    {
        // The security group comes first, followed by its seven channels. The alarm channel picks
        // up mSirenUri at this point.
        createSecurityGroup();

        createAlarmsChannel();
        createArmingChannel();
        createBypassChannel();
        createLockChannel();
        createSupervisionChannel();
        createTroubleChannel();
        createZoneChannel();
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createSupervisionChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_SUPERVISION_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_supervision_events), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setGroup(GROUP_ID_SECURITY_EVENTS);

        configureChannel(channel);
        mNotifMan.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createTroubleChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_TROUBLE_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_trouble_events), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setGroup(GROUP_ID_SECURITY_EVENTS);

        configureChannel(channel);
        mNotifMan.createNotificationChannel(channel);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createZoneChannel()
    {
        NotificationChannel channel = new NotificationChannel(CHANNEL_ID_ZONE_EVENTS,
                App.getInstance().getString(R.string.notif_channel_name_zone_events), NotificationManager.IMPORTANCE_DEFAULT);
        channel.setGroup(GROUP_ID_SECURITY_EVENTS);

        configureChannel(channel);
        mNotifMan.createNotificationChannel(channel);
    }

    /**
     * Convenience method to delete all channels/groups related to the cameras.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void deleteCameraStructure()
    {
        // Channels are deleted before their group, mirroring the order in which they were created.
        deleteChannel(CHANNEL_ID_MOTION_EVENTS);
        deleteChannel(CHANNEL_ID_DOORBELL_EVENTS);

        deleteGroup(GROUP_ID_CAMERA_EVENTS);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void deleteChannel(String channelID)
    {
        mNotifMan.deleteNotificationChannel(channelID);
    }

    /**
     * Deletes all channels/groups that we've registered with the notification manager.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void deleteChannelsAndGroups()
    {
        // Removes every channel the manager reports for this app, whatever its ID, and then every
        // group.
        for (NotificationChannel channel : mNotifMan.getNotificationChannels())
        {
            mNotifMan.deleteNotificationChannel(channel.getId());
        }

        for (NotificationChannelGroup group : mNotifMan.getNotificationChannelGroups())
        {
            mNotifMan.deleteNotificationChannelGroup(group.getId());
        }
    }

    /**
     * Convenience method to delete the chat channel
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void deleteChatChannel()
    {
        deleteChannel(CHANNEL_ID_CHAT_EVENTS);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void deleteGroup(String groupID)
    {
        mNotifMan.deleteNotificationChannelGroup(groupID);
    }

    /**
     * Convenience method to delete the lock notification channel
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void deleteLockChannel()
    {
        deleteChannel(CHANNEL_ID_LOCK_EVENTS);
    }

    /**
     * Convenience method to delete all channels/groups related to the security devices.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void deleteSecurityStructure()
    {
        deleteChannel(CHANNEL_ID_ALARM_EVENTS);
        deleteChannel(CHANNEL_ID_ARMING_EVENTS);
        deleteChannel(CHANNEL_ID_BYPASS_EVENTS);
        deleteChannel(CHANNEL_ID_LOCK_EVENTS);
        deleteChannel(CHANNEL_ID_SUPERVISION_EVENTS);
        deleteChannel(CHANNEL_ID_TROUBLE_EVENTS);
        deleteChannel(CHANNEL_ID_ZONE_EVENTS);

        deleteGroup(GROUP_ID_SECURITY_EVENTS);
    }

    /**
     * Determine if the general channel group exist.
     *
     * @return Boolean indicating if we have an existing channel.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public boolean doesGeneralGroupExist()
    {
        // Compares each registered group ID with GROUP_ID_GENERAL_EVENTS and returns on the first
        // match.
        for (NotificationChannelGroup group : mNotifMan.getNotificationChannelGroups())
        {
            if (group.getId().equals(GROUP_ID_GENERAL_EVENTS))
                return true;
        }
        return false;
    }

    /**
     * Checks if an audio file with the specified title is registered in the media store.
     *
     * @param titleRes String resource for the track's title
     *
     * @return URI of media store entry if exists, null if it does not
     */
    @Nullable
    private Uri getSoundUri(int titleRes)
    {
        Uri soundUri = null;
        Context app = App.getInstance();
        String title = app.getString(titleRes, app.getString(R.string.app_name));
        // Selects only _ID, with the filter IS_NOTIFICATION = 1 AND TITLE = ? and the formatted
        // title bound as the argument.
        Cursor cursor = mResolver.query(mCollection, new String[]{MediaStore.Audio.AudioColumns._ID},
                MediaStore.Audio.AudioColumns.IS_NOTIFICATION + " = 1 AND " +
                        MediaStore.Audio.AudioColumns.TITLE + " = ?", new String[]{title}, null);

        if (cursor != null)
        {
            // When several rows match, only the first is used. When no row matches, the method
            // returns null.
            if (cursor.moveToFirst())
            {
                long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Audio.AudioColumns._ID));
                Uri.Builder uri = mCollection.buildUpon();
                // The result has the form <collection>/<id>?title=<title>&canonical=1, the same
                // query parameters that scanFile appends to scanned URIs.
                soundUri = ContentUris.appendId(uri, id)
                        .appendQueryParameter(MediaStore.Audio.Media.TITLE, title)
                        .appendQueryParameter("canonical", "1")
                        .build();
            }
            cursor.close();
        }

        return soundUri;
    }

    public boolean isChannelEnabled(String channelId)
    {
        Context context = App.getInstance();
        NotificationManager notificationManager =
                context.getSystemService(NotificationManager.class);

        // A null or empty ID returns false without calling the manager.
        if (TextUtils.isEmpty(channelId))
        {
            return false;
        }

        NotificationChannel channel = notificationManager.getNotificationChannel(channelId);
        // A channel that does not exist, or one the user has set to IMPORTANCE_NONE, counts as
        // disabled.
        return channel != null && channel.getImportance() != NotificationManager.IMPORTANCE_NONE;
    }

    /**
     * Inform the media store that an audio file exist.
     *
     * @param file       The file to scan/register with the media store
     * @param title      The name of the file to register
     * @param resourceID Resource id of the file. Used to determine the uri type.
     */
    private void scanFile(@NonNull File file, final String title, final int resourceID)
    {
        // Scans the file as audio/mpeg. The callback runs when the scan finishes, after this
        // method has returned.
        MediaScannerConnection.scanFile(App.getInstance(), new String[]{file.getAbsolutePath()},
                new String[]{"audio/mpeg"},
                (path, uri) ->
                {
                    // A null URI means the scan produced no entry, so the stored fields are left
                    // unchanged.
                    if (uri == null)
                    {
                        return;
                    }

                    Uri titledUri = uri.buildUpon().appendQueryParameter(MediaStore.Audio.Media.TITLE, title)
                            .appendQueryParameter("canonical", "1").build();

                    // The resource ID decides which field receives the URI. Any other resource
                    // builds a URI but stores nothing.
                    if (R.raw.siren == resourceID)
                    {
                        mSirenUri = titledUri;
                    }
                    else if (R.raw.doorbell == resourceID)
                    {
                        mDoorbellUri = titledUri;
                    }
                });
    }

    /**
     * Schedules the notification to be dismissed automatically.
     *
     * @param tag         Indicates a particular instance of the notification.
     * @param id ID of the notification.
     */
    public void scheduleAutoDismiss(final String tag, final int id)
    {
        // Hands the notification's tag and id to NotificationDismissWorker, which queues the
        // dismissal work.
        NotificationDismissWorker.enqueueWork(tag, id);
    }

    /**
     * Rewrites the notification sound file and registers it again with the media store.
     */
    public void updateFiles(final int titleRes, final int resourceID)
    {
        // Overwrite.
        addFileToMediaStore(titleRes, resourceID, true);
    }

    /**
     * Holds the instance so that it is built only when this class is first touched, which happens
     * inside getInstance.
     */
    private static final class InstanceHolder
    {
        private static final NotificationUtil sInstance = new NotificationUtil();
    }
}
