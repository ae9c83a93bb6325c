/*
 * Builds a parcelable record of one panel user that combines the account fields inherited from
 * AccountUser with permission flags read from the "users_full" path of the users content provider.
 * Outside code obtains instances through the static getUser factories or by unparcelling through
 * CREATOR. The factories find the panel user in one of two ways: by an explicit user number, or
 * through the signed-in account's DeviceUser link. They copy the account fields and then fill the
 * permission flags from the first matching row. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them, after the superclass data, and reset returns every field to
 * its declared default.
 */
package com.telvilix.users;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.util.EncryptionManager;

/**
 * Extends AccountUser so a single object carries both account-level data (owner and user flags,
 * API user id, username, dealer and parent ids) and the panel-specific permissions below.
 */
public class HelixUser extends AccountUser
		implements HelixUsersTable, HelixUserConfigurationsTable {
	/**
	 * Unparcelling goes through the package-private parcel constructor. newArray only allocates an
	 * array of nulls.
	 */
	public static final Parcelable.Creator<HelixUser> CREATOR = new Parcelable.Creator<HelixUser>() {
		@Override public HelixUser createFromParcel(Parcel parcel) {
			return (new HelixUser(parcel));
		}

		@Override public HelixUser[] newArray(int size) {
			return (new HelixUser[size]);
		}
	};

	/**
	 * Each permission flag mirrors a 0/1 column of the joined row and is true only when that
	 * column holds exactly 1, so a value such as 2 or a NULL reads as false.
	 */
	private boolean mCanArmLevel1;
	private boolean mCanArmLevel2;
	private boolean mCanArmLevel3;
	private boolean mCanArmLevel4;
	private boolean mCanArmLevel5;
	private boolean mCanArmLevel6;
	private boolean mCanArmLevel7;
	private boolean mCanArmLevel8;
	private boolean mCanBypassZones;
	private boolean mCanConfirmAlarms;
	private boolean mCanControlChimes;
	/**
	 * Not a straight column copy: both factories set this to true for any account user, or
	 * otherwise when master_user is 1. It is exposed through canSetChimes rather than a getter
	 * named after the field.
	 */
	private boolean mCanControlGlobalChime;
	private boolean mCanControlOutputs;
	private boolean mCanManageScenes;
	private boolean mCanManageUsers;
	private boolean mCanManageZwave;
	private boolean mCanResetZones;
	private boolean mCanSilenceTroubleBeeps;
	private boolean mCanTestSystem;
	private boolean mCanViewHistory;
	private boolean mIsMaster;

	/**
	 * -1 marks "no panel row loaded". It stays -1 when the query returns no row or the self lookup
	 * finds no panel user index, and reset restores it.
	 */
	private int mUserNumber = -1;
	private String mDisplayName;
	private String mHelixUserId;
	/**
	 * Holds the decrypted PIN. It is filled only when a factory is called with includePIN true and
	 * the stored value is non-empty; otherwise it stays null.
	 */
	private String mUserPIN;

	/**
	 * Overloads that omit the partition use partition 0. Java picks the overload by parameter
	 * type, so getUser(id, 3) means partition 3 for the signed-in account, not user number 3.
	 */
	public static HelixUser getUser(String deviceId) {
		return (HelixUser.getUser(deviceId, 0)); }
	public static HelixUser getUser(String deviceId, boolean includePIN) {
		return (HelixUser.getUser(deviceId, 0, includePIN)); }
	public static HelixUser getUser(String deviceId, int partitionId) {
		return (HelixUser.getUser(deviceId, partitionId, false)); }
	/**
	 * Looks up an explicit panel user number without loading the PIN.
	 */
	public static HelixUser getUser(String deviceId, int partitionId, int userNumber) {
		return (HelixUser.getUser(deviceId, partitionId, userNumber, false)); }
	/**
	 * Always returns a non-null object. If the cursor is null or has no row, even the account
	 * fields are left unset, because they are copied only inside the moveToFirst branch. For
	 * example, an unknown user number yields a user with all flags false and user number -1.
	 */
	public static HelixUser getUser(String deviceId, int partitionId, int userNumber,
			boolean includePIN) {
		HelixUser user = new HelixUser();
		ContentResolver cr = App.getInstance().getContentResolver();
		// The selection names aliases A and B: A supplies the device and user_number columns and B
		// the partition, so this path serves a joined result. Columns are read below by name, not
		// by position.
		Uri uri = Uri.withAppendedPath(HelixUsersTable.CONTENT_URI, "users_full");
		String selectClause = "A.device_id_fkey = ? " +
				"AND B.partition_index_fkey = ? " +
				"AND A.user_number = ?";
		String[] selectArgs = new String[] {
				deviceId, String.valueOf(partitionId), String.valueOf(userNumber) };
		String orderClause = null;
		// A null projection returns every column. Only the first row is read, even if several
		// match.
		Cursor c = cr.query(uri, null, selectClause, selectArgs, orderClause);

		if (c != null) {
			if (c.moveToFirst()) {
				// Account data is looked up by device and panel user number. When no account is
				// linked, a blank AccountUser supplies default values so the copies below do not
				// dereference null.
				AccountUser accountUser = AccountUser.getForPanelUser(deviceId, userNumber);
				if (accountUser == null) {
					accountUser = new AccountUser();
				}

				user.setAccountOwner(accountUser.isAccountOwner());
				user.setAccountUser(accountUser.isAccountUser());
				user.setApiUserId(accountUser.getApiUserId());
				user.setCanRenamePanel(accountUser.canRenamePanel());
				user.setCellPhone(accountUser.getCellPhone());
				user.setDealerId(accountUser.getDealerId());
				user.setParentId(accountUser.getParentId());
				user.setUsername(accountUser.getUsername());
				// getColumnIndexOrThrow throws IllegalArgumentException when a named column is
				// absent from the result, so every column read here must exist in the joined
				// query.
				user.setCanArmLevel1(c.getInt(c.getColumnIndexOrThrow("arm_level_1")) == 1);
				user.setCanArmLevel2(c.getInt(c.getColumnIndexOrThrow("arm_level_2")) == 1);
				user.setCanArmLevel3(c.getInt(c.getColumnIndexOrThrow("arm_level_3")) == 1);
				user.setCanArmLevel4(c.getInt(c.getColumnIndexOrThrow("arm_level_4")) == 1);
				user.setCanArmLevel5(c.getInt(c.getColumnIndexOrThrow("arm_level_5")) == 1);
				user.setCanArmLevel6(c.getInt(c.getColumnIndexOrThrow("arm_level_6")) == 1);
				user.setCanArmLevel7(c.getInt(c.getColumnIndexOrThrow("arm_level_7")) == 1);
				user.setCanArmLevel8(c.getInt(c.getColumnIndexOrThrow("arm_level_8")) == 1);
				user.setCanBypassZones(c.getInt(c.getColumnIndexOrThrow("bypass_zones")) == 1);
				user.setCanConfirmAlarms(c.getInt(c.getColumnIndexOrThrow("confirm_alarms")) == 1);
				user.setCanControlChimes(c.getInt(c.getColumnIndexOrThrow("control_chimes")) == 1);
				// A user who is an account user gets global chime control whatever the row says.
				// Otherwise the master flag decides it.
				user.setCanControlGlobalChime(accountUser.isAccountUser() ||
						(c.getInt(c.getColumnIndexOrThrow("master_user")) == 1));
				user.setCanControlOutputs(c.getInt(c.getColumnIndexOrThrow("control_outputs")) == 1);
				user.setCanManageScenes(c.getInt(c.getColumnIndexOrThrow("manage_scenes")) == 1);
				user.setCanManageUsers(c.getInt(c.getColumnIndexOrThrow("manage_users")) == 1);
				user.setCanManageZwave(c.getInt(c.getColumnIndexOrThrow("manage_zwave")) == 1);
				user.setCanResetZones(c.getInt(c.getColumnIndexOrThrow("zone_sensor_reset")) == 1);
				user.setCanSilenceTroubleBeeps(c.getInt(
						c.getColumnIndexOrThrow("silence_trouble_beeps")) == 1);
				user.setCanTestSystem(c.getInt(c.getColumnIndexOrThrow("system_test")) == 1);
				user.setCanViewHistory(c.getInt(c.getColumnIndexOrThrow("view_history")) == 1);
				user.setDisplayName(c.getString(c.getColumnIndexOrThrow("display_name")));
				user.setHelixUserId(c.getString(c.getColumnIndexOrThrow("_id")));
				user.setMaster((c.getInt(c.getColumnIndexOrThrow("master_user")) == 1));
				user.setUserNumber(c.getInt(c.getColumnIndexOrThrow("user_number")));
				// The PIN column is read only on request, and decryption runs only for a non-empty
				// value. An empty or NULL column leaves the PIN null rather than passing it to
				// EncryptionManager.
				if (includePIN) {

					String encryptedPIN = c.getString(c.getColumnIndexOrThrow("user_pin"));
					if (!TextUtils.isEmpty(encryptedPIN)) {
						user.setUserPIN(EncryptionManager.decrypt(encryptedPIN));
					}
				}
			}
			// The cursor is closed only after a non-null query. A null cursor skips straight to
			// returning the blank user.
			c.close();
		}

		return (user);
	}
	/**
	 * Resolves the panel user belonging to the signed-in account. Unlike the user-number variant,
	 * the account fields are copied before any query, so the result carries account data even when
	 * no panel row is found.
	 */
	public static HelixUser getUser(String deviceId, int partitionId, boolean includePIN) {
		AccountUser accountUser = AccountUser.getSelf();
		HelixUser helixUser = new HelixUser();

		helixUser.setAccountOwner(accountUser.isAccountOwner());
		helixUser.setAccountUser(accountUser.isAccountUser());
		helixUser.setApiUserId(accountUser.getApiUserId());
		helixUser.setCanRenamePanel(accountUser.canRenamePanel());
		helixUser.setCellPhone(accountUser.getCellPhone());
		helixUser.setDealerId(accountUser.getDealerId());
		helixUser.setParentId(accountUser.getParentId());
		helixUser.setUsername(accountUser.getUsername());

		// Without a panel user index only the account data is known
		DeviceUser deviceUser = DeviceUser.getDeviceUser(deviceId, accountUser.getApiUserId());
		// In that case the result keeps user number -1 and all permission flags false.
		if (TextUtils.isEmpty(deviceUser.getPanelUserIndex())) {
			return (helixUser);
		}

		ContentResolver cr = App.getInstance().getContentResolver();
		Uri uri = Uri.withAppendedPath(HelixUsersTable.CONTENT_URI, "users_full");
		String selectClause = "A.device_id_fkey = ? " +
				"AND B.partition_index_fkey = ? " +
				"AND A.user_number = ?";
		// The panel user index is already a String and goes straight into the selection arguments,
		// where it is compared with A.user_number.
		String[] selectArgs = new String[] {
				deviceId, String.valueOf(partitionId), deviceUser.getPanelUserIndex() };
		String orderClause = null;
		Cursor c = cr.query(uri, null, selectClause, selectArgs, orderClause);

		if (c != null) {
			// The mapping below must stay the same as in the user-number factory. The only
			// difference is the receiver variable, so a column change has to be made in both
			// places.
			if (c.moveToFirst()) {
				helixUser.setCanArmLevel1(c.getInt(c.getColumnIndexOrThrow("arm_level_1")) == 1);
				helixUser.setCanArmLevel2(c.getInt(c.getColumnIndexOrThrow("arm_level_2")) == 1);
				helixUser.setCanArmLevel3(c.getInt(c.getColumnIndexOrThrow("arm_level_3")) == 1);
				helixUser.setCanArmLevel4(c.getInt(c.getColumnIndexOrThrow("arm_level_4")) == 1);
				helixUser.setCanArmLevel5(c.getInt(c.getColumnIndexOrThrow("arm_level_5")) == 1);
				helixUser.setCanArmLevel6(c.getInt(c.getColumnIndexOrThrow("arm_level_6")) == 1);
				helixUser.setCanArmLevel7(c.getInt(c.getColumnIndexOrThrow("arm_level_7")) == 1);
				helixUser.setCanArmLevel8(c.getInt(c.getColumnIndexOrThrow("arm_level_8")) == 1);
				helixUser.setCanBypassZones(c.getInt(c.getColumnIndexOrThrow("bypass_zones")) == 1);
				helixUser.setCanConfirmAlarms(
						c.getInt(c.getColumnIndexOrThrow("confirm_alarms")) == 1);
				helixUser.setCanControlChimes(
						c.getInt(c.getColumnIndexOrThrow("control_chimes")) == 1);
				// This uses the same AccountUser.getSelf() result that supplied the account fields
				// above, so the account-user shortcut applies to the signed-in account.
				helixUser.setCanControlGlobalChime(accountUser.isAccountUser() ||
						(c.getInt(c.getColumnIndexOrThrow("master_user")) == 1));
				helixUser.setCanControlOutputs(
						c.getInt(c.getColumnIndexOrThrow("control_outputs")) == 1);
				helixUser.setCanManageScenes(
						c.getInt(c.getColumnIndexOrThrow("manage_scenes")) == 1);
				helixUser.setCanManageUsers(
						c.getInt(c.getColumnIndexOrThrow("manage_users")) == 1);
				helixUser.setCanManageZwave(
						c.getInt(c.getColumnIndexOrThrow("manage_zwave")) == 1);
				helixUser.setCanResetZones(
						c.getInt(c.getColumnIndexOrThrow("zone_sensor_reset")) == 1);
				helixUser.setCanSilenceTroubleBeeps(c.getInt(
						c.getColumnIndexOrThrow("silence_trouble_beeps")) == 1);
				helixUser.setCanTestSystem(
						c.getInt(c.getColumnIndexOrThrow("system_test")) == 1);
				helixUser.setCanViewHistory(
						c.getInt(c.getColumnIndexOrThrow("view_history")) == 1);
				helixUser.setDisplayName(c.getString(c.getColumnIndexOrThrow("display_name")));
				helixUser.setHelixUserId(c.getString(c.getColumnIndexOrThrow("_id")));
				helixUser.setMaster((c.getInt(c.getColumnIndexOrThrow("master_user")) == 1));
				helixUser.setUserNumber(c.getInt(c.getColumnIndexOrThrow("user_number")));
				// As in the other factory, an empty stored PIN leaves the field null and
				// decryption is skipped.
				if (includePIN) {
					String encryptedPIN = c.getString(c.getColumnIndexOrThrow("user_pin"));
					if (!TextUtils.isEmpty(encryptedPIN)) {
						helixUser.setUserPIN(EncryptionManager.decrypt(encryptedPIN));
					}
				}
			}
			c.close();
		}

		return (helixUser);
	}

	/**
	 * Private, so instances come only from the getUser factories or CREATOR. The fields start at
	 * their declared defaults, with user number -1.
	 */
	private HelixUser() {
	}
	/**
	 * Reads after the superclass has consumed its own data, in exactly the order writeToParcel
	 * writes. Inserting a field in one method and not at the same position in the other shifts
	 * every later value.
	 */
	HelixUser(Parcel parcel) {
		super(parcel);

		mCanArmLevel1 = (parcel.readByte() != 0);
		mCanArmLevel2 = (parcel.readByte() != 0);
		mCanArmLevel3 = (parcel.readByte() != 0);
		mCanArmLevel4 = (parcel.readByte() != 0);
		mCanArmLevel5 = (parcel.readByte() != 0);
		mCanArmLevel6 = (parcel.readByte() != 0);
		mCanArmLevel7 = (parcel.readByte() != 0);
		mCanArmLevel8 = (parcel.readByte() != 0);
		mCanBypassZones = (parcel.readByte() != 0);
		mCanConfirmAlarms = (parcel.readByte() != 0);
		mCanControlChimes = (parcel.readByte() != 0);
		mCanControlGlobalChime = (parcel.readByte() != 0);
		mCanControlOutputs = (parcel.readByte() != 0);
		mCanManageScenes = (parcel.readByte() != 0);
		mCanManageUsers = (parcel.readByte() != 0);
		mCanManageZwave = (parcel.readByte() != 0);
		mCanResetZones = (parcel.readByte() != 0);
		mCanSilenceTroubleBeeps = (parcel.readByte() != 0);
		mCanTestSystem = (parcel.readByte() != 0);
		mCanViewHistory = (parcel.readByte() != 0);

		// The strings, the master flag and the user number follow the twenty permission bytes, in
		// an order that differs from the field declarations. Only the match with writeToParcel
		// matters.
		mDisplayName = parcel.readString();
		mHelixUserId = parcel.readString();
		mIsMaster = (parcel.readByte() != 0);
		mUserNumber = parcel.readInt();
		mUserPIN = parcel.readString();
	}

	public boolean canArmLevel1() { return (mCanArmLevel1); }
	public boolean canArmLevel2() { return (mCanArmLevel2); }
	public boolean canArmLevel3() { return (mCanArmLevel3); }
	public boolean canArmLevel4() { return (mCanArmLevel4); }
	public boolean canArmLevel5() { return (mCanArmLevel5); }
	public boolean canArmLevel6() { return (mCanArmLevel6); }
	public boolean canArmLevel7() { return (mCanArmLevel7); }
	public boolean canArmLevel8() { return (mCanArmLevel8); }
	public boolean canBypassZones() { return (mCanBypassZones); }
	public boolean canConfirmAlarms() { return (mCanConfirmAlarms); }
	public boolean canControlChimes() { return (mCanControlChimes); }
	public boolean canControlOutputs() { return (mCanControlOutputs); }
	public boolean canManageScenes() { return (mCanManageScenes); }
	public boolean canManageUsers() { return (mCanManageUsers); }
	public boolean canManageZwave() { return (mCanManageZwave); }
	public boolean canResetZones() { return (mCanResetZones); }
	/**
	 * Reports the global chime permission. canControlChimes reports the separate control_chimes
	 * column.
	 */
	public boolean canSetChimes() { return (mCanControlGlobalChime); }
	public boolean canSilenceTroubleBeeps() { return (mCanSilenceTroubleBeeps); }
	public boolean canTestSystem() { return (mCanTestSystem); }
	public boolean canViewHistory() { return (mCanViewHistory); }
	public String getDisplayName() { return (mDisplayName); }
	public String getHelixUserId() { return (mHelixUserId); }
	public int getUserNumber() { return (mUserNumber); }
	public String getUserPIN() { return (mUserPIN); }
	public boolean isMaster() { return (mIsMaster); }

	/**
	 * Clears the superclass first, then restores every field here to its declared default,
	 * including user number -1 and null strings.
	 */
	@Override public void reset() {
		super.reset();

		mCanArmLevel1 = false;
		mCanArmLevel2 = false;
		mCanArmLevel3 = false;
		mCanArmLevel4 = false;
		mCanArmLevel5 = false;
		mCanArmLevel6 = false;
		mCanArmLevel7 = false;
		mCanArmLevel8 = false;
		mCanBypassZones = false;
		mCanConfirmAlarms = false;
		mCanControlChimes = false;
		mCanControlGlobalChime = false;
		mCanControlOutputs = false;
		mCanManageScenes = false;
		mCanManageUsers = false;
		mCanManageZwave = false;
		mCanResetZones = false;
		mCanSilenceTroubleBeeps = false;
		mCanTestSystem = false;
		mCanViewHistory = false;
		mIsMaster = false;

		mUserNumber = -1;
		mUserPIN = null;
		mDisplayName = null;
		mHelixUserId = null;
	}

	/**
	 * Setters are private, so only the factories in this class change the fields after
	 * construction.
	 */
	private void setCanArmLevel1(boolean canArmLevel1) { mCanArmLevel1 = canArmLevel1; }
	private void setCanArmLevel2(boolean canArmLevel2) { mCanArmLevel2 = canArmLevel2; }
	private void setCanArmLevel3(boolean canArmLevel3) { mCanArmLevel3 = canArmLevel3; }
	private void setCanArmLevel4(boolean canArmLevel4) { mCanArmLevel4 = canArmLevel4; }
	private void setCanArmLevel5(boolean canArmLevel5) { mCanArmLevel5 = canArmLevel5; }
	private void setCanArmLevel6(boolean canArmLevel6) { mCanArmLevel6 = canArmLevel6; }
	private void setCanArmLevel7(boolean canArmLevel7) { mCanArmLevel7 = canArmLevel7; }
	private void setCanArmLevel8(boolean canArmLevel8) { mCanArmLevel8 = canArmLevel8; }
	private void setCanBypassZones(boolean canBypassZones) { mCanBypassZones = canBypassZones; }
	private void setCanConfirmAlarms(boolean canConfirmAlarms) {
		mCanConfirmAlarms = canConfirmAlarms; }
	private void setCanControlChimes(boolean canControlChimes) {
		mCanControlChimes = canControlChimes; }
	/**
	 * The parameter name differs from the field name, but this sets the same flag that
	 * canSetChimes returns.
	 */
	private void setCanControlGlobalChime(boolean canSetGlobalChime) {
		mCanControlGlobalChime = canSetGlobalChime; }
	private void setCanControlOutputs(boolean canControlOutputs) {
		mCanControlOutputs = canControlOutputs; }
	private void setCanManageScenes(boolean canManageScenes) {
		mCanManageScenes = canManageScenes; }
	private void setCanManageUsers(boolean canManageUsers) {
		mCanManageUsers = canManageUsers; }
	private void setCanManageZwave(boolean canManageZwaveDevices) {
		mCanManageZwave = canManageZwaveDevices; }
	private void setCanResetZones(boolean canResetZones) { mCanResetZones = canResetZones; }
	private void setCanSilenceTroubleBeeps(boolean canSilenceTroubleBeeps) {
		mCanSilenceTroubleBeeps = canSilenceTroubleBeeps; }
	private void setCanTestSystem(boolean canTestSystem) { mCanTestSystem = canTestSystem; }
	private void setCanViewHistory(boolean canViewHistory) { mCanViewHistory = canViewHistory; }
	private void setDisplayName(String displayName) { mDisplayName = displayName; }
	private void setHelixUserId(String helixUserId) { mHelixUserId = helixUserId; }
	private void setMaster(boolean isMasterUser) { mIsMaster = isMasterUser; }
	private void setUserNumber(int userNumber) { mUserNumber = userNumber; }
	private void setUserPIN(String userPIN) { mUserPIN = userPIN; }

	/**
	 * The superclass writes first, so this method and the parcel constructor share one layout.
	 * Booleans are written as single bytes, 1 for true and 0 for false, and read back as true for
	 * any non-zero byte.
	 */
	@Override public void writeToParcel(Parcel parcel, int flags) {
		super.writeToParcel(parcel, flags);

		parcel.writeByte((byte)(mCanArmLevel1 ? 1 : 0));
		parcel.writeByte((byte)(mCanArmLevel2 ? 1 : 0));
		parcel.writeByte((byte)(mCanArmLevel3 ? 1 : 0));
		parcel.writeByte((byte)(mCanArmLevel4 ? 1 : 0));
		parcel.writeByte((byte)(mCanArmLevel5 ? 1 : 0));
		parcel.writeByte((byte)(mCanArmLevel6 ? 1 : 0));
		parcel.writeByte((byte)(mCanArmLevel7 ? 1 : 0));
		parcel.writeByte((byte)(mCanArmLevel8 ? 1 : 0));

		parcel.writeByte((byte)(mCanBypassZones ? 1 : 0));
		parcel.writeByte((byte)(mCanConfirmAlarms ? 1 : 0));
		parcel.writeByte((byte)(mCanControlChimes ? 1 : 0));
		parcel.writeByte((byte)(mCanControlGlobalChime ? 1 : 0));
		parcel.writeByte((byte)(mCanControlOutputs ? 1 : 0));
		parcel.writeByte((byte)(mCanManageScenes ? 1 : 0));
		parcel.writeByte((byte)(mCanManageUsers ? 1 : 0));
		parcel.writeByte((byte)(mCanManageZwave ? 1 : 0));

		parcel.writeByte((byte)(mCanResetZones ? 1 : 0));
		parcel.writeByte((byte)(mCanSilenceTroubleBeeps ? 1 : 0));
		parcel.writeByte((byte)(mCanTestSystem ? 1 : 0));
		parcel.writeByte((byte)(mCanViewHistory ? 1 : 0));

		// Parcel.writeString accepts null and readString returns null, so unset names and ids
		// survive the round trip as null.
		parcel.writeString(mDisplayName);
		parcel.writeString(mHelixUserId);
		parcel.writeByte((byte)(mIsMaster ? 1 : 0));
		parcel.writeInt(mUserNumber);
		// Written last, matching the final read in the parcel constructor. It carries the
		// decrypted PIN when one was loaded, or null.
		parcel.writeString(mUserPIN);
	}
}
