/*
 * Pulls one day's video events for a camera from the ESIot event manager, writes each one as a row
 * through the video clips content provider, and puts the event thumbnails into the app's bitmap
 * cache. getInstance keeps one manager per device id in a static map. The first call for a device
 * id creates a manager, and its constructor starts a sync; later calls start a sync on the
 * existing manager. Syncs run on a shared pool, and mRunning drops a request while one is in
 * progress for that manager. A sync fetches events, waits up to ten seconds, upserts a row per
 * event, then reports the count.
 */
package com.telvilix.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.galnolor.esiotkit.core.ESIotManager;
import com.galnolor.esiotkit.core.entities.event.ESIotEvent;
import com.galnolor.esiotkit.core.entities.event.EventType;
import com.galnolor.esiotkit.core.event.ESIotEventFilter;
import com.galnolor.esiotkit.core.event.handler.ESIotEventHandler;
import com.galnolor.esiotkit.core.event.util.GetESIotImage;
import com.galnolor.esiotkit.data.device.support.SnKtxKt;
import com.telvilix.App;
import com.telvilix.content.VideoClipsTable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class EufyCameraClipManager {
    private static final String TAG = "EufyCameraClipManager";

    /**
     * Shared by every device's manager, so syncs for different devices can run at once.
     */
    private static final ThreadPoolExecutor sTaskExecutor = AsyncTask.newCachedThreadPool();
    private static final ConcurrentHashMap<String, EufyCameraClipManager> sInstances = new ConcurrentHashMap<>();

    private final String mDeviceId;
    private final String mSerialNumber;
    /**
     * SimpleDateFormat is not thread-safe; each instance has its own, and mRunning lets only one
     * task at a time use it.
     */
    private final SimpleDateFormat mFormatter = new SimpleDateFormat("yyyy-MM-dd");
    private final AtomicBoolean mRunning = new AtomicBoolean();

    public static void getInstance(String deviceId, String serialNumber, TimeZone timeZone, Date day) {
        getInstance(deviceId, serialNumber, timeZone, day, null);
    }

    public static void getInstance(String deviceId, String serialNumber, TimeZone timeZone, Date day, OnClipsRetrievedListener listener) {
        EufyCameraClipManager instance = sInstances.get(deviceId);
        if (instance == null) {
            synchronized (EufyCameraClipManager.class) {
                // The new manager starts its first sync from its constructor.
                sInstances.put(deviceId, new EufyCameraClipManager(deviceId, serialNumber, timeZone, day, listener));
            }
        } else {
            // An existing manager keeps the serial number it was created with; the serialNumber
            // passed here is ignored.
            instance.syncClips(timeZone, day, listener);
        }
    }

    EufyCameraClipManager(String deviceId, String serialNumber, TimeZone timeZone, Date day, OnClipsRetrievedListener listener) {
        mDeviceId = deviceId;
        mSerialNumber = serialNumber;
        syncClips(timeZone, day, listener);
    }

    private void syncClips(final TimeZone timeZone, final Date day, final OnClipsRetrievedListener listener) {
        // getAndSet returns the previous value, so if a sync is already running this request,
        // including its listener, is dropped without a callback.
        if (mRunning.getAndSet(true)) {
            return;
        }
        sTaskExecutor.execute(() -> {
            ArrayList<String> snList = new ArrayList<>();
            snList.add(mSerialNumber);

            // The day is formatted in the camera's time zone, so an instant at midnight UTC,
            // formatted in a zone five hours behind, yields the previous day's date.
            mFormatter.setTimeZone(timeZone);
            final String date = mFormatter.format(day);

            ESIotEventFilter filter = new ESIotEventFilter(date);
            filter.setEventType(EventType.VIDEO);
            filter.setDetectionType(new ArrayList<>());
            filter.setDeviceSnList(snList);

            // Either the finish or the failure callback releases the latch; onEventChanged is
            // ignored because the list is read from the manager afterwards.
            final CountDownLatch wait = new CountDownLatch(1);
            ESIotManager.INSTANCE.eventManager().fetchEventListBy(filter, new ESIotEventHandler() {
                @Override
                public void onEventFailed(String message, int code, String status) {
                    wait.countDown();
                }

                @Override
                public void onEventFinish() {
                    wait.countDown();
                }

                @Override
                public void onEventChanged(List<ESIotEvent> eventList) {
                }
            });
            try {
                // After ten seconds it proceeds even if neither callback fired, and reads whatever
                // list the manager holds for the filter.
                wait.await(10, TimeUnit.SECONDS);
            } catch (Exception ignored) {
            }

            List<ESIotEvent> events = ESIotManager.INSTANCE.eventManager().getEventListBy(filter);
            ContentResolver resolver = App.getInstance().getContentResolver();
            for (final ESIotEvent esIotEvent : events) {
                ContentValues values = new ContentValues();

                // Thumbnails load asynchronously and may arrive after the row is written; bytes
                // that do not decode to a bitmap are skipped, and load errors are discarded.
                GetESIotImage.INSTANCE.getImageBy(esIotEvent, bytes -> {
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                    if (bitmap != null) {
                        if (SnKtxKt.is8210(mSerialNumber)) {
                            bitmap = ImageUtils.zoomAndCrop(bitmap);
                        }
                        final Bitmap finalBitmap = bitmap;
                        // The cache write is posted to the main executor and keyed by the
                        // thumbnail path, the same value stored in the "thumb" column.
                        App.sMainExecutor.execute(() -> App.sBitmapLruCache.put(esIotEvent.getThumbnail(), finalBitmap));
                    }
                    return null;
                }, throwable -> null);

                try {
                    long startTimestamp = esIotEvent.getStartTimestamp();
                    long duration = esIotEvent.getDuration();

                    values.put("start_time", startTimestamp);
                    // Integer division truncates, so a duration of 15500 gives a length of 15.
                    values.put("end_time", startTimestamp + duration);
                    values.put("url", esIotEvent.getVideoPath());
                    values.put("thumb", esIotEvent.getThumbnail());
                    values.put("length", duration / 1000);
                    values.put("event_type", esIotEvent.getTriggerType().toString());
                    values.put("serial_number_fkey", esIotEvent.getDeviceSn());

                    // Upsert: the row is matched on device id and record id, and only when no row
                    // matches are those two key columns added and a new row inserted.
                    int update = resolver.update(VideoClipsTable.CONTENT_URI, values, "device_id_fkey = ? AND _id = ?", new String[]{mDeviceId, String.valueOf(esIotEvent.getRecordId())});
                    if (update == 0) {
                        values.put("device_id_fkey", mDeviceId);
                        values.put("_id", Long.valueOf(esIotEvent.getRecordId()));
                        resolver.insert(VideoClipsTable.CONTENT_URI, values);
                    }
                } catch (Exception e) {
                    // A failure on one event skips only that row; the loop continues.
                    e.printStackTrace();
                }
            }
            if (listener != null) {
                // The count includes every fetched event, even those whose row write failed.
                listener.onClipsRetrieved(mSerialNumber, events.size());
            }
            // Cleared only after the listener returns, so the next request for this device can
            // start a sync.
            mRunning.set(false);
        });
    }

    public String getDeviceId() {
        return mDeviceId;
    }

    public String getSerialNumber() {
        return mSerialNumber;
    }

    /**
     * Receives the camera's serial number and the number of events fetched in one sync.
     */
    public interface OnClipsRetrievedListener {
        void onClipsRetrieved(String serialNumber, int sum);
    }
}
