/*
 * Detail screen for one user picked for impersonation: it shows first name, last name, username
 * and email with copy-to-clipboard buttons, an impersonate button that opens
 * SendRequestDialogFragment, and a list of the user's devices. onViewCreated starts
 * getUserDevices, which on the fragment's single-thread executor fetches the user's device links,
 * collects their deviceIds, fetches the full records filtered by those ids, puts cameras last and
 * submits the array to a DeviceSearchFragment.DeviceListAdapter. Tapping a device replaces the
 * content_detail container with a DeviceDetailFragment, keeping at most one device_detail entry on
 * the back stack. The executor is created in onCreateView and shut down in onDestroyView.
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
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.telvilix.R;
import com.telvilix.fragments.CustomListFragment;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.util.AsyncTask;
import com.telvilix.widgets.RecyclerSectionItemDecoration;
import com.telvilix.widgets.StyledSnackbar;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserDetailFragment extends CustomListFragment {
    private static final String TAG = "UserDetailFragment";
    /**
     * Created in onCreateView and shut down in onDestroyView, so each view gets its own.
     */
    private ThreadPoolExecutor mTaskExecutor;
    /**
     * Parsed from the "user" argument in onCreate; null if that string is not valid JSON.
     */
    private JSONObject mUser;

    /**
     * Passes the user as its JSON string; onCreate parses it back.
     */
    public static UserDetailFragment newInstance(JSONObject user) {
        final Bundle arguments = new Bundle();
        arguments.putString("user", user.toString());

        final UserDetailFragment fragment = new UserDetailFragment();
        fragment.setArguments(arguments);
        
        return fragment;
    }
    
    @Override
    protected void createAdapter() {
        // Reuses the device search adapter; onPostExecute, onItemClick and the section decoration
        // all cast mAdapter back to this type.
        mAdapter = new DeviceSearchFragment.DeviceListAdapter(requireContext(), this);
    }

    private void getUserDevices() {
        // To list all devices a user is associated with, we need to make
        //  1) a call for the user's devices by user id - This returns the linked device ids
        //  2) a call for the full device records filtered by those ids; a set keeps the ids unique
        final ThreadPoolExecutor executor = mTaskExecutor;

        new AsyncTask<Void, Void, JSONArray>(executor) {
            @Override
            protected JSONArray doInBackground(Void... params) {
                // first we need to see what devices are owned by the user...
                final String userDevices = AlulaRequest.getUserDevices(mUser.optString("id"));
                // TextUtils.isEmpty covers both null and "", so a failed or blank response gives
                // an empty list and the second request is skipped.
                if (TextUtils.isEmpty(userDevices)) {
                    return new JSONArray();
                }

                try {
                    final JSONObject user = new JSONObject(userDevices);
                    final JSONArray devices = user.optJSONArray("data");

                    // With no linked devices there is nothing to filter on, so the second request
                    // is skipped.
                    if (null == devices || devices.length() == 0) {
                        return new JSONArray();
                    }

                    // Compile hashset of deviceIds under the account (no duplicates, hence the set)
                    final HashSet<String> devicesIds = new HashSet<>();
                    for (int i = 0; i < devices.length(); i++) {
                        // A link without a deviceId adds "" to the set via optString; repeated ids
                        // collapse to one entry, so each device is requested once.
                        final JSONObject device = devices.optJSONObject(i);

                        final JSONObject attributes = device.optJSONObject("attributes");
                        final String deviceId = attributes.optString("deviceId");

                        devicesIds.add(deviceId);
                    }

                    // fetch complete device records of the user...
                    final String userDeviceDetails = AlulaRequest.getUserDevicesFiltered(devicesIds);
                    // Parse failures here, as in the first response, land in the catch below and
                    // give an empty list.
                    final JSONArray filtered = new JSONObject(userDeviceDetails).optJSONArray("data");

                    // An empty filtered result also gives an empty list, which the adapter shows
                    // through the empty text.
                    if (null == filtered || filtered.length() == 0) {
                        return new JSONArray();
                    }

                    // sort the data so cameras come after the other devices...
                    final List<JSONObject> sorted = new ArrayList<>();
                    for (int i = 0; i < filtered.length(); i++) {
                        sorted.add(filtered.optJSONObject(i));
                    }

                    // Boolean.compare puts false before true, so non-camera devices come first and
                    // cameras last; List.sort is stable, so the server's order holds within each
                    // group, e.g. [camA, lock, camB] becomes [lock, camA, camB].
                    sorted.sort((d1, d2) -> {
                        final JSONObject a1 = d1.optJSONObject("attributes");
                        final boolean c1 = a1.optBoolean("isCamera");

                        final JSONObject a2 = d2.optJSONObject("attributes");
                        final boolean c2 = a2.optBoolean("isCamera");

                        return Boolean.compare(c1, c2);
                    });

                    final JSONArray result = new JSONArray();
                    for (int i = 0; i < sorted.size(); i++) {
                        // Copied back into a JSONArray in sorted order, the type submit takes.
                        result.put(i, sorted.get(i));
                    }

                    return result;
                } catch (JSONException e) {
                    // A JSON error falls through to the empty array below, so the screen shows its
                    // empty text instead of failing.
                    e.printStackTrace();
                }

                return new JSONArray();
            }

            @Override
            protected void onPostExecute(JSONArray result) {
                final DeviceSearchFragment.DeviceListAdapter adapter = (DeviceSearchFragment.DeviceListAdapter) mAdapter;
                // The list is shown and its empty state refreshed only after submit, so the
                // no_devices text reflects the new data.
                adapter.submit(result);

                setListShown(true);
                updateEmptyStatus();
            }

            @Override
            protected void onPreExecute() {
                // Snackbar anchored to mSwipe while the two lookups run.
                StyledSnackbar.make(mSwipe,
                        R.string.searching_devices, BaseTransientBottomBar.LENGTH_LONG).show();
            }
        }.execute(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle arguments = getArguments();
        if (arguments == null) {
            // Construct only through newInstance, which sets the "user" argument.
            throw new RuntimeException("missing bundle, use instance method");
        }

        final String user = arguments.getString("user");

        try {
            mUser = new JSONObject(user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Paired with the shutdown in onDestroyView.
        mTaskExecutor = AsyncTask.newSingleThreadExecutor();
        
        return inflater.inflate(R.layout.fragment_impersonate_user_details, container, false);
    }

    @Override
    public void onDestroyView() {
        mTaskExecutor.shutdown();

        super.onDestroyView();
    }

    @Override
    public void onItemClick(View view, int position, long id) {
        final FragmentManager fm = getParentFragmentManager();
        // Pops any earlier device_detail entry, inclusive, before adding a new one; tapping three
        // devices in turn leaves one device_detail entry rather than three.
        fm.popBackStack("device_detail", FragmentManager.POP_BACK_STACK_INCLUSIVE);

        final DeviceDetailFragment fragment = DeviceDetailFragment
                .newInstance(((DeviceSearchFragment.DeviceListAdapter) mAdapter).getItem(position));

        // commitAllowingStateLoss lets this commit even after the activity state is saved, at the
        // risk of the change being lost on restore.
        fm.beginTransaction()
                .replace(R.id.content_detail, fragment, "device_detail")
                .addToBackStack("device_detail")
                .commitAllowingStateLoss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final AppCompatActivity activity = (AppCompatActivity) requireActivity();

        final ActionBar actionBar = activity.getSupportActionBar();
        actionBar.setTitle(R.string.impersonate_user);
        actionBar.setSubtitle("User Detail");

        // Each field is trimmed; an empty value hides its copy button instead of wiring a
        // listener, so an empty string never reaches the clipboard.
        final JSONObject attributes = mUser.optJSONObject("attributes");

        // Fetched once and shared by the four copy listeners below.
        final ClipboardManager clipboard = (ClipboardManager) requireContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        final String firstName = attributes.optString("nameFirst").trim();
        ((TextView) view.findViewById(R.id.first_name)).setText(firstName);

        final View copyFirstName = view.findViewById(R.id.copy_first_name);
        if (TextUtils.isEmpty(firstName)) {
            copyFirstName.setVisibility(View.GONE);
        } else {
            copyFirstName.setOnClickListener(v -> {
                // The clip label is the field's display name and the text is the trimmed value.
                ClipData clip = ClipData.newPlainText(getString(R.string.first_name), firstName);
                clipboard.setPrimaryClip(clip);
            });
        }

        final String lastName = attributes.optString("nameLast").trim();
        ((TextView) view.findViewById(R.id.last_name)).setText(lastName);

        final View copyLastName = view.findViewById(R.id.copy_last_name);
        if (TextUtils.isEmpty(lastName)) {
            copyLastName.setVisibility(View.GONE);
        } else {
            copyLastName.setOnClickListener(v -> {
                ClipData clip = ClipData.newPlainText(getString(R.string.last_name), lastName);
                clipboard.setPrimaryClip(clip);
            });
        }

        final String username = attributes.optString("username").trim();
        ((TextView) view.findViewById(R.id.username)).setText(username);

        final View copyUsername = view.findViewById(R.id.copy_username);
        if (TextUtils.isEmpty(username)) {
            copyUsername.setVisibility(View.GONE);
        } else {
            copyUsername.setOnClickListener(v -> {
                ClipData clip = ClipData.newPlainText(getString(R.string.prompt_username), username);
                clipboard.setPrimaryClip(clip);
            });
        }

        final String email = attributes.optString("email").trim();
        ((TextView) view.findViewById(R.id.email)).setText(email);

        final View copyEmail = view.findViewById(R.id.copy_email);
        if (TextUtils.isEmpty(email)) {
            copyEmail.setVisibility(View.GONE);
        } else {
            copyEmail.setOnClickListener(v -> {
                ClipData clip = ClipData.newPlainText(getString(R.string.email), email);
                clipboard.setPrimaryClip(clip);
            });
        }

        // Opens the send-request dialog for this same user on the parent FragmentManager.
        final View impersonate = view.findViewById(R.id.impersonate);
        impersonate.setOnClickListener(v -> {
            final SendRequestDialogFragment fragment = SendRequestDialogFragment
                    .newInstance(mUser);
            
            fragment.show(getParentFragmentManager(), "send_request");
        });

        // Section headers use list_item_section_header and read from the same adapter instance
        // that getUserDevices fills.
        final RecyclerSectionItemDecoration itemDecoration = new RecyclerSectionItemDecoration(
                R.layout.list_item_section_header, false,
                (DeviceSearchFragment.DeviceListAdapter) mAdapter);

        final RecyclerView list = getListView();
        list.addItemDecoration(itemDecoration);

        // Shown when getUserDevices submits an empty array.
        setEmptyText(R.string.no_devices);

        // Started last, once the adapter, decoration and empty text are in place, since
        // onPostExecute relies on them.
        getUserDevices();
    }
}
