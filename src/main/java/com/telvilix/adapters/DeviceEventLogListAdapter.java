/*
 * Shows a device's event log in a RecyclerView: one row per PanelEvent, then a single footer row
 * that shows a progress bar or, once setNoMore(true) is called, a no-more-events message. New
 * lists arrive through setListItems, which diffs them against the current list so only changed
 * rows are redrawn. Each row formats its timestamp with two shared formatters whose time zone is
 * set by setPanelTimezone. How the user or zone line and the video icon appear depends on the
 * device type, which is worked out once from the device id at construction.
 */
package com.telvilix.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilix.R;
import com.telvilix.activities.CameraEventActivity;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.igm.IgmZoneTextToken;
import com.telvilix.enums.wtp.WtpZoneTextToken;
import com.telvilix.widgets.PanelEvent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

public class DeviceEventLogListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type of the footer row; event rows use the default type from the superclass, which is
     * 0.
     */
    private static final int FOOTER_VIEW = 1;
    /**
     * Static, so setPanelTimezone changes the zone for every instance of this adapter, and rows
     * already bound keep their old text until they are bound again.
     */
    private static final SimpleDateFormat sDateFormatter = new SimpleDateFormat("EEE, LLL d yyyy");
    private static final SimpleDateFormat sTimeFormatter = new SimpleDateFormat("h:mm:ss a zzz");

    private final Context mContext;

    private final DeviceType mDeviceType;

    private ArrayList<PanelEvent> mItems = new ArrayList<>();

    private final LayoutInflater mInflater;

    private boolean mNoMore;

    public DeviceEventLogListAdapter(Context context, String deviceId) {
        mContext = context;
        // Resolved once, so every row of this adapter takes the same device-specific branches in
        // onBindViewHolder.
        mDeviceType = DeviceType.determineDeviceType(deviceId);
        mInflater = LayoutInflater.from(context);
    }

    public PanelEvent getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public int getItemCount() {
        if (mItems == null) return 0;
        // The extra slot is the footer, so an empty list still has one row: the footer at position
        // 0.
        return mItems.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is the position just past the last event; with 3 events, positions 0 to 2 are
        // events and 3 is the footer.
        if (position == mItems.size()) {
            return FOOTER_VIEW;
        } else {
            return super.getItemViewType(position);
        }
    }

    @Override
    public long getItemId(int position) {
        // The id is the slot and not the event, so after an insert the same event can carry a
        // different id.
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        if (getItemViewType(position) == FOOTER_VIEW) {
            FooterViewHolder holder = (FooterViewHolder) viewHolder;
            // While mNoMore is false the footer shows its layout default text and the progress.
            if (mNoMore) {
                holder.mFooterText.setText(R.string.no_more_events);
                holder.mFooterProgress.setVisibility(View.GONE);
            } else {
                holder.mFooterText.setText(holder.mDefaultText);
                holder.mFooterProgress.setVisibility(View.VISIBLE);
            }
            return;
        }

        EventViewHolder holder = (EventViewHolder) viewHolder;
        PanelEvent item = getItem((position));
        // date and time of the event, hidden if missing
        if (item.getDateEntered() == null) {
            holder.mEventDate.setVisibility(View.GONE);
        } else {
            String eventDate = sDateFormatter.format(item.getDateEntered());
            String eventTime = sTimeFormatter.format(item.getDateEntered());
            if (TextUtils.isEmpty(eventDate) || TextUtils.isEmpty(eventTime)) {
                holder.mEventDate.setVisibility(View.GONE);
            } else {
                holder.mEventDate.setText(mContext.getString(R.string.event_timestamp, eventDate, eventTime));
                holder.mEventDate.setVisibility(View.VISIBLE);
            }
        }
        holder.mEventPartition.setText(mContext.getString(R.string.partition, item.getPartition()));
        holder.mEventSummary.setText(item.getEventDescription());
        // user or zone information if present
        String userType = item.getUserZoneType();
        String alias = item.getUserZoneAlias();
        int zoneNumber = item.getUserZoneNumber();
        if (TextUtils.isEmpty(userType)) {
            holder.mEventUser.setVisibility(View.GONE);
        } else {
            holder.mEventUser.setText(userType);
            // A literal "null" alias is treated like a missing one, so such rows show the number
            // instead.
            if (TextUtils.isEmpty(alias) || alias.equalsIgnoreCase("null")) {
                // use the number if there is no name
                if (zoneNumber == 199) {
                    holder.mEventUser.append(": " + mContext.getString(R.string.panel_automation));
                } else {
                    holder.mEventUser.append(": " + zoneNumber);
                }
            } else if (userType.equalsIgnoreCase("zone")) {
                // zone names are resolved according to the panel type
                if (mDeviceType == DeviceType.SIMON_CONNECT) {
                    holder.mEventUser.append(": " + IgmZoneTextToken.getZoneName(alias));
                } else if (DeviceType.isAlderWtp(mDeviceType)) {
                    holder.mEventUser.append(": " + WtpZoneTextToken.getZoneName(alias));
                } else {
                    holder.mEventUser.append(": " + alias);
                }
            } else if (userType.equalsIgnoreCase("user")) {
                holder.mEventUser.append(": " + alias);
            } else {
                // Types other than zone and user show the number even when an alias is present.
                holder.mEventUser.append(": " + zoneNumber);
            }
            holder.mEventUser.setVisibility(View.VISIBLE);
        }
        // video events have an icon that launches video playback
        if (DeviceType.isBatMini(mDeviceType) || mDeviceType == DeviceType.CONNECT_PLUS_PRO_SC) {
            // These device types hide the user and partition lines on every row, including a user
            // line filled in above.
            holder.mEventUser.setVisibility(View.GONE);
            holder.mEventPartition.setVisibility(View.GONE);

            if (item.hasVideo()) {
                holder.mEventIcon.setVisibility(View.VISIBLE);
                holder.itemView.setOnClickListener(view -> CameraEventActivity.launch(mContext, item.getClipId()));
            } else {
                holder.mEventIcon.setVisibility(View.GONE);
                // Holders are recycled, so clearing the listener stops a row from still opening
                // the clip of an event it showed before.
                holder.itemView.setOnClickListener(null);
            }
        } else {
            holder.mEventIcon.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(null);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOTER_VIEW) {
            final View view = mInflater.inflate(R.layout.list_footer_device_event, parent, false);
            return new FooterViewHolder(view);
        } else {
            final View view = mInflater.inflate(R.layout.list_item_device_event, parent, false);
            return new EventViewHolder(view);
        }
    }

    public void setListItems(ArrayList<PanelEvent> items) {
        // The diff covers only event rows. Their list positions equal adapter positions because
        // the footer sits after them, so the inserts and removals it dispatches also move the
        // footer.
        EventDiffCallback callback = new EventDiffCallback(mItems, items);

        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback);
        diffResult.dispatchUpdatesTo(this);

        // The adapter keeps the passed list itself, and the next setListItems call diffs against
        // it.
        mItems = items;
    }

    public void setNoMore(boolean value) {
        // Example: setNoMore(false) while the flag is already false skips the refresh, while
        // setNoMore(true) refreshes even when the flag is already true.
        boolean changed = mNoMore != value;
        mNoMore = value;
        // Setting true or changing the flag triggers a redraw of the footer.
        if (value || changed) {
            notifyDataSetChanged();
        }
    }

    public void setPanelTimezone(TimeZone timezone) {
        sDateFormatter.setTimeZone(timezone);
        sTimeFormatter.setTimeZone(timezone);
    }

    private static final class FooterViewHolder extends RecyclerView.ViewHolder {
        final TextView mFooterText;
        final ProgressBar mFooterProgress;
        final CharSequence mDefaultText;

        FooterViewHolder(View view) {
            super(view);
            mFooterText = view.findViewById(R.id.footerText);
            mFooterProgress = view.findViewById(R.id.footerProgress);
            // Captured from the freshly inflated layout, so the footer can return to its original
            // text after setNoMore(false).
            mDefaultText = mFooterText.getText();
        }
    }

    private static final class EventViewHolder extends RecyclerView.ViewHolder {
        final TextView mEventDate;
        final TextView mEventPartition;
        final TextView mEventSummary;
        final TextView mEventUser;
        final ImageView mEventIcon;

        EventViewHolder(View view) {
            super(view);
            mEventDate = view.findViewById(R.id.eventDate);
            mEventPartition = view.findViewById(R.id.eventPartition);
            mEventSummary = view.findViewById(R.id.eventSummary);
            mEventUser = view.findViewById(R.id.eventUser);
            mEventIcon = view.findViewById(R.id.eventIcon);
        }
    }

    private static class EventDiffCallback extends DiffUtil.Callback {

        private final ArrayList<PanelEvent> mOldEvents;
        private final ArrayList<PanelEvent> mNewEvents;

        EventDiffCallback(ArrayList<PanelEvent> oldEvents, ArrayList<PanelEvent> newEvents) {
            this.mOldEvents = oldEvents;
            this.mNewEvents = newEvents;
        }

        @Override
        public int getOldListSize() {
            return mOldEvents.size();
        }

        @Override
        public int getNewListSize() {
            return mNewEvents.size();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            PanelEvent oldEvent = mOldEvents.get(oldItemPosition);
            PanelEvent newEvent = mNewEvents.get(newItemPosition);
            // Events are matched by id, ignoring case.
            return oldEvent.getId().equalsIgnoreCase(newEvent.getId());
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            // compares the displayed properties of both events
            PanelEvent oldEvent = mOldEvents.get(oldItemPosition);
            PanelEvent newEvent = mNewEvents.get(newItemPosition);

            if (!oldEvent.getEventDescription().equalsIgnoreCase(newEvent.getEventDescription())) {
                return false;
            }

            // The date is compared through getDateString, its text form, not the Date that
            // onBindViewHolder formats; text fields here all compare ignoring case.
            if (!oldEvent.getDateString().equalsIgnoreCase(newEvent.getDateString())) {
                return false;
            }

            if (oldEvent.getPartition() != newEvent.getPartition()) {
                return false;
            }

            if (!oldEvent.getUserZoneAlias().equalsIgnoreCase(newEvent.getUserZoneAlias())) {
                return false;
            }

            if (!oldEvent.getUserZoneType().equalsIgnoreCase(newEvent.getUserZoneType())) {
                return false;
            }

            return oldEvent.getUserZoneNumber() == newEvent.getUserZoneNumber();
        }
    }
}
