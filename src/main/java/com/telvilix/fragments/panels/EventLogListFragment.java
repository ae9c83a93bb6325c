/*
 * Shows a device's event log as a newest-first list that grows by paging backwards and refreshes
 * from the top. Two background tasks do the work: getRecentEvents fetches the latest events and
 * getNextPage fetches older ones, each from one of two remote sources chosen by device type. Both
 * inflate PanelEvent objects into the shared mEventStore keyed by event id, then rebuild the
 * sorted mEvents list that their onPostExecute hands to the adapter. mRequesting lets only one
 * task run at a time, and each task detaches the endless-scroll listener while it runs and
 * reattaches it when done. Refreshes are started by view creation, resume, pull-to-refresh, socket
 * connection and a local new-event broadcast for this device.
 */
package com.telvilix.fragments.panels;

import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.labo.kaji.fragmentanimations.MoveAnimation;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.DeviceEventLogListAdapter;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.VideoClipsTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.listeners.EndlessRecyclerViewScrollListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.network.remote.handlers.M2MResponse;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.Demo;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.PanelEvent;
import com.telvilix.widgets.StyledSnackbar;
import com.telvilix.widgets.StyledToast;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The background tasks and the UI thread share this instance's state, so the flags are atomic and
 * the event store is a concurrent map.
 */
public class EventLogListFragment extends CustomListFragment {
    private static final String TAG = "EventLogListFragment";
    /**
     * Length of the enter and exit move animation in milliseconds, passed to MoveAnimation.create.
     */
    private static final long DURATION = 300L;

    private Snackbar mSnackbar;
    /**
     * True while a fetch task is in flight. It is set by getAndSet(true) at task start and cleared
     * only in each task's onCanceled, which onPostExecute also calls, so overlapping refreshes and
     * page loads are dropped rather than queued.
     */
    private final AtomicBoolean mRequesting = new AtomicBoolean();
    /**
     * Starts true and is flipped by the first completed getRecentEvents, so the list is scrolled
     * to the top only once.
     */
    private final AtomicBoolean mFirstLoad = new AtomicBoolean(true);
    /**
     * Every event loaded so far, keyed by event id, so an event returned by a refresh and a page
     * load, or by two pages, is kept once as its latest copy. It is concurrent because background
     * tasks write it while the UI thread checks isEmpty.
     */
    private final ConcurrentHashMap<String, PanelEvent> mEventStore = new ConcurrentHashMap<>();
    /**
     * Executor dedicated to both fetch tasks; shut down in onDestroy.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();
    private DeviceType mDeviceType;
    /**
     * Created in onViewCreated; removed in each task's onPreExecute and re-added in onCanceled.
     */
    private EndlessRecyclerViewScrollListener mScrollListener;
    /**
     * Only ever set to true in this class; getNextPage passes it to the adapter's setNoMore, while
     * getRecentEvents passes false regardless.
     */
    private boolean mNoMore;
    /**
     * Read from the device row in onViewCreated; used as the M2M identifier and as the prefix of
     * clip ids.
     */
    private String mImei;

    /**
     * Stores the device id under the same "EXTRA_DEVICE_ID" key that the new-event broadcast
     * carries.
     */
    public static EventLogListFragment newInstance(String deviceId) {
        final Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        final EventLogListFragment fragment = new EventLogListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        // mDeviceId is inherited from CustomListFragment; the adapter is built for this one
        // device.
        mAdapter = new DeviceEventLogListAdapter(getActivity(), mDeviceId);
    }

    private void getNextPage() {
        // Demo mode has no pages to load. getAndSet makes the busy check and the claim one atomic
        // step, so two scroll callbacks cannot both start a task.
        if (App.sDemoMode || mRequesting.getAndSet(true)) {
            return;
        }
        new AsyncTask<Void, Void, Void>(mTaskExecutor) {
            @Override
            protected Void doInBackground(Void... params) {
                int returned = 0;
                // With nothing loaded yet, the M2M request starts from the current time.
                long startDate = System.currentTimeMillis();
                String fromId = null;
                // Page backwards from the oldest event loaded so far
                if (!mEvents.isEmpty()) {
                    PanelEvent lastEvent = mEvents.get(mEvents.size() - 1);
                    // The oldest event's date string is the paging cursor for the AlulaRequest
                    // path.
                    fromId = lastEvent.getDateString();
                    Date lastDate = lastEvent.getDateEntered();
                    // Both Calendar steps carry the same epoch millis, so startDate ends up equal
                    // to lastDate.getTime(); a last event at 9000 ms gives startDate 9000 whatever
                    // the default time zone.
                    Calendar cal = Calendar.getInstance(TimeZone.getDefault());
                    cal.setTime(lastDate);
                    Calendar res = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                    res.setTimeInMillis(cal.getTimeInMillis());
                    startDate = res.getTimeInMillis();
                }
                // Camera devices use the M2M signal-events call, asking for up to 50 events from
                // startDate; every other type pages the AlulaRequest log by the oldest date
                // string.
                if (mDeviceType == DeviceType.CONNECT_PLUS_PRO_SC) {
                    String response = M2MRequest.getSignalEvents(mImei, startDate, 50);
                    // This count decides the end of the list: zero sets mNoMore below.
                    returned = M2MResponse.handleCameraEvents(response, mImei, mDeviceId);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            // Only a successful response is parsed; otherwise the store is left as
                            // it was but mEvents is still rebuilt below.
                            if (json.optBoolean("Success")) {
                                JSONObject alarmResp = json.optJSONObject("AlarmMessageResponse");
                                if (alarmResp != null && alarmResp.length() != 0) {
                                    JSONArray alarmMsgs = alarmResp.optJSONArray("AlarmMessages");
                                    // Events that should carry video are held back here until a
                                    // matching snapshot clip is looked for, then all of them are
                                    // merged into mEventStore at the end.
                                    final ConcurrentHashMap<String, PanelEvent> eventsWithVideo = new ConcurrentHashMap<>();
                                    if (alarmMsgs != null && alarmMsgs.length() > 0) {
                                        int length = alarmMsgs.length();
                                        JSONObject alarm;
                                        for (int i = 0; i < length; i++) {
                                            alarm = alarmMsgs.optJSONObject(i);
                                            if (alarm == null || alarm.length() == 0) {
                                                continue;
                                            }
                                            long id = alarm.optLong("ID");
                                            // Negative ids are skipped; a missing "ID" reads as 0
                                            // through optLong and is kept.
                                            if (id < 0) {
                                                continue;
                                            }
                                            String eventId = String.valueOf(id);
                                            PanelEvent event = new PanelEvent();
                                            // An alarm that inflateM2M rejects is dropped.
                                            if (event.inflateM2M(eventId, alarm)) {
                                                if (event.shouldHaveVideo()) {
                                                    eventsWithVideo.put(eventId, event);
                                                } else {
                                                    mEventStore.put(eventId, event);
                                                }
                                            }
                                        }
                                    }
                                    JSONObject snapshots = json.optJSONObject("DBCameraSnapshotResponse");
                                    if (snapshots != null && snapshots.length() > 0) {
                                        JSONArray snapsMsgs = snapshots.optJSONArray("CameraSnapshots");
                                        ContentResolver resolver = requireContext().getContentResolver();
                                        if (snapsMsgs != null && snapsMsgs.length() > 0) {
                                            Date eventDate;
                                            PanelEvent event;
                                            Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                            for (int i = 0, length = snapsMsgs.length(); i < length; i++) {
                                                JSONObject snap = snapsMsgs.optJSONObject(i);
                                                // Only paid snapshots can supply a clip.
                                                if (snap == null || snap.length() == 0 || !snap.optBoolean("SnapshotPaid")) {
                                                    continue;
                                                }
                                                long triggerTime = snap.optLong("TriggerTime");
                                                // gmtCal only round-trips the millis, so the check
                                                // below is an exact millisecond match between the
                                                // snapshot trigger time and the event date.
                                                gmtCal.setTimeInMillis(triggerTime);
                                                Date triggerDate = gmtCal.getTime();
                                                // Attach a stored clip to the event with the same trigger time
                                                for (Map.Entry<String, PanelEvent> e : eventsWithVideo.entrySet()) {
                                                    event = e.getValue();
                                                    eventDate = event.getDateEntered();
                                                    if (eventDate == null) {
                                                        continue;
                                                    }
                                                    if (eventDate.getTime() != triggerDate.getTime()) {
                                                        continue;
                                                    }
                                                    // CameraID reads as -1 when absent, and such
                                                    // snapshots cannot form a clip id.
                                                    int camera = snap.optInt("CameraID", -1);
                                                    if (camera == -1) {
                                                        continue;
                                                    }
                                                    // Clip ids join IMEI, camera and trigger time, so
                                                    // IMEI "123", camera 2 and trigger 5000 give
                                                    // "123_2_5000". The event is linked only if a row
                                                    // with that _id already exists in VideoClipsTable.
                                                    String clipId = mImei + "_" + camera + "_" + triggerTime;
                                                    boolean clipExists = false;
                                                    Cursor c = resolver.query(VideoClipsTable.CONTENT_URI,
                                                            new String[] {"_id"},
                                                            "_id = ?",
                                                            new String[] {clipId}, null);
                                                    if (c != null) {
                                                        clipExists = c.getCount() > 0;
                                                        c.close();
                                                    }
                                                    if (clipExists) {
                                                        event.setClipId(clipId);
                                                        String eventId = e.getKey();
                                                        // Removing from eventsWithVideo while iterating its
                                                        // entrySet is allowed for ConcurrentHashMap, whose
                                                        // iterators do not throw
                                                        // ConcurrentModificationException; the event moves
                                                        // to mEventStore with its clip id.
                                                        eventsWithVideo.remove(eventId);
                                                        mEventStore.put(eventId, event);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    // Video events with no matching clip are still added, just
                                    // without a clip id.
                                    mEventStore.putAll(eventsWithVideo);
                                } else {
                                    // A missing or empty AlarmMessageResponse ends the task before
                                    // mEvents is rebuilt, so the adapter is handed the previous
                                    // list.
                                    return null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // fromId is null on the first page.
                    String response = AlulaRequest.getDeviceEventLog(mDeviceId, null, fromId);
                    if (TextUtils.isEmpty(response)) {
                        return null;
                    }
                    try {
                        JSONObject json = new JSONObject(response);
                        JSONArray array = json.optJSONArray("data");
                        if (array != null && array.length() > 0) {
                            // returned counts raw array entries, including those skipped below.
                            returned = array.length();
                            for (int i = 0, length = array.length(); i < length; i++) {
                                JSONObject event = array.optJSONObject(i);
                                if (event == null) {
                                    continue;
                                }
                                String eventId = event.optString("id");
                                if (TextUtils.isEmpty(eventId)) {
                                    continue;
                                }
                                JSONObject attrs = event.optJSONObject("attributes");
                                if (attrs != null) {
                                    try {
                                        PanelEvent newEvent = new PanelEvent();
                                        if (newEvent.inflateAlula(eventId, attrs)) {
                                            mEventStore.put(eventId, newEvent);
                                        }
                                    } catch (Exception e) {
                                        // A failure inflating one event is logged and the rest of
                                        // the page is still processed.
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            // A missing or empty data array marks the end of the log and returns
                            // without rebuilding mEvents.
                            mNoMore = true;
                            return null;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Zero results from either source tells the adapter there is nothing older to
                // load.
                if (returned == 0) {
                    mNoMore = true;
                }

                // The whole store is copied and sorted newest first by getDateEntered, so
                // refreshed and paged events interleave in date order; a single event skips the
                // sort.
                mEvents = new ArrayList<>(mEventStore.values());
                if (mEvents.size() > 1) {
                    mEvents.sort(Comparator.comparing(PanelEvent::getDateEntered).reversed());
                }
                return null;
            }

            @Override
            protected void onPreExecute() {
                // The indefinite snackbar only appears when nothing has been loaded yet;
                // onCanceled dismisses it.
                if (mEventStore.isEmpty()) {
                    mSnackbar = StyledSnackbar.make(getListView(), R.string.dialog_retrieving_events_title, Snackbar.LENGTH_INDEFINITE);
                    mSnackbar.show();
                }
                // Detaching the scroll listener keeps EndlessRecyclerViewScrollListener from
                // firing getNextPage again while this task runs.
                getListView().clearOnScrollListeners();
            }

            @Override
            protected void onPostExecute(Void result) {
                // Reuses onCanceled to dismiss the snackbar, reattach the scroll listener, stop
                // the refresh indicator and release mRequesting.
                onCanceled(null);

                setListShown(true);
                if (mEvents == null || mEvents.isEmpty()) {
                    setEmptyText(getString(R.string.no_events));
                } else {
                    setEmptyText(null);
                }
                final DeviceEventLogListAdapter adapter = (DeviceEventLogListAdapter) mAdapter;
                adapter.setListItems(mEvents);
                // In demo mode the adapter always shows the end of the list, since getNextPage
                // returns at once in demo mode.
                final boolean noMore = mNoMore || App.sDemoMode;
                adapter.setNoMore(noMore);
            }

            @Override
            protected void onCanceled(Void result) {
                if (mSnackbar != null) {
                    mSnackbar.dismiss();
                    mSnackbar = null;
                }
                getListView().addOnScrollListener(mScrollListener);
                setRefreshing(false);
                mRequesting.set(false);
            }
        }.execute(true);
    }

    private void getRecentEvents() {
        // When another task is running, the pull-to-refresh indicator the caller may have set is
        // cleared before returning. Demo mode is allowed here, unlike in getNextPage.
        if (mRequesting.getAndSet(true)) {
            setRefreshing(false);
            return;
        }
        new AsyncTask<Void, Void, Void>(mTaskExecutor) {
            @Override
            protected Void doInBackground(Void... params) {
                Log.d(TAG, "RecentEventsTask doInBackground");
                if (App.sDemoMode) {
                    // Demo events fill the same store and are sorted the same way as fetched ones.
                    Demo.createPanelEvents(mEventStore);
                    mEvents = new ArrayList<>(mEventStore.values());
                    if (mEvents.size() > 1) {
                        mEvents.sort(Comparator.comparing(PanelEvent::getDateEntered).reversed());
                    }
                    return null;
                }

                if (mDeviceType == DeviceType.CONNECT_PLUS_PRO_SC) {
                    // Asks for the 50 latest events from now; the returned count is ignored
                    // because a refresh never sets mNoMore.
                    String response = M2MRequest.getSignalEvents(mImei, System.currentTimeMillis(), 50);
                    M2MResponse.handleCameraEvents(response, mImei, mDeviceId);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.optBoolean("Success")) {
                                JSONObject alarmResp = json.optJSONObject("AlarmMessageResponse");
                                if (alarmResp != null && alarmResp.length() != 0) {
                                    JSONArray alarmMsgs = alarmResp.optJSONArray("AlarmMessages");
                                    // Same video-clip matching as in getNextPage: held-back events
                                    // get a clip id when a paid snapshot with the same trigger
                                    // time has a stored clip.
                                    final ConcurrentHashMap<String, PanelEvent> eventsWithVideo = new ConcurrentHashMap<>();
                                    if (alarmMsgs != null && alarmMsgs.length() > 0) {
                                        int length = alarmMsgs.length();
                                        JSONObject alarm;
                                        for (int i = 0; i < length; i++) {
                                            alarm = alarmMsgs.optJSONObject(i);
                                            if (alarm == null || alarm.length() == 0) {
                                                continue;
                                            }
                                            long id = alarm.optLong("ID");
                                            if (id < 0) {
                                                continue;
                                            }
                                            String eventId = String.valueOf(id);
                                            PanelEvent event = new PanelEvent();
                                            if (event.inflateM2M(eventId, alarm)) {
                                                if (event.shouldHaveVideo()) {
                                                    eventsWithVideo.put(eventId, event);
                                                } else {
                                                    mEventStore.put(eventId, event);
                                                }
                                            }
                                        }
                                    }
                                    JSONObject snapshots = json.optJSONObject("DBCameraSnapshotResponse");
                                    if (snapshots != null && snapshots.length() > 0) {
                                        JSONArray snapsMsgs = snapshots.optJSONArray("CameraSnapshots");
                                        ContentResolver resolver = requireContext().getContentResolver();
                                        if (snapsMsgs != null && snapsMsgs.length() > 0) {
                                            Date eventDate;
                                            PanelEvent event;
                                            Calendar gmtCal = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
                                            for (int i = 0, length = snapsMsgs.length(); i < length; i++) {
                                                JSONObject snap = snapsMsgs.optJSONObject(i);
                                                if (snap == null || snap.length() == 0 || !snap.optBoolean("SnapshotPaid")) {
                                                    continue;
                                                }
                                                long triggerTime = snap.optLong("TriggerTime");
                                                gmtCal.setTimeInMillis(triggerTime);
                                                Date triggerDate = gmtCal.getTime();
                                                for (Map.Entry<String, PanelEvent> e : eventsWithVideo.entrySet()) {
                                                    event = e.getValue();
                                                    eventDate = event.getDateEntered();
                                                    if (eventDate == null) {
                                                        continue;
                                                    }
                                                    if (eventDate.getTime() != triggerDate.getTime()) {
                                                        continue;
                                                    }
                                                    int camera = snap.optInt("CameraID", -1);
                                                    if (camera == -1) {
                                                        continue;
                                                    }
                                                    String clipId = mImei + "_" + camera + "_" + triggerTime;
                                                    boolean clipExists = false;
                                                    Cursor c = resolver.query(VideoClipsTable.CONTENT_URI,
                                                            new String[] {"_id"},
                                                            "_id = ?",
                                                            new String[] {clipId}, null);
                                                    if (c != null) {
                                                        clipExists = c.getCount() > 0;
                                                        c.close();
                                                    }
                                                    if (clipExists) {
                                                        event.setClipId(clipId);
                                                        String eventId = e.getKey();
                                                        eventsWithVideo.remove(eventId);
                                                        mEventStore.put(eventId, event);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    mEventStore.putAll(eventsWithVideo);
                                } else {
                                    // As in getNextPage, this early return skips the rebuild of
                                    // mEvents.
                                    return null;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    String date = null;
                    if (mEvents != null && !mEvents.isEmpty()) {
                        // mEvents is sorted newest first, so index 0 is the latest event. Its date
                        // string goes in the second argument, where getNextPage passes the oldest
                        // as the third; with no events it is null.
                        date = mEvents.get(0).getDateString();
                    }
                    String response = AlulaRequest.getDeviceEventLog(mDeviceId, date, null);
                    if (!TextUtils.isEmpty(response)) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONArray array = json.optJSONArray("data");
                            if (array != null && array.length() > 0) {
                                for (int i = 0, length = array.length(); i < length; i++) {
                                    JSONObject event = array.optJSONObject(i);
                                    if (event == null) {
                                        continue;
                                    }
                                    String eventId = event.optString("id");
                                    if (TextUtils.isEmpty(eventId)) {
                                        continue;
                                    }
                                    JSONObject attrs = event.optJSONObject("attributes");
                                    if (attrs != null) {
                                        PanelEvent newEvent = new PanelEvent();
                                        if (newEvent.inflateAlula(eventId, attrs)) {
                                            mEventStore.put(eventId, newEvent);
                                        }
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse failures are logged and the list is rebuilt from what the
                            // store already holds.
                            e.printStackTrace();
                        }
                    }
                }
                // Same newest-first rebuild as in getNextPage.
                mEvents = new ArrayList<>(mEventStore.values());
                if (mEvents.size() > 1) {
                    mEvents.sort(Comparator.comparing(PanelEvent::getDateEntered).reversed());
                }
                return null;
            }

            @Override
            protected void onCanceled(Void result) {
                // There is no snackbar to dismiss here, since this task never shows one.
                getListView().addOnScrollListener(mScrollListener);
                setRefreshing(false);
                mRequesting.set(false);
            }

            @Override
            protected void onPostExecute(Void result) {
                onCanceled(null);

                final DeviceEventLogListAdapter adapter = (DeviceEventLogListAdapter) mAdapter;
                adapter.setListItems(mEvents);
                // A refresh always tells the adapter more may follow, even if a page load earlier
                // set mNoMore.
                adapter.setNoMore(false);
                // getAndSet(false) makes this true only on the first completed refresh.
                if (mFirstLoad.getAndSet(false)) {
                    getListView().scrollToPosition(0);
                }
            }

            @Override
            protected void onPreExecute() {
                // Same listener detach as in getNextPage, so paging cannot start mid-refresh.
                getListView().clearOnScrollListeners();
            }
        }.execute(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The device type is fixed at creation. It picks the M2M or AlulaRequest path in both
        // tasks and the delayed or direct refresh in the broadcast receiver.
        mDeviceType = DeviceType.determineDeviceType(mDeviceId);
        setShowsDialog(false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // The slide direction comes from a static field of LegacyPanelFragment.
        return MoveAnimation.create(LegacyPanelFragment.sNavAnimationDirection, enter, DURATION);
    }

    @Override
    public void onDestroyView() {
        // Paired with the registration in onViewCreated, so the receiver is active only while the
        // view exists.
        LocalBroadcastManager.getInstance(requireContext()).unregisterReceiver(mReceiver);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Stops the executor used by both tasks once the fragment is destroyed.
        mTaskExecutor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        if (App.sDemoMode) {
            setRefreshing(false);
            return;
        }
        // When offline, a toast is shown and the indicator is cleared without starting a task.
        if (App.isConnected()) {
            setRefreshing(true);
            getRecentEvents();
        } else {
            StyledToast.makeText(requireContext(), R.string.not_connected_to_service, Toast.LENGTH_LONG).show();
            setRefreshing(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume reloads the newest events; when it overlaps the fetch started in onViewCreated,
        // the mRequesting guard drops the second call.
        onRefresh();
    }

    @Override
    protected void onSocketConnected() {
        // A fresh socket connection triggers a reload of the newest events.
        getRecentEvents();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IntentFilter filter = new IntentFilter("ACTION_NEW_EVENT");
        // Registered here and unregistered in onDestroyView.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(mReceiver, filter);
        String tz = null;
        // Reads the panel time zone and IMEI from this device's row; a missing row leaves tz null
        // and mImei unchanged.
        try (Cursor c = requireContext().getContentResolver().query(
                Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId), new String[] {"timezone", "imei"}, null, null, null)) {
            if (c != null) {
                if (c.moveToFirst()) {
                    tz = c.getString(c.getColumnIndexOrThrow("timezone"));
                    mImei = c.getString(c.getColumnIndexOrThrow("imei"));
                }
                c.close();
            }
        }
        // A missing or empty time zone falls back to the phone's default for showing event times.
        TimeZone timeZone = TextUtils.isEmpty(tz) ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
        ((DeviceEventLogListAdapter) mAdapter).setPanelTimezone(timeZone);

        setSwipeEnabled(true);
        // Must exist before getRecentEvents runs, because each task's onCanceled adds it to the
        // list view; it loads the next page when scrolling nears the end.
        mScrollListener = new EndlessRecyclerViewScrollListener(getListView().getLayoutManager()) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                getNextPage();
            }
        };
        getListView().setVerticalScrollBarEnabled(true);
        // First load of the newest events once the listener and IMEI are in place.
        getRecentEvents();
    }

    /**
     * Reacts only to "ACTION_NEW_EVENT" broadcasts whose "EXTRA_DEVICE_ID" matches this fragment's
     * device, ignoring case.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case "ACTION_NEW_EVENT":
                    String deviceId = intent.getStringExtra("EXTRA_DEVICE_ID");
                    if (TextUtils.isEmpty(deviceId) || !deviceId.equalsIgnoreCase(mDeviceId)) {
                        return;
                    }
                    if (mDeviceType == DeviceType.CONNECT_PLUS_PRO_SC) {
                        // For camera devices the refresh goes through mUpdateRunner with a 5000L
                        // argument instead of starting directly; its run() calls getRecentEvents.
                        mUpdateRunner.executeSingular(5000L);
                    } else {
                        getRecentEvents();
                    }
                    break;
            }
        }
    };
    /**
     * Sorted newest-first snapshot of mEventStore. The background tasks reassign it, and
     * onPostExecute and getNextPage's paging cursor read it.
     */
    private ArrayList<PanelEvent> mEvents = new ArrayList<>();
    /**
     * Wraps getRecentEvents so the receiver can trigger it through executeSingular for camera
     * devices.
     */
    private final HandledRunnable mUpdateRunner = new HandledRunnable() {
        @Override
        public void run() {
            getRecentEvents();
        }
    };
}
