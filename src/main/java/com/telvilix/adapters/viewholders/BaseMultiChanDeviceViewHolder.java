/*
 * Adds a nested list of a node's multi-channel endpoints below the device row. setupUI shows it
 * only when processCursor found the multiChannel class and the node is responding. loadChannels
 * then reads the device's online column and the node's channel rows, swaps the adapter cursor and
 * moves the content observer onto the new cursor. The observer reloads on each change of that
 * cursor, reset queues a delayed adapter refresh, and sendCommands adds an endpoint-count request
 * after the inherited ones.
 */
package com.telvilix.adapters.viewholders;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ToggleButton;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.MultiChannelCursorAdapter;
import com.telvilix.branding.Branding;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.ZWaveMultiChannelInfoTable;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.util.HandledRunnable;
import com.telvilix.util.ZwaveCommandMarshaller;
import com.telvilix.widgets.NoLastDividerItemDecoration;

import java.util.concurrent.TimeUnit;

public abstract class BaseMultiChanDeviceViewHolder extends BaseDeviceViewHolder {
    private final MultiChannelCursorAdapter mAdapter;
    private final RecyclerView mList;
    private final View mMultiChanWrapper;
    private final ContentResolver mResolver;

    /**
     * The handler uses the main looper, so onChange and the view updates in loadChannels run on
     * the UI thread.
     */
    private final MyContentObserver mContentObserver = new MyContentObserver(new Handler(Looper.getMainLooper()));

    BaseMultiChanDeviceViewHolder(View v, OnItemClickListener itemClickListener, OnItemLongClickListener longClickListener) {
        super(v, itemClickListener, longClickListener);
        mResolver = mContext.getContentResolver();

        mMultiChanWrapper = v.findViewById(R.id.multichan_wrapper);
        final DefaultItemAnimator itemAnimator = new DefaultItemAnimator();
        itemAnimator.setAddDuration(500L);
        itemAnimator.setRemoveDuration(500L);

        mAdapter = new MultiChannelCursorAdapter(mContext);
        // A one-column grid stacks the channels as a vertical list.
        final GridLayoutManager layoutManager = new GridLayoutManager(mContext, 1);
        mList = v.findViewById(R.id.channels);
        mList.setLayoutManager(layoutManager);
        mList.setItemAnimator(itemAnimator);
        mList.setAdapter(mAdapter);
        mList.setVerticalScrollBarEnabled(false);
        mList.setHorizontalScrollBarEnabled(false);

        // this is a simple item, nothing in here is clickable or focusable.
        mList.setFocusable(false);
        mList.setClickable(false);

        Branding.getInstance().applyBranding(mList);
        // Nested scrolling is off so the outer list handles scrolling.
        ViewCompat.setNestedScrollingEnabled(mList, false);

        final NoLastDividerItemDecoration dividerItemDecoration =
                new NoLastDividerItemDecoration(mContext, layoutManager.getOrientation());
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.divider));
        mList.addItemDecoration(dividerItemDecoration);

        // The chevron toggles the visibility of the channel list.
        final ToggleButton chevron = v.findViewById(R.id.chevron);
        // The chevron starts in step with the list's visibility.
        chevron.setChecked(mList.getVisibility() == View.VISIBLE);
        chevron.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                mList.setVisibility(View.VISIBLE);
            } else {
                mList.setVisibility(View.GONE);
            }
        });
    }

    private void loadChannels() {
        final Cursor result = mResolver.query(Uri.withAppendedPath(DevicesTable.CONTENT_URI, mDeviceId),
                new String[] { "online" }, null, null, null);

        // The device stays offline unless a row has online equal to 1; a null cursor or no row
        // leaves it offline.
        boolean online = false;

        if (result != null) {
            if (result.moveToFirst()) {
                final int status = result.getInt(result.getColumnIndexOrThrow("online"));
                if (status == 1) {
                    online = true;
                }
            }

            result.close();
        }

        final Cursor oldCursor = mAdapter.getCursor();

        // The observer is detached from the old cursor before the swap, so only the current cursor
        // triggers reloads.
        if (oldCursor != null) {
            oldCursor.unregisterContentObserver(mContentObserver);
        }

        // Rows are matched on both device and node id and ordered by name, then by id for equal
        // names.
        final Cursor cursor = mResolver.query(ZWaveMultiChannelInfoTable.CONTENT_URI, null,
                "device_id_fkey = ? AND node_id_fkey = ?",
                new String[] {mDeviceId, String.valueOf(mNodeId)}, "friendly_name, _id");

        if (cursor != null) {
            cursor.registerContentObserver(mContentObserver);
        }

        mAdapter.setOnline(online);
        mAdapter.changeCursor(cursor);

        // Zero or one channel row hides the wrapper; two or more show it.
        if (cursor != null && cursor.getCount() > 1) {
            mMultiChanWrapper.setVisibility(View.VISIBLE);
        } else {
            mMultiChanWrapper.setVisibility(View.GONE);
        }
    }

    /**
     * Both flags are set in processCursor before setupUI calls this. If either is false, the
     * adapter cursor is cleared.
     */
    private void maybeShowMultiChannels() {
        if (mSupportsMultiChannel.get() && isResponding()) {
            loadChannels();
        } else {
            mMultiChanWrapper.setVisibility(View.GONE);
            mAdapter.changeCursor(null);
        }
    }

    /**
     * forceRefresh is queued through HandledRunnable with a delay of 250 instead of running at
     * once.
     */
    void requeryChannels() {
        new HandledRunnable() {
            @Override
            public void run() {
                mAdapter.forceRefresh();
            }
        }.executeDelayed(250L);
    }

    @Override
    public void reset() {
        super.reset();
        requeryChannels();
    }

    @Override
    void sendCommands() throws Exception {
        super.sendCommands();
        final String deviceId = mDeviceId;
        final int nodeId = mNodeId;

        // The endpoint count is requested only while multi-channel is supported and the static
        // state has no endpoint report yet.
        if (mSupportsMultiChannel.get() && !mStaticStateData.has("multiChannelEndPointReport") &&
                ZwaveCommandMarshaller.getInstance().isFirstIssue(mCommandRequestId, "endpoints")) {
            App.sScheduledExecutor.schedule(() -> SharedWebSocket.getInstance().requestZwaveMultiChannelEndpointsCount(deviceId, nodeId),
                    ++mMultiplier * COMMAND_SPACING_INTERVAL, TimeUnit.MILLISECONDS);
        }
    }

    @Override
    void setupUI() throws Exception {
        maybeShowMultiChannels();
    }

    /**
     * Reloads channels on each change of the registered cursor. Because deliverSelfNotifications
     * returns true, notifications caused by this observer itself are delivered too.
     */
    private class MyContentObserver extends ContentObserver {
        MyContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            loadChannels();
        }

        @Override
        public boolean deliverSelfNotifications() {
            return true;
        }
    }
}
