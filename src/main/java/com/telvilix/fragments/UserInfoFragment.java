/*
 * Shows one account user's name, user name, mobile phone and access type, plus the panel user they
 * are linked to when a device id is given. newInstance puts both ids in the arguments bundle and
 * onCreate reads them back. onViewCreated then looks the user up through AccountUser and, with a
 * device, DeviceUser, and fills the inflated layout.
 */
package com.telvilix.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.telvilix.R;
import com.telvilix.users.AccountUser;
import com.telvilix.users.DeviceUser;

/**
 * The contact info of one user: name, user name, mobile phone and user type, and, with a device,
 * the panel user the user is linked to there.
 */
public class UserInfoFragment extends Fragment {
    private String mDeviceId;
    private String mUserId;

    /**
     * With no device the device id is stored as null, so the linked-panel-user line is always
     * hidden.
     */
    public static UserInfoFragment newInstance(String userId) {
        return newInstance(null, userId);
    }

    /**
     * The ids live in the arguments bundle rather than in fields alone, so a fragment the system
     * re-creates still finds them; onCreate reads the same two keys.
     */
    public static UserInfoFragment newInstance(String deviceId, String userId) {
        Bundle args = new Bundle();
        args.putString("EXTRA_DEVICE_ID", deviceId);
        args.putString("EXTRA_USER_ID", userId);
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when the fragment was built without
        // newInstance.
        Bundle args = requireArguments();
        mDeviceId = args.getString("EXTRA_DEVICE_ID");
        mUserId = args.getString("EXTRA_USER_ID");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_info, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        AccountUser user = AccountUser.getUser(mUserId);
        ((TextView) view.findViewById(R.id.first_name)).setText(user.getFirstName());
        ((TextView) view.findViewById(R.id.last_name)).setText(user.getLastName());
        ((TextView) view.findViewById(R.id.username)).setText(user.getUsername());
        ((TextView) view.findViewById(R.id.phone)).setText(user.getCellPhone());

        // The first matching test wins, so a user that is both owner and sub user shows as account
        // owner; a user matching none falls through to remote user.
        int type;
        if (user.isAccountOwner()) {
            type = R.string.account_owner;
        } else if (user.isPinOnlyUser()) {
            type = R.string.keypad_only_user;
        } else if (user.isSubUser()) {
            type = R.string.interactive_user;
        } else {
            type = R.string.remote_user;
        }
        ((TextView) view.findViewById(R.id.access_type)).setText(type);

        TextView panelUser = view.findViewById(R.id.usernumber);
        // The DeviceUser lookup runs only with a device id; a null or empty index hides the line,
        // while an index such as "3" is formatted into the linked_to_panel_user text.
        String index = TextUtils.isEmpty(mDeviceId) ? null : DeviceUser.getDeviceUser(mDeviceId, mUserId).getPanelUserIndex();
        if (TextUtils.isEmpty(index)) {
            panelUser.setVisibility(View.GONE);
        } else {
            panelUser.setText(getString(R.string.linked_to_panel_user, index));
        }
    }
}
