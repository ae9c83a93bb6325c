/*
 * Binds a cursor of user rows to list items and groups them into headed sections by their
 * user_type value. getSectionHeader and isSection read user_type at a position, and isSection
 * compares it with the previous row to decide where a header goes. onBindViewHolder builds the
 * display name, access label and options button for the current row. For each bound row,
 * checkForMissingPins runs a further content-resolver query on helix_users, and a true result adds
 * a trailing orange-circle image to the name.
 */
package com.telvilix.adapters;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telvilix.R;
import com.telvilix.adapters.viewholders.UserViewHolder;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.helix.SubPanelType;
import com.telvilix.listeners.OnItemClickListener;
import com.telvilix.listeners.OnItemLongClickListener;
import com.telvilix.users.AccountUser;
import com.telvilix.users.DeviceUser;
import com.telvilix.widgets.RecyclerSectionItemDecoration;

public class UsersCursorAdapter extends CursorRecyclerViewAdapter<UserViewHolder>
    implements RecyclerSectionItemDecoration.SectionCallback {

  private final AccountUser mSelf;
  private final LayoutInflater mInflater;
  private final OnItemClickListener mListener;
  private final OnItemLongClickListener mLongListener;
  final ContentResolver mResolver;
  final Context mContext;

  public UsersCursorAdapter(final Context context, final OnItemClickListener listener,
      final OnItemLongClickListener longListener) {
    // Read once here; the options-button check in onBindViewHolder compares each row's api_id
    // against this captured user.
    mSelf = AccountUser.getSelf();
    mContext = context;
    mInflater = LayoutInflater.from(context);
    mListener = listener;
    mLongListener = longListener;
    mResolver = context.getContentResolver();
  }

  /**
   * Reads this user's helix user rows (matched through device_users.panel_user_index) whose
   * user_pin is null. Returns this user's hasAccess() on the first such row's device that is a
   * pin-using panel and not a key switch. Returns false when no row qualifies.
   */
  boolean checkForMissingPins(final String uuid) {
    boolean missing = false;
    // The subquery is correlated on device_id_fkey, so a helix_users row matches only when its
    // user_number is this user's panel_user_index on that same device.
    final Cursor helixUsers = mResolver.query(HelixUsersTable.CONTENT_URI,
        new String[] { "device_id_fkey" },
        "user_pin IS NULL AND user_number IN (SELECT panel_user_index FROM device_users WHERE "
            + "device_id_fkey = helix_users.device_id_fkey AND user_id_fkey = ?)",
        new String[] { uuid }, null);

    if (helixUsers != null) {
      if (helixUsers.moveToFirst()) {

        // stop at the first panel device that uses pins
        do {
          String deviceId = helixUsers.getString(helixUsers.getColumnIndexOrThrow("device_id_fkey"));
          DeviceType devType = DeviceType.determineDeviceType(deviceId);
          if (devType == DeviceType.SIMON_CONNECT
              || devType == DeviceType.BAT_CONNECT
              || DeviceType.isAlderWtp(devType)) {

            // if it is a key switch, do not look at its pins
            SubPanelType subpanelType = SubPanelType.determineSubPanelType(deviceId);
            if (!SubPanelType.isKeySwitch(subpanelType)) {
              DeviceUser deviceUser = DeviceUser.getDeviceUser(deviceId, uuid);
              // The result is this user's access on that device, not just the presence of a null
              // pin, and the loop stops after the first qualifying device even if later rows would
              // answer differently.
              missing = deviceUser.hasAccess();
              break;
            }
          }
        } while (helixUsers.moveToNext());
      }

      helixUsers.close();
    }

    return missing;
  }

  @Override
  public long getItemId(final int position) {
    Cursor cursor = getCursor();
    if (cursor != null && cursor.moveToPosition(position)) {
      return cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
    }
    return -1;
  }

  @Override
  public CharSequence getSectionHeader(int position) {
    Cursor cursor = getCursor();
    if (cursor != null && cursor.moveToPosition(position)) {
      int userType = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
      // The bit test runs first, so any type with bit 0x20 set gets the primary header whatever
      // its other bits; 320 (0x140) has bit 0x20 clear, so it reaches the equality checks below.
      if ((userType & 0x20) == 0x20) {
        return mContext.getString(R.string.primary_users);
      } else if (userType == 64) {
        return mContext.getString(R.string.sub_users);
      } else if (userType == 320) {
        return mContext.getString(R.string.local_users);
      } else {
        return "";
      }
    }
    return "";
  }

  @Override
  public boolean isSection(int position) {
    // The first row always starts a section, which also keeps the position - 1 read below in
    // range.
    if (position == 0) {
      return true;
    } else {
      Cursor cursor = getCursor();
      if (cursor != null && cursor.moveToPosition(position)) {
        int userType = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
        // Leaves the shared cursor at position - 1, so any code reading it afterwards must move it
        // again.
        cursor.moveToPosition(position - 1);
        int previousUserType =
            cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));

        return (userType != previousUserType);
      }
    }
    return false;
  }

  @Override
  public void onBindViewHolder(final UserViewHolder holder, final Cursor cursor) {

    StringBuilder fullName = new StringBuilder();

    String firstName =
        cursor.getString(cursor.getColumnIndexOrThrow("first_name"));
    // Example: first name Ann and last name Lee give "Ann Lee"; only Lee gives "Lee"; both empty
    // or null fall through to the anonymous string.
    if (!TextUtils.isEmpty(firstName)) {
      fullName.append(firstName);
    }
    String lastName =
        cursor.getString(cursor.getColumnIndexOrThrow("last_name"));
    if (!TextUtils.isEmpty(lastName)) {
      if (fullName.length() > 0) {
        fullName.append(" ");
      }
      fullName.append(lastName);
    }
    if (fullName.length() == 0) {
      fullName.append(mContext.getString(R.string.anonymous));
    }

    String username = cursor.getString(cursor.getColumnIndexOrThrow("user"));

    String apiId = cursor.getString(cursor.getColumnIndexOrThrow("api_id"));
    holder.mUserId = apiId;
    // Options appear only with a long-click listener, and only for a row that is neither the
    // signed-in user (compared case-insensitively) nor an account owner.
    if (mLongListener != null
        && !mSelf.getApiUserId().equalsIgnoreCase(apiId)
        && !AccountUser.getUser(apiId).isAccountOwner()) {
      holder.mOptions.setVisibility(View.VISIBLE);
    } else {
      holder.mOptions.setVisibility(View.GONE);
    }

    if (checkForMissingPins(apiId)) {
      // Two spaces are appended: the image span covers the last one and the first keeps a gap
      // between name and circle; the 1 is ImageSpan's baseline alignment.
      SpannableString spanName = new SpannableString(fullName.toString() + "  ");
      spanName.setSpan(new ImageSpan(mContext, R.drawable.orange_circle_12dp, 1),
          spanName.length() - 1, spanName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      holder.mName.setText(spanName);
    } else {
      holder.mName.setText(fullName.toString());
    }

    int userType = cursor.getInt(cursor.getColumnIndexOrThrow("user_type"));
    // Example: 320 (0x140) has bit 0x100 set, so it shows as keypad-only with the username hidden,
    // while 64 has it clear and shows as a remote user.
    if ((userType & 0x100) == 0x100) {
      holder.mAccessType.setText(R.string.keypad_only_user);
      holder.mUsername.setVisibility(View.GONE);
    } else {
      holder.mAccessType.setText(R.string.remote_user);
      holder.mUsername.setVisibility(View.VISIBLE);
    }

    // Set in both branches so a recycled holder never keeps a previous row's username.
    holder.mUsername.setText(username);
  }

  @Override
  public UserViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    final View view = mInflater.inflate(R.layout.list_item_user, parent, false);
    return new UserViewHolder(view, mListener, mLongListener);
  }
}
