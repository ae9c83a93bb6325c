/*
 * Builds motion and doorbell notifications for cameras from push-message data maps. Each public
 * handler drops stale or repeated pushes, stops for suspended devices or disabled channels, and
 * fills in the name, serial and key code from the payload, its embedded JSON or the content
 * provider. It then picks a player activity by camera type, gets a preview bitmap and passes
 * everything to a private send method that posts the notification. The two static time maps are
 * shared across calls, and the handlers block their calling thread on database queries, network
 * fetches and an SDK callback wait of up to 10 seconds.
 */
package com.telvilix.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.app.TaskStackBuilder;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.event.util.GetImageCallback;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.activities.EufyLivePlayerActivity;
import com.telvilix.activities.EzVizLivePlayerActivity;
import com.telvilix.activities.JSWLivePlayerActivity;
import com.telvilix.activities.MainActivity;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.ImageUtils;
import com.telvilix.util.NotificationUtil;
import com.telvilix.workers.ClipRetrievalWorker;
import com.syvolin.player.DoorbellTalkActivity;
import com.syvolin.player.PlayerActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

/**
 * Holds only static members; the private constructor below keeps it from being instantiated.
 */
class CameraNotificationHandler {
    private static final String TAG = "CameraNotificationHandler";
    /**
     * Bound to the main looper so the App::initCameraSDKs call posted from both send methods runs
     * on the main thread, whatever thread the handler was called on.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper());

    /**
     * Last push arrival time per device id for motion pushes. Entries are only overwritten, never
     * removed, so the map keeps one entry per device seen.
     */
    private static final HashMap<String, Long> sVideoNotifTimes = new HashMap<>();

    /**
     * Runs the motion pipeline top to bottom and returns early at each failed check, so most drops
     * happen before any network work. A no-name, no-serial payload for a known device still
     * reaches the notification, with MainActivity as its target.
     */
    static void handleVideoNotification(final Map<String, String> data) {
        long now = System.currentTimeMillis();
        long eventTime = now;

        // The payload time is used only when it is earlier than now, so a future or unparsable
        // value falls back to now. For example, a timestamp 16 minutes old gives eventTime < now - 900000
        // and the push is dropped.
        String utc = data.get("utcTimestamp");
        if (!TextUtils.isEmpty(utc)) {
            try {
                long v = Long.parseLong(utc);
                if (v < eventTime) eventTime = v;
            } catch (Exception ignored) {
            }
        }

        // Ignore notifications past 15 minutes old
        if (eventTime < now - 15 * 60 * 1000) return;

        String deviceId = data.get("deviceId");
        if (TextUtils.isEmpty(deviceId)) return;

        ContentResolver cr = App.getInstance().getContentResolver();

        // A null cursor or a missing row leaves suspended false, so devices without a
        // devices-table row still notify.
        boolean suspended = false;
        {
            Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId);
            Cursor cursor = cr.query(uri, new String[]{"suspended"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    suspended = cursor.getInt(cursor.getColumnIndexOrThrow("suspended")) == 1;
                }
                cursor.close();
            }
        }

        if (suspended) return;

        // The arrival time is stored before the check, so even dropped pushes refresh it. Pushes
        // at 0, 10000 and 20000 ms leave only the first through, because each later one is under
        // 15000 ms after the one before it.
        Long lastTime = sVideoNotifTimes.put(deviceId, now);
        if (lastTime != null && now < lastTime + 15000) return;

        NotificationUtil nu = NotificationUtil.getInstance();

        // Checked before the name lookup and image fetch, so a disabled channel costs no further
        // queries or downloads.
        if (!nu.isChannelEnabled("motion_events")) return;

        // The payload name wins; the cameras table is only the fallback, and no name from either
        // source ends the method at the check below.
        String deviceName = data.get("name");
        if (TextUtils.isEmpty(deviceName)) {
            Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
            Cursor cursor = cr.query(uri, new String[]{"name"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    deviceName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(deviceName)) return;

        Context context = App.getInstance();
        String title = context.getString(R.string.notif_motion_detect, deviceName);
        String text = context.getString(R.string.notif_camera_motion_text);
        String hardwareId = data.get("hardwareId");
        String serial = data.get("serialNumber");
        String keyCode = data.get("verificationCode");
        String clipId = data.get("clipId");

        // Malformed JSON is logged and leaves jo null, which quietly skips the JSON fallbacks for
        // the serial and the thumbnail.
        String json = data.get("json");
        JSONObject jo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jo = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        boolean isKC = CameraUtils.isKamiCam(serial);
        
        boolean isEufy = CameraUtils.isEufyCam(serial);
        // For this type the serial is replaced by the JSON externalId, and keyCode is set to a
        // non-empty marker. The database lookup below then runs only when externalId is missing,
        // because optString returns an empty string for a missing key.
        if (isKC) {
            if (jo != null) {
                serial = jo.optString("externalId");
                keyCode = "not_used";
            }
        } else if (!isEufy) {
            if (TextUtils.isEmpty(clipId) || "null".equalsIgnoreCase(clipId)) return;
            ClipRetrievalWorker.enqueueWork(clipId);
        }

        String previewImageUrl = data.get("thumb");
        if (TextUtils.isEmpty(previewImageUrl)) {
            if (jo != null) {
                previewImageUrl = jo.optString("thumbnailUrl");
            }
        }

        // Both values are overwritten together from the cameras table; a null cursor or missing
        // row leaves them as they were.
        if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(keyCode)) {
            Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
            Cursor cursor = cr.query(uri, new String[]{"serial_number", "key_code"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    serial = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
                    keyCode = cursor.getString(cursor.getColumnIndexOrThrow("key_code"));
                }
                cursor.close();
            }
        }

        // Computed after the database fallback, so it sees the stored serial when the payload had
        // none.
        boolean isJS = CameraUtils.isJSWCam(serial);

        PendingIntent pi;

        // With no serial there is nothing to play, so the notification opens MainActivity. The
        // request code deviceId.hashCode() with FLAG_UPDATE_CURRENT makes a later push for the
        // same device update this PendingIntent's extras.
        if (TextUtils.isEmpty(serial)) {
            Intent intent = new Intent(context, MainActivity.class);
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            pi = PendingIntent.getActivity(context, deviceId.hashCode(), intent, flags);
        } else {
            Intent intent;

            // The checks run in order JSW, KamiCam, Eufy, and EzViz is the default for any other
            // serial.
            if (isJS) {
                intent = new Intent(context, JSWLivePlayerActivity.class);
                intent.putExtra("EXTRA_CLIP_ID", clipId);
            } else if (isKC) {
                intent = new Intent(context, PlayerActivity.class);
                intent.putExtra("uid", serial);
            } else if (isEufy) {
                intent = new Intent(context, EufyLivePlayerActivity.class);
                // This type gets a fresh random clip id on every push instead of the payload
                // clipId.
                intent.putExtra("EXTRA_CLIP_ID", UUID.randomUUID().toString());
            } else {
                intent = new Intent(context, EzVizLivePlayerActivity.class);
                intent.putExtra("EXTRA_CLIP_ID", clipId);
            }
            intent.putExtra("EXTRA_DEVICE_ID", deviceId);
            intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", serial);
            intent.putExtra("EXTRA_CAMERA_KEY_CODE", keyCode);

            // addNextIntentWithParentStack puts the activity's declared parent chain under it, so
            // Back from the player returns into the app.
            TaskStackBuilder tsb = TaskStackBuilder.create(context);
            tsb.addNextIntentWithParentStack(intent);

            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags |= PendingIntent.FLAG_MUTABLE;
            }
            pi = tsb.getPendingIntent(deviceId.hashCode(), flags);
        }

        boolean isDoorbell = CameraUtils.isDoorbell(hardwareId);

        Bitmap image = null;

        if (!TextUtils.isEmpty(previewImageUrl)) {
            // Values without a scheme are treated as paths and prefixed with a fixed https host;
            // full URLs are used unchanged.
            if (!previewImageUrl.contains("://")) {
                previewImageUrl = "https://content.alulavideo.net/" + previewImageUrl;
            }

            // The SDK delivers the image through a callback, so a latch turns it into a blocking
            // call. Success and failure both count down, and await gives up after 10 seconds. A
            // timeout, an interrupt, a failure or undecodable bytes all leave bmpRef null.
            if (isEufy) {
                AtomicReference<Bitmap> bmpRef = new AtomicReference<>();
                CountDownLatch latch = new CountDownLatch(1);
                ESIotManager.INSTANCE.pushManager().getPushImage(previewImageUrl, new GetImageCallback() {
                    @Override
                    public void onGetImageSuccess(byte[] data) {
                        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                        bmpRef.set(decoded);
                        latch.countDown();
                    }
                    @Override
                    public void onGetImageFailed(int err) {
                        latch.countDown();
                    }
                });
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                image = bmpRef.get();
            } else {
                image = ImageUtils.getImageFromUrl(previewImageUrl, true, false, isDoorbell);
            }
        }

        // Only types other than JSW and Eufy fall back to a live capture; any exception from it is
        // swallowed and the notification goes out without a picture.
        if (image == null && !isJS && !isEufy) {
            try {
                image = CameraRequest.getLiveCapture(deviceId, isDoorbell);
            } catch (Exception ignored) {
            }
        }

        // Doorbell hardware gets zoomAndCrop before the notification adjustment. A null image
        // passes through unchanged, which produces a text-only notification.
        sendVideoNotification(deviceId, title, text, eventTime, pi, image != null ? ImageUtils.adjustBitmapForNotification(isDoorbell ? ImageUtils.zoomAndCrop(image) : image, true) : image);
    }

    private CameraNotificationHandler() {
    }

    /**
     * Posts the notification on the motion channel and schedules its dismissal; the caller has
     * already made all the drop decisions.
     */
    private static void sendVideoNotification(String deviceId, String title, String text, long when, PendingIntent pi, Bitmap bitmap) {
        Context context = App.getInstance();

        // The channel id matches the one checked by isChannelEnabled in the handler.
        Notification.Builder b = new Notification.Builder(context, "motion_events")
                .setSmallIcon(R.drawable.ic_notif)
                .setContentIntent(pi)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setCategory(Notification.CATEGORY_EVENT)
                .setWhen(when);

        if (bitmap != null) {
            b.setLargeIcon(bitmap)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
        }

        NotificationManager nm = context.getSystemService(NotificationManager.class);

        sHandler.post(App::initCameraSDKs);

        // Tag deviceId plus a fixed numeric id means a new motion notification for a device
        // replaces that device's previous one. The doorbell path uses a different id, so the two
        // kinds do not replace each other.
        nm.notify(deviceId, R.string.notif_channel_name_camera_motion_events, b.build());

        // Keyed by the same tag and id as notify, so it targets this exact notification.
        NotificationUtil.getInstance().scheduleAutoDismiss(deviceId, R.string.notif_channel_name_camera_motion_events);
    }

    /**
     * Kept apart from the motion map, so a recent motion push never throttles a doorbell press.
     * The value 0 is also used as a marker by the retry below.
     */
    private static final HashMap<String, Long> sDoorbellNotifTimes = new HashMap<>();

    /**
     * Follows the same pipeline as the motion handler but needs no clip id, checks the channel
     * before the suspended flag, and can re-run itself once with a live image URL.
     */
    static void handleDoorbellNotification(final Map<String, String> data) {
        long now = System.currentTimeMillis();
        long eventTime = now;

        String utc = data.get("utcTimestamp");
        if (!TextUtils.isEmpty(utc)) {
            try {
                long v = Long.parseLong(utc);
                if (v < eventTime) eventTime = v;
            } catch (Exception ignored) {
            }
        }

        // Ignore notifications past 15 minutes old
        if (eventTime < now - 15 * 60 * 1000) return;

        String deviceId = data.get("deviceId");
        if (TextUtils.isEmpty(deviceId)) return;

        // The previous time is also kept in lastTime for the retry guard further down.
        Long lastTime = sDoorbellNotifTimes.put(deviceId, now);
        if (lastTime != null && now < lastTime + 15000) return;

        NotificationUtil nu = NotificationUtil.getInstance();

        if (!nu.isChannelEnabled("doorbell_events")) return;

        String serial = data.get("serialNumber");
        String keyCode = data.get("verificationCode");
        String previewImageUrl = data.get("thumb");

        String json = data.get("json");
        JSONObject jo = null;
        if (!TextUtils.isEmpty(json)) {
            try {
                jo = new JSONObject(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (TextUtils.isEmpty(previewImageUrl)) {
            if (jo != null) {
                previewImageUrl = jo.optString("thumbnailUrl");
            }
        }

        Context context = App.getInstance();
        ContentResolver cr = context.getContentResolver();

        boolean suspended = false;
        {
            Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, deviceId);
            Cursor cursor = cr.query(uri, new String[]{"suspended"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    suspended = cursor.getInt(cursor.getColumnIndexOrThrow("suspended")) == 1;
                }
                cursor.close();
            }
        }

        if (suspended) return;

        // Same externalId substitution as the motion path; without JSON the payload serial and key
        // code are kept.
        boolean isKC = CameraUtils.isKamiCam(serial);
        if (isKC) {
            if (jo != null) {
                serial = jo.optString("externalId");
                keyCode = "not_used";
            }
        }

        String deviceName = data.get("name");
        if (TextUtils.isEmpty(deviceName)) {
            Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
            Cursor cursor = cr.query(uri, new String[]{"name"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    deviceName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                }
                cursor.close();
            }
        }

        if (TextUtils.isEmpty(deviceName)) return;

        String title = context.getString(R.string.notif_doorbell_detect, deviceName);

        if (TextUtils.isEmpty(serial) || TextUtils.isEmpty(keyCode)) {
            Uri uri = Uri.withAppendedPath(CamerasTable.CONTENT_URI, deviceId);
            Cursor cursor = cr.query(uri, new String[]{"serial_number", "key_code"}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    serial = cursor.getString(cursor.getColumnIndexOrThrow("serial_number"));
                    keyCode = cursor.getString(cursor.getColumnIndexOrThrow("key_code"));
                }
                cursor.close();
            }
        }

        Intent intent;

        boolean isJS = CameraUtils.isJSWCam(serial);
        boolean isEufy = CameraUtils.isEufyCam(serial);
        // Both serial and keyCode must be present to open a player, whereas the motion path checks
        // only the serial.
        if (!TextUtils.isEmpty(serial) && !TextUtils.isEmpty(keyCode)) {
            if (isJS) {
                intent = new Intent(context, JSWLivePlayerActivity.class);
            } else if (isKC) {
                intent = new Intent(context, DoorbellTalkActivity.class);
                intent.putExtra("uid", serial);
            } else if (isEufy) {
                intent = new Intent(context, EufyLivePlayerActivity.class);
            } else {
                intent = new Intent(context, EzVizLivePlayerActivity.class);
            }
            intent.putExtra("EXTRA_DEVICE_ID", deviceId);
            intent.putExtra("EXTRA_CAMERA_SERIAL_NUMBER", serial);
            intent.putExtra("EXTRA_CAMERA_KEY_CODE", keyCode);
        } else {
            intent = new Intent(context, MainActivity.class);
        }

        TaskStackBuilder tsb = TaskStackBuilder.create(context);
        tsb.addNextIntentWithParentStack(intent);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags |= PendingIntent.FLAG_MUTABLE;
        }
        // A request code apart from the motion path, so motion and doorbell notifications for one
        // device keep their own extras.
        PendingIntent pi = tsb.getPendingIntent(("doorbell:" + deviceId).hashCode(), flags);

        Bitmap image = null;

        if (!TextUtils.isEmpty(previewImageUrl)) {
            if (!previewImageUrl.contains("://")) {
                previewImageUrl = "https://content.alulavideo.net/" + previewImageUrl;
            }

            if (isEufy) {
                AtomicReference<Bitmap> bmpRef = new AtomicReference<>();
                CountDownLatch latch = new CountDownLatch(1);
                ESIotManager.INSTANCE.pushManager().getPushImage(previewImageUrl, new GetImageCallback() {
                    @Override
                    public void onGetImageSuccess(byte[] data) {
                        Bitmap decoded = BitmapFactory.decodeByteArray(data, 0, data.length);
                        bmpRef.set(decoded);
                        latch.countDown();
                    }
                    @Override
                    public void onGetImageFailed(int err) {
                        latch.countDown();
                    }
                });
                try {
                    latch.await(10, TimeUnit.SECONDS);
                } catch (Exception ignored) {
                }
                image = bmpRef.get();
            } else {
                // The doorbell flag is always true here, whatever the hardware id says.
                image = ImageUtils.getImageFromUrl(previewImageUrl, true, false, true);
            }
        }

        // Without an image, fetch a live image URL and re-run the notification with it
        if (image == null && !isJS && !isEufy && (lastTime == null || lastTime != 0L)) {
            // The re-run stores 0 before calling back in, so inside it lastTime is 0 and the guard
            // above stops a second retry when the live URL still yields no image. This call still
            // posts its notification without a picture, and the re-run's notification replaces it
            // through the same tag and id.
            App.sMainExecutor.execute(() -> {
                try {
                    String liveImageUrl = CameraRequest.getLiveImageUrl(deviceId);
                    if (!TextUtils.isEmpty(liveImageUrl)) {
                        data.put("thumb", liveImageUrl);
                        // Resetting to 0 makes the throttle pass, because now < 0 + 15000 is false
                        // for any current clock.
                        sDoorbellNotifTimes.put(deviceId, 0L);
                        handleDoorbellNotification(data);
                    }
                } catch (Exception ignored) {
                }
            });
        }

        // The image goes through zoomAndCrop and then getTopHalf before the adjustment, which
        // receives false here and true in the motion path.
        sendDoorbellNotification(deviceId, title, eventTime, pi, image != null ? ImageUtils.adjustBitmapForNotification(ImageUtils.getTopHalf(ImageUtils.zoomAndCrop(image)), false) : null);
    }

    /**
     * Same shape as the motion send method, but on the doorbell channel and with
     * setShowWhen(true), so the event time is displayed.
     */
    private static void sendDoorbellNotification(String deviceId, String title, long when, PendingIntent pi, Bitmap bitmap) {
        Context context = App.getInstance();

        String text = context.getString(R.string.notif_doorbell_text);

        Notification.Builder b = new Notification.Builder(context, "doorbell_events")
                .setSmallIcon(R.drawable.ic_notif)
                .setContentTitle(title)
                .setContentText(text)
                .setContentIntent(pi)
                .setCategory(Notification.CATEGORY_EVENT)
                .setAutoCancel(true)
                .setWhen(when)
                .setShowWhen(true);

        if (bitmap != null) {
            b.setLargeIcon(bitmap)
                    .setStyle(new Notification.BigPictureStyle().bigPicture(bitmap));
        }

        NotificationManager nm = context.getSystemService(NotificationManager.class);

        sHandler.post(App::initCameraSDKs);

        // A later doorbell notification for the same device replaces this one, including the one
        // posted by the live-image re-run.
        nm.notify(deviceId, R.string.notif_channel_name_doorbell_events, b.build());

        NotificationUtil.getInstance().scheduleAutoDismiss(deviceId, R.string.notif_channel_name_doorbell_events);
    }

}
