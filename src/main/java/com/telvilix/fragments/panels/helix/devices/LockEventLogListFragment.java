/*
 * Shows the lock event log of one Z-Wave node on one device and pulls its records from the remote
 * side one at a time. Loader 0 reads the stored events for this device and node, newest timestamp
 * first, and loader 1 reads the device's online flag. A background task asks for record 0 and
 * blocks on a latch until loader 0 delivers a row whose record number becomes the starting point.
 * It then requests older records one per second, pausing after every 20 until the list is scrolled
 * to its end. Latches link the worker thread to main-thread callbacks, and onDestroy releases both
 * so a blocked worker can finish.
 */
package com.telvilix.fragments.panels.helix.devices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.LockEventLogCursorAdapter;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.LockEventLogTable;
import com.telvilix.content.ZWaveDevicesTable;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.AsyncTask;
import com.telvilix.util.HandledRunnable;
import com.telvilix.widgets.StyledSnackbar;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays lock event logs.
 */
public class LockEventLogListFragment extends CustomListFragment
        implements LoaderManager.LoaderCallbacks<Cursor> {
    /**
     * Records per page: the task pauses for a scroll after every 20 fetched, and the progress text
     * shows pages of this size, e.g. page 2 covers 21 to 40.
     */
    private static final int EVENTS_PER_PAGE = 20;

    /**
     * First record number on the log.
     */
    private final AtomicInteger mFirstIndex = new AtomicInteger(-1);

    /**
     * Last initial remote record number. Used to avoid fetching very old logs when requesting
     * new log events.
     */
    private final AtomicInteger mLastFirstIndex = new AtomicInteger();

    /**
     * The task opens it after each page of records and waits on it; the scroll listener counts it
     * down when the last item is completely visible, and so does onDestroy. It is null while the
     * task is not paused.
     */
    private volatile CountDownLatch mScrollLatch;

    /**
     * The task creates it before waiting for the first record, and onLoadFinished counts it down
     * once loader 0 returns at least one row. It is null outside that wait, so later loads leave
     * mFirstIndex alone.
     */
    private volatile CountDownLatch mLatch;

    /**
     * Node whose log is shown, read from the arguments in onCreate; the task also matches it
     * against _id in the Z-Wave devices table.
     */
    private int mNodeId;

    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // On a door lock notification, asks again for record 0, the same request the task
            // starts from.
            SharedWebSocket.getInstance()
                    .requestZwaveDoorLockLog(mDeviceId, mNodeId, 0);
        }
    };

    /**
     * Filled from loader 1; until that load finishes it stays true, so an early refresh is not
     * refused on its account, and the fetch loop stops once it turns false.
     */
    private boolean mOnline = true;

    /**
     * onCreate throws when the arguments bundle is missing, so build the fragment through this
     * method.
     */
    public static LockEventLogListFragment newInstance(String deviceId, int nodeId) {
        Bundle bundle = new Bundle();
        bundle.putString("EXTRA_DEVICE_ID", deviceId);
        bundle.putInt("EXTRA_NODE_ID", nodeId);
        final LockEventLogListFragment fragment = new LockEventLogListFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void createAdapter() {
        mAdapter = new LockEventLogCursorAdapter(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle bundle = getArguments();
        if (bundle == null) {
            throw new RuntimeException("Missing bundle, use instance method.");
        }

        // A missing node ID reads as 0.
        mNodeId = bundle.getInt("EXTRA_NODE_ID");
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Id 0 is the event list; any other id, here 1, reads only the online column of this
        // device's row.
        switch (id) {
            case 0:
                return new CursorLoader(getActivity(), LockEventLogTable.CONTENT_URI, null,
                        "device_id_fkey = ? AND zwave_node_id_fkey = ?",
                        new String[]{mDeviceId, String.valueOf(mNodeId)},
                        "timestamp_sort DESC");
            default:
                return new CursorLoader(getActivity(),
                        Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                        new String[]{"online"}, null, null, null);
        }
    }

    @Override
    public void onDestroy() {
        // Cancel first, then release both latches so a worker blocked in await returns and its
        // loop sees the cancellation; the executor accepts no new tasks after shutdown.
        if (mTask != null) {
            mTask.cancel(true);
        }
        mTaskExecutor.shutdown();
        if (mLatch != null) {
            mLatch.countDown();
        }

        if (mScrollLatch != null) {
            mScrollLatch.countDown();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
        switch (loader.getId()) {
            case 0:
                ((LockEventLogCursorAdapter) mAdapter).swapCursor(data);
                setListShown(true);
                mSwipe.setRefreshing(false);
                updateEmptyStatus();

                // Runs only while the task waits on mLatch: the first row, newest by
                // timestamp_sort, gives the record number the task counts down from. An empty
                // result leaves the latch closed, so the task keeps waiting up to its 15-second
                // limit.
                if (mAdapter.getItemCount() > 0 && mLatch != null) {
                    if (data.moveToFirst()) {
                        mFirstIndex.set(data.getInt(
                                data.getColumnIndexOrThrow("record_number")));
                    }
                    mLatch.countDown();
                }

                break;
            case 1:
                // A null cursor or missing row counts as offline; only a value of 1 is online.
                mOnline = data != null && data.moveToFirst()
                        && data.getInt(data.getColumnIndexOrThrow("online")) == 1;
                break;

        }
    }

    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        if (loader.getId() == 0) {
            ((LockEventLogCursorAdapter) mAdapter).swapCursor(null);
        }
    }

    @Override
    public void onRefresh() {
        // The swipe spinner stops at once; progress shows in the task's snackbar instead.
        mSwipe.setRefreshing(false);

        if (!isConnectedAndOnline(mDeviceId, mOnline)) {
            return;
        }

        // Skipped in demo mode, and while a task still runs, since mTask is cleared only in the
        // task's onCanceled.
        if (!App.sDemoMode && mTask == null) {
            mTask = new GetLockEventLogTask(mTaskExecutor);
            mTask.execute(true);
        }
    }

    @Override
    protected void onSocketConnected() {
        onRefresh();
    }

    @Override
    public void onStart() {
        // Registered here and unregistered in onStop, so notifications are handled only while the
        // fragment is started.
        mBroadcastMan.registerReceiver(mReceiver,
                new IntentFilter("ACTION_ZWAVE_DOORLOCK_NOTIFICATION"));
        super.onStart();

        // Refresh the event log after a short delay.
        new HandledRunnable() {
            @Override
            public void run() {
                onRefresh();
            }
        }.executeDelayed(1000);
    }

    @Override
    public void onStop() {
        mBroadcastMan.unregisterReceiver(mReceiver);
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The scroll listener resumes a task paused at a page boundary. The delete below has no
        // selection, so it clears the log rows of every device and node before the loaders start.
        getListView().addOnScrollListener(mScroller);

        // Remove stale data.
        getActivity().getContentResolver().delete(LockEventLogTable.CONTENT_URI, null, null);

        setEmptyText(R.string.no_events);
        mSwipe.setEnabled(true);
        setListShown(false);

        // Loader 1 supplies mOnline and loader 0 the list; initLoader reuses an existing loader
        // with the same id.
        LoaderManager.getInstance(this).initLoader(1, null, this);
        LoaderManager.getInstance(this).initLoader(0, null, this);
    }

    private final RecyclerView.OnScrollListener mScroller = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(final RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            final int total = mLayoutManager.getItemCount();
            // The first entry of the returned positions is the last completely visible item. When
            // it equals the last index the list counts as scrolled to the end; an empty list gives
            // -1 for both, which the next check excludes.
            final int last = mLayoutManager.findLastCompletelyVisibleItemPositions(null)[0];

            if (last == total - 1) {
                if (last != -1 && mScrollLatch != null) {
                    mScrollLatch.countDown();
                }
            }
        }
    };

    /**
     * Own cached pool for the fetch task, shut down in onDestroy.
     */
    private final ThreadPoolExecutor mTaskExecutor = AsyncTask.newCachedThreadPool();

    /**
     * The running fetch task, or null when none is running. Accessed on the main thread.
     */
    private GetLockEventLogTask mTask;

    /**
     * Walks the lock log backwards from the newest record, showing progress in an indefinite
     * snackbar with a Cancel action.
     */
    private final class GetLockEventLogTask extends AsyncTask<Void, Integer, Void> {
        private Snackbar mSnackbar;

        GetLockEventLogTask(final ThreadPoolExecutor executor) {
            super(executor);
        }

        @Override
        protected Void doInBackground(Void... params) {
            // The node's capability JSON gives maxRecordsStored under
            // doorLockLoggingRecordsSupportedReport. A missing row or key, an empty string or a
            // parse failure leaves maxEventCount at 0, and then the fetch loop never runs because
            // fetchedSoFar starts at 1.
            Cursor data = getActivity().getContentResolver().query(ZWaveDevicesTable.CONTENT_URI,
                    new String[]{"static_state_data"},
                    "device_id_fkey = ? AND _id = ?",
                    new String[]{mDeviceId, String.valueOf(mNodeId)}, null);
            int maxEventCount = 0;
            if (data != null) {
                if (data.moveToFirst()) {
                    String json = data.getString(
                            data.getColumnIndexOrThrow("static_state_data"));
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            final JSONObject caps = new JSONObject(json)
                                    .optJSONObject("doorLockLoggingRecordsSupportedReport");
                            if (caps != null) {
                                maxEventCount = caps.optInt("maxRecordsStored", 0);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                data.close();
            }

            // Reset.
            mFirstIndex.set(-1);

            // Request the first log record.
            SharedWebSocket.getInstance()
                    .requestZwaveDoorLockLog(mDeviceId, mNodeId, 0);

            // Wait until first record is read or timeout after 15 seconds have passed.
            mLatch = new CountDownLatch(1);
            try {
                // If no row arrives within 15 seconds, mFirstIndex stays -1 and nothing more is
                // requested; an interrupt dismisses the snackbar through a -1 progress value.
                mLatch.await(15, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                publishProgress(-1);
                e.printStackTrace();
            }
            mLatch = null;

            // Access an atomic variable only once.
            final int first = mFirstIndex.get();
            if (first > -1 && !isCanceled()) {
                // Start with the first known record and count down until zero.
                int currentAttributeId = first;
                // Keep the number of successfully fetched records. Initialized to 1, as the first
                // record have already been fetched.
                int fetchedSoFar = 1;
                int currentPageNumber = 1;
                // Stops when maxEventCount records are counted, when the record number is no
                // longer above the first record of the last finished run, or on cancel, disconnect
                // or the device going offline. Example with 10 stored, first 5 and no earlier run:
                // requests go 4, 3, 2, 1, wrap to 10, 9, 8, 7, 6, and fetchedSoFar reaches 10.
                while (fetchedSoFar < maxEventCount
                        && mLastFirstIndex.get() < currentAttributeId
                        && !isCanceled()
                        && SharedWebSocket.getInstance().isConnected()
                        && mOnline) {
                    // Record 0 is never requested here: stepping down from 1 wraps to
                    // maxEventCount.
                    if (--currentAttributeId == 0) {
                        // Continue counting from the max number of records.
                        currentAttributeId = maxEventCount;
                    }

                    SharedWebSocket.getInstance()
                            .requestZwaveDoorLockLog(mDeviceId, mNodeId, currentAttributeId);
                    // Page bounds for the progress text: page 1 gives 1 to 20, page 2 gives 21 to
                    // 40, the upper bound capped at maxEventCount, e.g. 21 to 30 when 30 records
                    // are stored.
                    int pageLowerBound = (currentPageNumber * EVENTS_PER_PAGE) - (EVENTS_PER_PAGE - 1);
                    int pageUpperBound = Math.min((currentPageNumber * EVENTS_PER_PAGE), maxEventCount);

                    if (!isCanceled()) {
                        publishProgress(pageLowerBound, pageUpperBound, maxEventCount,
                                ++fetchedSoFar);
                    } else {
                        // Break immediately.
                        break;
                    }

                    // One request per second. When fetchedSoFar reaches a multiple of 20, the
                    // snackbar is dismissed and the thread waits with no timeout until the list
                    // reaches its end or onDestroy releases it; then the page number advances.
                    SystemClock.sleep(1000);
                    if ((fetchedSoFar % EVENTS_PER_PAGE) == 0) {
                        // Pause until the list is scrolled to the end.
                        mScrollLatch = new CountDownLatch(1);
                        try {
                            publishProgress(-1);
                            mScrollLatch.await();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        currentPageNumber++;

                        mScrollLatch = null;
                    }
                }
            }

            // Only a run that was not cancelled records its starting record, so the next run stops
            // once it reaches it; after a timed-out first read this stores -1.
            if (!isCanceled()) {
                mLastFirstIndex.set(mFirstIndex.get());
            }

            return null;
        }

        @Override
        protected void onCanceled() {
            // Runs on cancellation and on completion, since onPostExecute calls it; clearing mTask
            // lets onRefresh start a new task, and only when it still points to this task.
            if (mTask == this) {
                mTask = null;
            }
            if (mSnackbar != null) {
                mSnackbar.dismiss();
                mSnackbar = null;
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            onCanceled();
        }

        @Override
        protected void onPreExecute() {
            // Shown before the background work starts; the Cancel action dismisses it and cancels
            // this task.
            mSnackbar = StyledSnackbar.make(mSwipe,
                    R.string.prog_dialog_retrieving_logs_title,
                    Snackbar.LENGTH_INDEFINITE);
            mSnackbar.setAction(android.R.string.cancel, (View view) -> {
                mSnackbar.dismiss();
                cancel(true);
            });
            mSnackbar.show();
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            int lowerBound = values[0];
            // A -1 first value, sent on interrupt or at each page pause, only dismisses the
            // snackbar. Otherwise the four values are page lower bound, page upper bound, stored
            // maximum and fetched count, and show() brings back a snackbar dismissed at a pause.
            if (lowerBound == -1 || isCanceled()) {
                mSnackbar.dismiss();
            } else {
                int upperBound = values[1];
                int maxRecords = values[2];
                int fetchedRecordCount = values[3];
                String message = getResources().getString(
                        R.string.prog_dialog_retrieving_logs_progress,
                        lowerBound, upperBound, maxRecords, fetchedRecordCount);
                mSnackbar.setText(message);
                mSnackbar.show();
            }
        }
    }
}
