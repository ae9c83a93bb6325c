/*
 * Searches devices by the typed terms and lists them under section headers for security systems
 * and cameras; tapping a row opens DeviceDetailFragment for that device. search() sends the terms
 * to AlulaRequest.searchDevices on mTaskExecutor and orders the results so non-camera devices come
 * before cameras. When it finishes, it hands them to DeviceListAdapter.submit. The adapter holds
 * the current JSONArray and updates its rows through DiffUtil with DeviceDiffCallback.
 * DeviceViewHolder binds a list_item_system row with its unused status views hidden.
 */
package com.telvilix.fragments.impersonation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.BaseViewHolder;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DeviceSearchFragment extends SearchFragment {
    private static final String TAG = "DeviceSearchFragment";

    @Override
    protected void createAdapter() {
        mAdapter = new DeviceListAdapter(requireContext(), this);
    }

    /**
     * Each tap replaces the detail pane and adds a "device_users" back-stack entry without popping
     * earlier ones, so back returns to previously opened devices.
     */
    @Override
    public void onItemClick(View view, int position, long id) {
        DeviceDetailFragment fragment = DeviceDetailFragment.newInstance(((DeviceListAdapter) mAdapter).getItem(position));

        getParentFragmentManager()
                .beginTransaction()
                .replace(R.id.content_detail, fragment, "device_users")
                .addToBackStack("device_users")
                .commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mSearchWrapper.setHint(R.string.find_devices_hint);

        RecyclerView recyclerView = getListView();

        // The adapter is the section callback, so the headers follow its isPanel grouping.
        RecyclerSectionItemDecoration itemDecoration = new RecyclerSectionItemDecoration(
                R.layout.list_item_section_header,
                false,
                (DeviceListAdapter) mAdapter
        );

        recyclerView.addItemDecoration(itemDecoration);

        setEmptyText(R.string.no_devices);
    }

    /**
     * Empty terms return an empty array without sending a request, which clears the list through
     * submit. An empty response, a missing or empty "data" array, or any exception also gives an
     * empty array.
     */
    @Override
    void search() {
        new AsyncTask<Void, Void, JSONArray>(mTaskExecutor) {
            @Override
            protected JSONArray doInBackground(Void ...params) {
                if (TextUtils.isEmpty(mSearchTerms)) {
                    return new JSONArray();
                }

                String rawResponse = AlulaRequest.searchDevices(mSearchTerms);

                if (TextUtils.isEmpty(rawResponse)) {
                    return new JSONArray();
                }

                try {
                    JSONObject response = new JSONObject(rawResponse);

                    JSONArray dataArray = response.optJSONArray("data");

                    if (dataArray == null || dataArray.length() == 0) {
                        return new JSONArray();
                    }

                    List<JSONObject> systems = new ArrayList<>();

                    for (int x = 0; x < dataArray.length(); x++) {
                        systems.add(dataArray.optJSONObject(x));
                    }

                    // Boolean.compare puts false before true, so non-camera devices come first,
                    // and the stable sort keeps the server order within each group. For isCamera
                    // true, false, false, the two false entries move ahead in their original
                    // order.
                    systems.sort((object1, object2) -> {
                        JSONObject object1Attributes = object1.optJSONObject("attributes");
                        JSONObject object2Attributes = object2.optJSONObject("attributes");
                        boolean isCamera1 = object1Attributes.optBoolean("isCamera");
                        boolean isCamera2 = object2Attributes.optBoolean("isCamera");
                        return Boolean.compare(isCamera1, isCamera2);
                    });

                    // Rebuilt as a JSONArray because the adapter and the diff both read JSONArray
                    // positions.
                    JSONArray sortedSystems = new JSONArray();

                    for (int x = 0; x < systems.size(); x++) {
                        sortedSystems.put(x, systems.get(x));
                    }

                    return sortedSystems;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return new JSONArray();
            }

            // Delivers the sorted array to the adapter, then shows the list and refreshes the
            // empty text.
            @Override
            protected void onPostExecute(JSONArray response) {
                ((DeviceListAdapter) mAdapter).submit(response);
                setListShown(true);
                updateEmptyStatus();
            }

            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mSwipe, R.string.searching_devices, Snackbar.LENGTH_LONG).show();
            }
        }.execute(true);
    }

    /**
     * Items match by id, ignoring case; contents match by friendlyName, MAC and panel flag, so a
     * change to any of these rebinds the row.
     */
    private static class DeviceDiffCallback extends DiffUtil.Callback {
        private final JSONArray mNewList;
        private final JSONArray mOldList;

        DeviceDiffCallback(JSONArray oldList, JSONArray newList) {
            mOldList = oldList;
            mNewList = newList;
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            JSONObject oldSystem = mOldList.optJSONObject(oldItemPosition);
            JSONObject newSystem = mNewList.optJSONObject(newItemPosition);

            JSONObject oldSystemAttributes = oldSystem.optJSONObject("attributes");
            JSONObject newSystemAttributes = newSystem.optJSONObject("attributes");

            return oldSystemAttributes
                    .optString("friendlyName")
                    .equals(newSystemAttributes.optString("friendlyName"))
                    && oldSystemAttributes.optString("mac").equals(newSystemAttributes.optString("mac"))
                    && oldSystemAttributes.optBoolean("isPanel") == newSystemAttributes.optBoolean("isPanel");
        }

        /**
         * Ids read as empty strings when absent, so two records without an id count as the same
         * item.
         */
        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            JSONObject oldSystem = mOldList.optJSONObject(oldItemPosition);
            JSONObject newSystem = mNewList.optJSONObject(newItemPosition);
            return oldSystem.optString("id").equalsIgnoreCase(newSystem.optString("id"));
        }

        @Override
        public int getNewListSize() {
            return mNewList.length();
        }

        @Override
        public int getOldListSize() {
            return mOldList.length();
        }
    }

    /**
     * Holds the current search results as a JSONArray and also serves as the section callback for
     * the item decoration; positions index straight into that array.
     */
    protected static class DeviceListAdapter extends RecyclerView.Adapter<DeviceViewHolder> implements RecyclerSectionItemDecoration.SectionCallback {
        private final OnItemClickListener mListener;
        private final LayoutInflater mInflater;
        private JSONArray mDevices = new JSONArray();

        DeviceListAdapter(Context context, OnItemClickListener listener) {
            mListener = listener;
            mInflater = LayoutInflater.from(context);
        }

        /**
         * Returns null for a position outside the array, as optJSONObject does.
         */
        public JSONObject getItem(int position) {
            return mDevices.optJSONObject(position);
        }

        @Override
        public CharSequence getSectionHeader(int position) {
            JSONObject object = mDevices.optJSONObject(position);
            JSONObject attributesObject = object.optJSONObject("attributes");
            boolean isPanel = attributesObject.optBoolean("isPanel");

            Context context = App.getInstance();

            return isPanel
                    ? context.getString(R.string.security_systems)
                    : context.getString(R.string.cameras);
        }

        /**
         * Position 0 always starts a section; later rows start one only when their isPanel flag
         * differs from the row above. For flags true, true, false, headers fall at 0 and 2,
         * labelled security systems and cameras.
         */
        @Override
        public boolean isSection(int position) {
            if (position == 0) {
                return true;
            }

            if (mDevices == null || mDevices.length() < 2) {
                return false;
            }

            JSONObject object = mDevices.optJSONObject(position);
            JSONObject attributesObject = object.optJSONObject("attributes");
            boolean thisIsPanel = attributesObject.optBoolean("isPanel");

            JSONObject previousObject = mDevices.optJSONObject(position - 1);
            JSONObject previousAttributesObject = previousObject.optJSONObject("attributes");
            boolean previousIsPanel = previousAttributesObject.optBoolean("isPanel");

            return thisIsPanel != previousIsPanel;
        }

        @NonNull
        @Override
        public DeviceViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = mInflater.inflate(R.layout.list_item_system, parent, false);
            return new DeviceViewHolder(view, mListener);
        }

        @Override
        public void onBindViewHolder(@NonNull DeviceViewHolder holder, int position) {
            JSONObject object = mDevices.optJSONObject(position);
            JSONObject attributesObject = object.optJSONObject("attributes");

            holder.mName.setText(attributesObject.optString("friendlyName"));
            holder.mMac.setText(attributesObject.optString("mac"));

            if (attributesObject.optBoolean("isPanel")) {
                holder.mIcon.setImageResource(R.drawable.alarm_panel_outline);
            } else {
                holder.mIcon.setImageResource(R.drawable.cctv);
            }

            // A MAC that is empty or the literal text "null" in any case hides the field and
            // clears its text. Rows are recycled, so the other branch must set VISIBLE again.
            String mac = attributesObject.optString("mac");

            if (TextUtils.isEmpty(mac) || "null".equalsIgnoreCase(mac)) {
                holder.mMac.setText(null);
                holder.mMac.setVisibility(View.GONE);
            } else {
                holder.mMac.setText(mac);
                holder.mMac.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return mDevices.length();
        }

        /**
         * A null array is treated as empty, so the list clears instead of failing. mDevices is
         * swapped before the dispatch so that the adapter already reports the new item count when
         * the change notifications arrive.
         */
        public void submit(JSONArray devices) {
            if (devices == null) {
                devices = new JSONArray();
            }

            JSONArray oldList = mDevices;
            mDevices = devices;

            // The diff runs on the calling thread against the previous list, so a repeat search
            // with the same ids, names, MACs and panel flags changes no rows.
            DiffUtil.DiffResult diff = DiffUtil.calculateDiff(new DeviceDiffCallback(oldList, mDevices));
            diff.dispatchUpdatesTo(this);
        }
    }

    /**
     * Reuses the list_item_system layout and hides its online, shortcut, status and trouble views,
     * leaving the icon, name and MAC.
     */
    protected static class DeviceViewHolder extends BaseViewHolder {
        public final ImageView mIcon;
        public final TextView mMac;
        public final TextView mName;

        public DeviceViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView, listener, null);

            mIcon = itemView.findViewById(R.id.nav_icon);
            mMac = itemView.findViewById(R.id.system_mac);
            mName = itemView.findViewById(R.id.system_name);
            View mOnline = itemView.findViewById(R.id.online);
            mOnline.setVisibility(View.GONE);
            View mShortcut = itemView.findViewById(R.id.shortcut);
            mShortcut.setVisibility(View.GONE);
            View mStatus = itemView.findViewById(R.id.status);
            mStatus.setVisibility(View.GONE);
            View mTrouble = itemView.findViewById(R.id.trouble);
            mTrouble.setVisibility(View.GONE);
        }
    }
}
