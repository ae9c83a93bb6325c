/*
 * Shows one device's details, read from the JSON passed in through newInstance, with buttons that
 * copy the name, MAC or type to the clipboard. It then loads the users linked to that device and
 * lists them in sections. onCreate parses the argument text into mDevice, onViewCreated fills the
 * fields and starts getDeviceUsers, and the background task submits the sorted users to
 * SectionedUserListAdapter. The task runs on mTaskExecutor, which lives from onCreateView to
 * onDestroyView. Tapping a user opens UserDetailFragment in the detail pane.
 */
package com.telvilix.fragments.impersonation;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.enums.DeviceType;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceDetailFragment extends CustomListFragment {
    private static final String TAG = "DeviceDetailFragment";

    /**
     * Stores the device as its JSON text under "device"; onCreate parses it back, and a fragment
     * created without these arguments makes onCreate throw.
     */
    public static DeviceDetailFragment newInstance(JSONObject device) {
        Bundle args = new Bundle();
        args.putString("device", device.toString());

        DeviceDetailFragment fragment = new DeviceDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Parsed device record; stays null if the argument text fails to parse.
     */
    private JSONObject mDevice;
    /**
     * Runs the user lookup; created in onCreateView and shut down in onDestroyView, so each view
     * gets its own single worker.
     */
    private ThreadPoolExecutor mTaskExecutor;

    @Override
    protected void createAdapter() {
        mAdapter = new SectionedUserListAdapter(requireContext(), this);
    }

    /**
     * Loads users in two requests: the device's user links give a set of user ids, then the
     * account users filtered by those ids give the records to list. An empty device id, an empty
     * response, a missing or empty "data" array, or a JSON error each ends in an empty array,
     * which the list shows as its empty text.
     */
    private void getDeviceUsers() {
        new AsyncTask<Void, Void, JSONArray>(mTaskExecutor) {
            @Override
            protected JSONArray doInBackground(Void ...params) {
                mDeviceId = mDevice.optString("id");

                if (TextUtils.isEmpty(mDeviceId)) {
                    return new JSONArray();
                }

                String rawDeviceUsersResponse = AlulaRequest.getDeviceUsers(mDeviceId);

                if (TextUtils.isEmpty(rawDeviceUsersResponse)) {
                    return new JSONArray();
                }

                try {
                    JSONObject response = new JSONObject(rawDeviceUsersResponse);

                    JSONArray dataArray = response.optJSONArray("data");

                    if (dataArray == null || dataArray.length() == 0) {
                        return new JSONArray();
                    }

                    // A set, so an id that appears in several link records is requested only once.
                    Set<String> userIds = new HashSet<>();

                    for (int x = 0; x < dataArray.length(); x++) {
                        JSONObject dataObject = dataArray.optJSONObject(x);

                        if (dataObject != null) {
                            JSONObject attributesObject = dataObject.optJSONObject("attributes");

                            if (attributesObject != null) {
                                String userId = attributesObject.optString("userId");

                                if (!TextUtils.isEmpty(userId)) {
                                    userIds.add(userId);
                                }
                            }
                        }
                    }

                    if (userIds.isEmpty()) {
                        return new JSONArray();
                    }

                    String rawUsersResponse = AlulaRequest.getAccountUsersFiltered(userIds);

                    if (TextUtils.isEmpty(rawUsersResponse)) {
                        return new JSONArray();
                    }

                    response = new JSONObject(rawUsersResponse);

                    dataArray = response.optJSONArray("data");

                    if (dataArray == null || dataArray.length() == 0) {
                        return new JSONArray();
                    }

                    List<JSONObject> users = new ArrayList<>();

                    for (int x = 0; x < dataArray.length(); x++) {
                        users.add(dataArray.optJSONObject(x));
                    }

                    // Orders by uType ascending with 96 counted as 32, matching the section
                    // grouping. List.sort is stable, so for uTypes 40, 96, 32 the keys are 40, 32,
                    // 32, and the result is the 96 user, then the 32 user, then the 40 user.
                    users.sort((user1, user2) -> {
                        JSONObject attributesObject1 = user1.optJSONObject("attributes");
                        JSONObject attributesObject2 = user2.optJSONObject("attributes");
                        int userType1 = attributesObject1.optInt("uType");
                        int userType2 = attributesObject2.optInt("uType");

                        if (userType1 == 96) {
                            userType1 = 32;
                        }

                        if (userType2 == 96) {
                            userType2 = 32;
                        }

                        return Integer.compare(userType1, userType2);
                    });

                    // Copies the sorted list back into a JSONArray, the type the adapter's submit
                    // takes.
                    JSONArray sortedUsers = new JSONArray();

                    for (int x = 0; x < users.size(); x++) {
                        sortedUsers.put(x, users.get(x));
                    }

                    return sortedUsers;
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return new JSONArray();
            }

            // Hands the sorted users to the adapter, then shows the list and lets the empty state
            // update for a zero-length result.
            @Override
            protected void onPostExecute(JSONArray response) {
                ((UserSearchFragment.UserListAdapter) mAdapter).submit(response);
                setListShown(true);
                updateEmptyStatus();
            }

            // Shows a searching notice on mSwipe before the requests start.
            @Override
            protected void onPreExecute() {
                StyledSnackbar.make(mSwipe, R.string.searching_users, Snackbar.LENGTH_LONG).show();
            }
        }.execute(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        // Arguments come only from newInstance; without them there is no device to show.
        if (bundle == null) {
            throw new RuntimeException("missing bundle, use instance method");
        }

        String json = bundle.getString("device");

        try {
            mDevice = new JSONObject(json);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A fresh executor for each view, because onDestroyView shuts the previous one down and a
        // shut-down executor accepts no new tasks.
        mTaskExecutor = AsyncTask.newSingleThreadExecutor();
        return inflater.inflate(R.layout.fragment_impersonate_device_details, container, false);
    }

    @Override
    public void onDestroyView() {
        // Stops the executor from taking new tasks; a task that is already running still finishes.
        mTaskExecutor.shutdown();

        super.onDestroyView();
    }

    /**
     * Pops any earlier "user_detail" entry and everything above it before adding the new one, so
     * tapping several users leaves a single user detail on the back stack. commitAllowingStateLoss
     * lets the commit go through after the activity has saved its state, at the risk of the change
     * not being restored.
     */
    @Override
    public void onItemClick(View view, int position, long id) {
        FragmentManager fragmentManager = getParentFragmentManager();

        fragmentManager.popBackStack("user_detail", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        UserDetailFragment fragment = UserDetailFragment.newInstance(((SectionedUserListAdapter) mAdapter).getItem(position));

        fragmentManager
                .beginTransaction()
                .replace(R.id.content_detail, fragment, "user_detail")
                .addToBackStack("user_detail")
                .commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        FragmentActivity activity = requireActivity();

        ActionBar ab = ((AppCompatActivity) activity).getSupportActionBar();

        ab.setTitle(R.string.impersonate_user);
        ab.setSubtitle("Device Detail");

        // Fields missing from attributes read as empty strings, 0 or false through the opt
        // getters.
        JSONObject attributesObject = mDevice.optJSONObject("attributes");

        ClipboardManager clipboard = (ClipboardManager) requireContext().getSystemService(Context.CLIPBOARD_SERVICE);

        final String name = attributesObject.optString("friendlyName").trim();

        TextView systemNameTextView = view.findViewById(R.id.system_name);
        systemNameTextView.setText(name);

        View copyName = view.findViewById(R.id.copy_name);

        // Hides the copy button when the trimmed name is empty, since there is nothing to copy.
        if (TextUtils.isEmpty(name)) {
            copyName.setVisibility(View.GONE);
        } else {
            copyName.setOnClickListener(v -> {
                ClipData clip = ClipData.newPlainText(getString(R.string.system_name), name);
                clipboard.setPrimaryClip(clip);
            });
        }

        final String mac = attributesObject.optString("mac").trim();

        TextView macAddressTextView = view.findViewById(R.id.mac_address);
        macAddressTextView.setText(mac);

        View copyMac = view.findViewById(R.id.copy_mac);

        if (TextUtils.isEmpty(mac)) {
            copyMac.setVisibility(View.GONE);
        } else {
            copyMac.setOnClickListener(v -> {
                ClipData clip = ClipData.newPlainText(getString(R.string.mac), mac);
                clipboard.setPrimaryClip(clip);
            });
        }

        TextView typeTextView = view.findViewById(R.id.device_type);
        // The device type is derived from programId and autoCfg together; both read as 0 when
        // absent.
        int autoCfg = attributesObject.optInt("autoCfg");
        int programId = attributesObject.optInt("programId");
        DeviceType type = DeviceType.determineDeviceType(programId, autoCfg);

        typeTextView.setText(type.getStringResourceId());

        View copyType = view.findViewById(R.id.copy_type);

        // Checks the text resolved from the type's string resource, so a type whose string is
        // empty gets no copy button.
        if (TextUtils.isEmpty(typeTextView.getText())) {
            copyType.setVisibility(View.GONE);
        } else {
            copyType.setOnClickListener(v -> {
                ClipData clip = ClipData.newPlainText(getString(R.string.device_type), getString(type.getStringResourceId()));
                clipboard.setPrimaryClip(clip);
            });
        }

        TextView statusTextView = view.findViewById(R.id.status);
        // A missing onlineStatus reads as false and shows as offline.
        boolean isOnline = attributesObject.optBoolean("onlineStatus");
        statusTextView.setText(isOnline ? R.string.online : R.string.offline);

        RecyclerView recyclerView = getListView();

        // The adapter supplies the section headers, so the headers follow the primary and sub user
        // grouping set up by the sort.
        RecyclerSectionItemDecoration itemDecoration = new RecyclerSectionItemDecoration(
                R.layout.list_item_section_header,
                false,
                (SectionedUserListAdapter) mAdapter
        );

        recyclerView.addItemDecoration(itemDecoration);

        setEmptyText(R.string.no_interactive_users);

        // Starts the load last, once the decoration and the empty text are in place for the
        // result.
        getDeviceUsers();
    }

    /**
     * Adds section headers to the user list: users with uType 32 or 96 fall under the primary
     * users label, and every other uType falls under sub users.
     */
    private static class SectionedUserListAdapter extends UserSearchFragment.UserListAdapter implements RecyclerSectionItemDecoration.SectionCallback {
        SectionedUserListAdapter(Context context, OnItemClickListener listener) {
            super(context, listener);
        }

        @Override
        public CharSequence getSectionHeader(int position) {
            JSONObject object = mUsers.optJSONObject(position);
            JSONObject attributesObject = object.optJSONObject("attributes");
            int userType = attributesObject.optInt("uType");

            if (userType == 96) {
                userType = 32;
            }

            Context context = App.getInstance();

            return userType == 32
                    ? context.getString(R.string.primary_users)
                    : context.getString(R.string.sub_users);
        }

        /**
         * Position 0 always starts a section; after that a header appears wherever the normalized
         * uType differs from the previous row's. For keys 32, 32, 40, headers fall at positions 0
         * and 2.
         */
        @Override
        public boolean isSection(int position) {
            if (position == 0) {
                return true;
            }

            if (mUsers == null || mUsers.length() < 2) {
                return false;
            }

            JSONObject object = mUsers.optJSONObject(position);
            JSONObject attributesObject = object.optJSONObject("attributes");
            int thisUserType = attributesObject.optInt("uType");

            JSONObject previousObject = mUsers.optJSONObject(position - 1);
            JSONObject previousAttributesObject = previousObject.optJSONObject("attributes");
            int previousUserType = previousAttributesObject.optInt("uType");

            // 96 belongs to the same section as 32
            if (thisUserType == 96) {
                thisUserType = 32;
            }

            if (previousUserType == 96) {
                previousUserType = 32;
            }

            return thisUserType != previousUserType;
        }
    }
}
