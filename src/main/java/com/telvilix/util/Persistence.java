/*
 * Keeps app settings, credentials, cached tokens, per-device flags and timestamps in one private
 * SharedPreferences file, reached only through static methods. Reads go through getPrefs and
 * writes through getEditor. Both are created lazily once and shared, so edits queued by one method
 * are written by whichever commit runs next. Per-user settings append "_" and the current API user
 * id when one exists and use the bare key otherwise; device flags also add the device id, and PIN
 * keys join user id, device id and a suffix directly. Sensitive strings are encrypted with
 * EncryptionManager on write and decrypted on read.
 */
package com.telvilix.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.users.AccountUser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class Persistence {
    public static final String ALLOW_BIOMETRICS_KEY = "allow_biometrics"; // Not tied to user
    public static final String USE_CELSIUS_KEY = "use_celsius"; // Not tied to user
    private static final String DECLINED_FAVORITES_KEY = "dashboard_init";
    private static final String FAVORITES_ADDED_KEY = "favorites_added";
    private static final String SHOWCASE_KEY = "show_case";
    private static final String FCM_TOKEN_KEY = "fcm_token";
    private static final String DEVICE_ID_KEY = "device_id"; // Derived from FCM token
    private static final String ENVIRONMENT_KEY = "environment";
    private static final String ACCESS_TOKEN_KEY = "access_token"; // Encrypted
    private static final String TOKEN_EXPIRES_KEY = "token_expires"; // Unencrypted
    private static final String REFRESH_TOKEN_KEY = "refresh_token"; // Encrypted
    private static final String PLAN_CAMERA_LIMIT_KEY = "camera_count";
    private static final String PLAN_CLIP_LIMIT_KEY = "clip_limit";
    private static final String PLAN_VENDORS_KEY = "camera_vendors";
    private static final String LAST_SYNC_TIME_KEY = "last_sync_time";
    private static final String BIOMETRIC_TOKEN_KEY = "biometric_token";
    private static final String BIOMETRIC_DECLINED_KEY = "biometric_declined"; // Unencrypted
    private static final String PASSWORD_KEY = "password";
    private static final String USERNAME_KEY = "username"; // Encrypted
    private static final String ONBOARDING_SHOWN_KEY = "onboarding_shown";
    private static final String FAVE_SUGGEST_TIME_KEY = "favorites_suggestion_time";
    private static final String SHOULD_SUGGEST_KEY = "should_suggest";
    private static final String NOTIF_COUNT_KEY = "notif_count";
    private static final String STORE_MY_PIN_KEY = "store_my_pin";
    private static final String MY_STORED_PIN_KEY = "my_stored_pin";
    public static final String BACKGROUND_DURATION_KEY = "background_duration";
    private static final String BACKGROUND_TIME_KEY = "background_time";
    public static final String CAMERAS_MIGRATED_KEY = "cameras_migrated";
    private static final String CAMERA_WIFI_KEY = "camera_wifi";
    private static final String ENCRYPTION_KEY_KEY = "encryption_key";
    public static final String REMOTE_DEBUG_LOGGING_KEY = "remote_debug_logging";
    private static final String REVIEW_CHECK_TIME_KEY = "review_check_time";
    private static final String TEMP_LEVEL_CACHE_KEY = "temp_level_cache";
    private static final String TEMP_PIN_CACHE_KEY = "temp_pin_cache";
    private static final String TOKENS_KEY = "tokens";
    public static final String USER_PRIMARY_COLOR = "user_primary_color";
    public static final String VALIDATE_ON_DISARM_KEY = "validate_on_disarm";
    public static final String VALIDATE_ON_RESUME_KEY = "validate_on_resume";
    private static final String VALIDATION_REQUIRED_KEY = "validation_required";

    /**
     * Volatile so the double-checked locking in getPrefs and getEditor publishes a fully built
     * instance to other threads; both fields are set once and never cleared.
     */
    private static volatile SharedPreferences sPrefs;
    private static volatile SharedPreferences.Editor sEditor;

    /**
     * Computed once when the class is initialised: load time plus 1,209,600,000 ms, which is 14
     * days and still fits in an int. It is an absolute epoch timestamp, not a duration, and stays
     * fixed for the life of the process.
     */
    public static final long TWO_WEEKS = System.currentTimeMillis()+1000*60*60*24*14;

    /**
     * Held only in memory and never written to the preferences file, so it starts empty in each
     * process; keys never passed to setInherited read as not inherited.
     */
    private static final HashMap<String, Boolean> sInheritance = new HashMap<>();

    private Persistence() {}

    public static boolean allowBiometrics() {
        return getPrefs().getBoolean(ALLOW_BIOMETRICS_KEY, false);
    }

    /**
     * An empty or null pin removes both cache keys, so getCachedRequest then yields two nulls.
     * Otherwise the pin is stored encrypted and the level in plain text. Returns whether the
     * commit succeeded.
     */
    public static boolean cacheRequest(String pin, String level) {
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(pin)) {
            editor.remove(TEMP_PIN_CACHE_KEY);
            editor.remove(TEMP_LEVEL_CACHE_KEY);
        } else {
            editor.putString(TEMP_PIN_CACHE_KEY, EncryptionManager.encrypt(pin));
            editor.putString(TEMP_LEVEL_CACHE_KEY, level);
        }
        return editor.commit();
    }

    /**
     * The shared HTTP client's token is discarded and re-cached before any preference is touched.
     * The account password, every stored PIN and store-PIN flag, the cached request and the web
     * socket's sync times are then cleared; the username is kept.
     */
    public static boolean clearCredentials() {
        Token token = SharedHttpClient.getInstance().getToken();
        token.discard();
        token.saveToCache();
        Set<String> mStoredPins = new HashSet<>();
        // PIN keys are built as userId + deviceId + suffix with no separator, so matching on the
        // suffix catches the entries of every user and device. Matching keys are gathered first
        // and removed in a second pass.
        for (String key : getPrefs().getAll().keySet()) {
            if (key.endsWith(MY_STORED_PIN_KEY) || key.endsWith(STORE_MY_PIN_KEY)) {
                mStoredPins.add(key);
            }
        }
        SharedPreferences.Editor editor = getEditor();
        editor.remove(PASSWORD_KEY);
        // Clear pins stored under any user
        for (String key : mStoredPins) {
            editor.remove(key);
        }
        // cacheRequest commits the same shared editor, so the password and PIN removals queued
        // above are written by this call too; the final commit's result is what callers see.
        cacheRequest(null, null);
        SharedWebSocket.getInstance().clearLastSyncTimes();
        return editor.commit();
    }

    /**
     * Example: device "d1" and user "u7" read "dashboard_init_d1_u7"; with no user id it reads
     * "dashboard_init_d1". A flag saved while no user id is set is therefore not seen once one
     * exists.
     */
    public static boolean declinedFavorites(String deviceId) {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getBoolean(DECLINED_FAVORITES_KEY+"_"+deviceId, false);
        }
        return getPrefs().getBoolean(DECLINED_FAVORITES_KEY+"_"+deviceId+"_"+userId, false);
    }

    /**
     * Removing the declined flag along with the token makes isBiometricDeclined return false again
     * afterwards.
     */
    public static boolean deleteBiometricToken() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(BIOMETRIC_TOKEN_KEY);
        editor.remove(BIOMETRIC_DECLINED_KEY);
        return editor.commit();
    }

    public static boolean deleteEncryptionKey() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(ENCRYPTION_KEY_KEY);
        return editor.commit();
    }

    public static boolean deleteFcmToken() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(FCM_TOKEN_KEY);
        return editor.commit();
    }

    /**
     * Removes the access token, its expiry and the refresh token in one commit, after which
     * getTokenExpiration returns 0.
     */
    public static boolean deleteOldTokenData() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(ACCESS_TOKEN_KEY);
        editor.remove(TOKEN_EXPIRES_KEY);
        editor.remove(REFRESH_TOKEN_KEY);
        return editor.commit();
    }

    /**
     * Example key: user "u7" and device "d1" give "u7d1my_stored_pin", the same string storeMyPin
     * and getMyStoredPin build.
     */
    public static boolean deleteMyStoredPin(String userId, String deviceId) {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(userId + deviceId + MY_STORED_PIN_KEY);
        return editor.commit();
    }

    public static boolean deleteUserPrimaryColor() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(USER_PRIMARY_COLOR);
        return editor.commit();
    }

    public static boolean deleteUsername() {
        SharedPreferences.Editor editor = getEditor();
        editor.remove(USERNAME_KEY);
        return editor.commit();
    }

    public static String getAccessToken() {
        return EncryptionManager.decrypt(getPrefs().getString(ACCESS_TOKEN_KEY, null));
    }

    /**
     * The value is in seconds, with 60 as the default; isValidationRequired multiplies it by 1000
     * to compare against milliseconds.
     */
    public static int getBackgroundDuration() {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getInt(BACKGROUND_DURATION_KEY, 60);
        }
        return getPrefs().getInt(BACKGROUND_DURATION_KEY+"_"+userId, 60);
    }

    public static String getBiometricToken() {
        return getPrefs().getString(BIOMETRIC_TOKEN_KEY, null);
    }

    /**
     * Returns a two-element array, index 0 the decrypted pin and index 1 the level, matching what
     * cacheRequest stored.
     */
    public static String[] getCachedRequest() {
        return new String[]{
                EncryptionManager.decrypt(getPrefs().getString(TEMP_PIN_CACHE_KEY, null)),
                getPrefs().getString(TEMP_LEVEL_CACHE_KEY, null)
        };
    }

    /**
     * Returns the decrypted "name/////password" text built by saveCameraWifiInfo, so callers must
     * split it on that separator themselves.
     */
    public static String getCameraWifiInfo() {
        return EncryptionManager.decrypt(getPrefs().getString(CAMERA_WIFI_KEY, null));
    }

    public static boolean getCamerasMigrated() {
        return getPrefs().getBoolean(CAMERAS_MIGRATED_KEY, false);
    }

    public static String getDeviceId() {
        return getPrefs().getString(DEVICE_ID_KEY, null);
    }

    /**
     * One editor is shared by every writer in this class. Puts and removes stay pending until some
     * method commits, and that commit writes all pending changes, including ones queued by other
     * callers.
     */
    private static SharedPreferences.Editor getEditor() {
        if (sEditor == null) {
            synchronized (SharedPreferences.Editor.class){
                if (sEditor == null) {
                    sEditor = getPrefs().edit();
                }
            }
        }
        return sEditor;
    }

    public static String getEnvironment() {
        return getPrefs().getString(ENVIRONMENT_KEY, null);
    }

    /**
     * 0 means no suggestion time is stored; setFavoritesSuggestionTime writes a time only when
     * this returns 0.
     */
    public static long getFavoritesSuggestionTime(String deviceId) {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getLong(FAVE_SUGGEST_TIME_KEY+"_"+deviceId, 0);
        }
        return getPrefs().getLong(FAVE_SUGGEST_TIME_KEY+"_"+deviceId+"_"+userId, 0);
    }

    public static String getFcmToken() {
        return getPrefs().getString(FCM_TOKEN_KEY, null);
    }

    public static long getLastSyncTime() {
        return getPrefs().getLong(LAST_SYNC_TIME_KEY, 0);
    }

    /**
     * Package-private; read under the same user-scoped key that saveNotifCount writes.
     */
    static int getNotifCount() {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getInt(NOTIF_COUNT_KEY, 0);
        }
        return getPrefs().getInt(NOTIF_COUNT_KEY+"_"+userId, 0);
    }

    public static int getPlanCameraLimit() {
        return getPrefs().getInt(PLAN_CAMERA_LIMIT_KEY, 0);
    }

    /**
     * Defaults to "[]" so callers always receive a non-null string even before saveCameraPlanInfo
     * has run.
     */
    public static String getPlanCameraVendors() {
        return getPrefs().getString(PLAN_VENDORS_KEY, "[]");
    }

    public static int getPlanClipLimit() {
        return getPrefs().getInt(PLAN_CLIP_LIMIT_KEY, 0);
    }

    /**
     * Opened on first use from the application instance in private mode. The file name is the
     * package name plus "_preferences", the same name Android's PreferenceManager gives its
     * default file.
     */
    private static SharedPreferences getPrefs() {
        if (sPrefs == null) {
            synchronized (SharedPreferences.class){
                if (sPrefs == null) {
                    Context context = App.getInstance();
                    sPrefs = context.getSharedPreferences(context.getPackageName()+"_preferences", Context.MODE_PRIVATE);
                }
            }
        }
        return sPrefs;
    }

    public static String getRefreshToken() {
        return EncryptionManager.decrypt(getPrefs().getString(REFRESH_TOKEN_KEY, null));
    }

    /**
     * The first call with nothing stored saves the current time, so later calls return that
     * first-read time rather than 0.
     */
    public static long getReviewCheckTime() {
        long reviewCheckTime = getPrefs().getLong(REVIEW_CHECK_TIME_KEY, 0);
        if (reviewCheckTime == 0) {
            reviewCheckTime = System.currentTimeMillis();
            saveReviewCheckTime(reviewCheckTime);
        }
        return reviewCheckTime;
    }

    public static boolean getShouldSuggest() {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getBoolean(SHOULD_SUGGEST_KEY, true);
        }
        return getPrefs().getBoolean(SHOULD_SUGGEST_KEY+"_"+userId, true);
    }

    public static long getTokenExpiration() {
        return getPrefs().getLong(TOKEN_EXPIRES_KEY, 0);
    }

    /**
     * Returns null for a missing or empty entry without calling decrypt; isMyPinStored relies on
     * this.
     */
    public static String getMyStoredPin(String userId, String deviceId) {
        String pin = getPrefs().getString(userId+deviceId+MY_STORED_PIN_KEY, null);
        if (!TextUtils.isEmpty(pin)) {
            return EncryptionManager.decrypt(pin);
        }
        return null;
    }

    /**
     * Returns "{}" when nothing is stored or decryption yields an empty string, so callers never
     * receive null or empty text.
     */
    public static String getTokens() {
        String tokens = getPrefs().getString(TOKENS_KEY, null);
        if (TextUtils.isEmpty(tokens)) {
            return "{}";
        }
        tokens = EncryptionManager.decrypt(tokens);
        return TextUtils.isEmpty(tokens) ? "{}" : tokens;
    }

    /**
     * The resource overrides are checked before the stored choice, English units first, so
     * Fahrenheit wins when both are set. With nothing stored, the default is Celsius unless the
     * locale country is "us" in any case; for example, en_US gives false, en_GB gives true, and an
     * empty country gives true.
     */
    public static boolean getUseCelsius() {
        String countryCode = Locale.getDefault().getCountry();
        if (App.getInstance().getResources().getBoolean(R.bool.force_english_units)) {
            return false;
        }
        if (App.getInstance().getResources().getBoolean(R.bool.force_metric_units)) {
            return true;
        }
        return getPrefs().getBoolean(USE_CELSIUS_KEY, (TextUtils.isEmpty(countryCode) || !countryCode.equalsIgnoreCase("us")));
    }

    public static String getUserPrimaryColor() {
        return getPrefs().getString(USER_PRIMARY_COLOR, null);
    }

    /**
     * In demo mode a fixed name is returned and storage is not read.
     */
    public static String getUsername() {
        if (App.sDemoMode) {
            return "johndoe";
        }
        return EncryptionManager.decrypt(getPrefs().getString(USERNAME_KEY, null));
    }

    /**
     * Defaults to true, unlike validate-on-resume, which defaults to false.
     */
    public static boolean getValidateOnDisarm() {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getBoolean(VALIDATE_ON_DISARM_KEY, true);
        }
        return getPrefs().getBoolean(VALIDATE_ON_DISARM_KEY+"_"+userId, true);
    }

    public static boolean getValidateOnResume() {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getBoolean(VALIDATE_ON_RESUME_KEY, false);
        }
        return getPrefs().getBoolean(VALIDATE_ON_RESUME_KEY+"_"+userId, false);
    }

    /**
     * Each id gets its own flag, e.g. id 42 reads "show_case_42"; unseen ids read false.
     */
    public static boolean hasBeenShowcased(long id) {
        return getPrefs().getBoolean(SHOWCASE_KEY+"_"+id, false);
    }

    public static boolean isBiometricDeclined() {
        return getPrefs().getBoolean(BIOMETRIC_DECLINED_KEY, false);
    }

    /**
     * A missing entry returns false rather than throwing on null unboxing.
     */
    public static boolean isInherited(String prefKey) {
        Boolean inherited = sInheritance.get(prefKey);
        return inherited != null && inherited;
    }

    public static boolean isRemoteLoggingEnabled() {
        return getPrefs().getBoolean(REMOTE_DEBUG_LOGGING_KEY, false);
    }

    /**
     * True only when a non-empty value exists after decryption.
     */
    public static boolean isMyPinStored(String userId, String deviceId) {
        return !TextUtils.isEmpty(getMyStoredPin(userId, deviceId));
    }

    public static boolean isStoreMyPinEnabled(String userId, String deviceId) {
        return getPrefs().getBoolean(userId+deviceId+STORE_MY_PIN_KEY, false);
    }

    /**
     * A missing time defaults to now, and the strict comparison makes equal times false, so
     * suggestions are never due until setFavoritesSuggestionTime stores a time. Example: stored
     * now + 48 h gives false until those 48 hours pass.
     */
    public static boolean isTimeToSuggestFavorites(String deviceId) {
        String userId = AccountUser.getSelf().getApiUserId();
        long timeOfCheck = System.currentTimeMillis();
        long suggestionTime;
        if (TextUtils.isEmpty(userId)) {
            suggestionTime = getPrefs().getLong(FAVE_SUGGEST_TIME_KEY+"_"+deviceId, timeOfCheck);
        } else {
            suggestionTime = getPrefs().getLong(FAVE_SUGGEST_TIME_KEY+"_"+deviceId+"_"+userId, timeOfCheck);
        }
        return timeOfCheck > suggestionTime;
    }

    /**
     * Returns false as soon as validate-on-resume is off, without reading any other key.
     */
    public static boolean isValidationRequired() {
        String userId = AccountUser.getSelf().getApiUserId();
        if (!getValidateOnResume()) {
            return false;
        }
        boolean validationRequired;
        if (TextUtils.isEmpty(userId)) {
            validationRequired = getPrefs().getBoolean(VALIDATION_REQUIRED_KEY, false);
        } else {
            validationRequired = getPrefs().getBoolean(VALIDATION_REQUIRED_KEY+"_"+userId, false);
        }
        if (!validationRequired) {
            long timeOfCheck = System.currentTimeMillis();
            // The background time is not user-scoped. If none was ever saved it defaults to now,
            // the elapsed time is 0, and no validation is required.
            long lastBackgroundTime = getPrefs().getLong(BACKGROUND_TIME_KEY, timeOfCheck);
            // Example: the default of 60 s becomes 60,000 ms; a background time saved 90 s ago
            // gives 90,000 > 60,000, so validation is required.
            long backgroundDuration = (long) getBackgroundDuration() * 1000L;
            long timeInBackground = timeOfCheck - lastBackgroundTime;
            validationRequired = timeInBackground > backgroundDuration;
            // Only a false result is written back through saveValidationRequired; a true result is
            // returned but not stored here.
            if (!validationRequired) {
                saveValidationRequired(validationRequired);
            }
        }
        return validationRequired;
    }

    public static boolean onBoardingShown() {
        return getPrefs().getBoolean(ONBOARDING_SHOWN_KEY, false);
    }

    /**
     * The listener watches the same file these methods write, so it fires for any change made
     * through this class or elsewhere on that file.
     */
    public static void registerListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs().registerOnSharedPreferenceChangeListener(listener);
    }

    public static boolean saveBackgroundDuration(int value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putInt(BACKGROUND_DURATION_KEY, value);
        } else {
            editor.putInt(BACKGROUND_DURATION_KEY+"_"+userId, value);
        }
        return editor.commit();
    }

    /**
     * Stamps the current time; isValidationRequired measures time in the background from this
     * value.
     */
    public static boolean saveBackgroundTime() {
        return saveBackgroundTime(System.currentTimeMillis());
    }

    public static boolean saveBackgroundTime(long time) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(BACKGROUND_TIME_KEY, time);
        return editor.commit();
    }

    public static boolean saveBiometricDeclined(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(BIOMETRIC_DECLINED_KEY, value);
        return editor.commit();
    }

    public static boolean saveBiometricToken(String value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(BIOMETRIC_TOKEN_KEY, value);
        return editor.commit();
    }

    /**
     * All three plan values are queued and written in a single commit.
     */
    public static boolean saveCameraPlanInfo(int cameras, int clips, String vendors) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(PLAN_CAMERA_LIMIT_KEY, cameras);
        editor.putInt(PLAN_CLIP_LIMIT_KEY, clips);
        editor.putString(PLAN_VENDORS_KEY, vendors);
        return editor.commit();
    }

    /**
     * Name and password are joined with "/////" and encrypted as one string; for example, "Home"
     * and "pw" store the ciphertext of "Home/////pw".
     */
    public static boolean saveCameraWifiInfo(String name, String pass) {
        name = EncryptionManager.encrypt(name+"/////"+pass);
        SharedPreferences.Editor editor = getEditor();
        editor.putString(CAMERA_WIFI_KEY, name);
        return editor.commit();
    }

    public static boolean saveCamerasMigrated(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(CAMERAS_MIGRATED_KEY, value);
        return editor.commit();
    }

    public static boolean saveDeclinedFavorites(String deviceId, boolean value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putBoolean(DECLINED_FAVORITES_KEY+"_"+deviceId, value);
        } else {
            editor.putBoolean(DECLINED_FAVORITES_KEY+"_"+deviceId+"_"+userId, value);
        }
        return editor.commit();
    }

    public static boolean saveDeviceId(String id) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(DEVICE_ID_KEY, id);
        return editor.commit();
    }

    public static boolean saveEnvironment(String environment) {
        SharedPreferences.Editor editor = getEditor();
        editor.putString(ENVIRONMENT_KEY, environment);
        return editor.commit();
    }

    public static boolean saveFavoritesAdded(String deviceId, boolean value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putBoolean(FAVORITES_ADDED_KEY+"_"+deviceId, value);
        } else {
            editor.putBoolean(FAVORITES_ADDED_KEY+"_"+deviceId+"_"+userId, value);
        }
        return editor.commit();
    }

    /**
     * The device id is the hex MD5 hash of the token. It is saved and committed through
     * saveDeviceId before the token itself is queued and committed.
     */
    public static boolean saveFcmToken(String value) {
        saveDeviceId(RawDataUtils.toHexString(EncryptionManager.getMD5Hash(value)));
        SharedPreferences.Editor editor = getEditor();
        editor.putString(FCM_TOKEN_KEY, value);
        return editor.commit();
    }

    public static boolean saveLastSyncTime(long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(LAST_SYNC_TIME_KEY, value);
        return editor.commit();
    }

    public static boolean saveNotifCount(int value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putInt(NOTIF_COUNT_KEY, value);
        } else {
            editor.putInt(NOTIF_COUNT_KEY+"_"+userId, value);
        }
        return editor.commit();
    }

    public static boolean saveOnBoardingShown(boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(ONBOARDING_SHOWN_KEY, value);
        return editor.commit();
    }

    /**
     * A non-empty pin is encrypted. An empty or null pin is written as given, and getMyStoredPin
     * treats it as no stored PIN.
     */
    public static boolean storeMyPin(String userId, String deviceId, String pin) {
        SharedPreferences.Editor editor = getEditor();
        if (!TextUtils.isEmpty(pin)) {
            pin = EncryptionManager.encrypt(pin);
        }
        editor.putString(userId+deviceId+MY_STORED_PIN_KEY, pin);
        return editor.commit();
    }

    public static boolean saveReviewCheckTime(long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(REVIEW_CHECK_TIME_KEY, value);
        return editor.commit();
    }

    public static boolean saveShouldSuggest(boolean value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putBoolean(SHOULD_SUGGEST_KEY, value);
        } else {
            editor.putBoolean(SHOULD_SUGGEST_KEY+"_"+userId, value);
        }
        return editor.commit();
    }

    public static boolean saveShowcaseId(long id, boolean stored) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(SHOWCASE_KEY+"_"+id, stored);
        return editor.commit();
    }

    /**
     * Empty or null input is normalised to "{}" before encryption, matching the fallback getTokens
     * uses when reading.
     */
    public static boolean saveTokens(String tokens) {
        tokens = EncryptionManager.encrypt(TextUtils.isEmpty(tokens) ? "{}" : tokens);
        SharedPreferences.Editor editor = getEditor();
        editor.putString(TOKENS_KEY, tokens);
        return editor.commit();
    }

    /**
     * The resource overrides replace the caller's choice with the same precedence as
     * getUseCelsius, so the stored value agrees with what that method would report.
     */
    public static boolean saveUseCelsius(boolean metric) {
        if (App.getInstance().getResources().getBoolean(R.bool.force_english_units)) {
            metric = false;
        } else if (App.getInstance().getResources().getBoolean(R.bool.force_metric_units)) {
            metric = true;
        }
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(USE_CELSIUS_KEY, metric);
        return editor.commit();
    }

    /**
     * Masking with 16777215 (0xFFFFFF) drops the alpha byte, and the loop left-pads to six hex
     * digits. Example: 0xFF00A0FF masks to 0x00A0FF, gives "a0ff" and is stored as "00a0ff".
     */
    public static boolean saveUserPrimaryColor(int color) {
        String hex = Integer.toHexString(color & 16777215);
        StringBuilder builder = new StringBuilder(hex);

        while(builder.length() < 6) {
            builder.insert(0, "0");
        }

        SharedPreferences.Editor editor = getEditor();
        editor.putString(USER_PRIMARY_COLOR, builder.toString());
        return editor.commit();
    }

    public static boolean saveUsername(String username) {
        username = EncryptionManager.encrypt(username);
        SharedPreferences.Editor editor = getEditor();
        editor.putString(USERNAME_KEY, username);
        return editor.commit();
    }

    public static boolean saveValidateOnDisarm(boolean value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putBoolean(VALIDATE_ON_DISARM_KEY, value);
        } else {
            editor.putBoolean(VALIDATE_ON_DISARM_KEY+"_"+userId, value);
        }
        return editor.commit();
    }

    public static boolean saveValidateOnResume(boolean value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putBoolean(VALIDATE_ON_RESUME_KEY, value);
        } else {
            editor.putBoolean(VALIDATE_ON_RESUME_KEY+"_"+userId, value);
        }
        return editor.commit();
    }

    /**
     * Writes under the same user-scoped key that isValidationRequired reads.
     */
    private static boolean saveValidationRequired(boolean value) {
        String userId = AccountUser.getSelf().getApiUserId();
        SharedPreferences.Editor editor = getEditor();
        if (TextUtils.isEmpty(userId)) {
            editor.putBoolean(VALIDATION_REQUIRED_KEY, value);
        } else {
            editor.putBoolean(VALIDATION_REQUIRED_KEY+"_"+userId, value);
        }
        return editor.commit();
    }

    /**
     * Writes only when no time is stored, setting it to now plus 172,800,000 ms (48 hours). When a
     * time already exists it returns true without writing, so repeated calls never push the time
     * later.
     */
    public static boolean setFavoritesSuggestionTime(String deviceId) {
        String userId = AccountUser.getSelf().getApiUserId();
        if (getFavoritesSuggestionTime(deviceId) == 0) {
            long timeCheck = System.currentTimeMillis()+1000*60*60*48;
            SharedPreferences.Editor editor = getEditor();
            if (TextUtils.isEmpty(userId)) {
                editor.putLong(FAVE_SUGGEST_TIME_KEY+"_"+deviceId, timeCheck);
            } else {
                editor.putLong(FAVE_SUGGEST_TIME_KEY+"_"+deviceId+"_"+userId, timeCheck);
            }
            return editor.commit();
        }
        return true;
    }

    /**
     * The commit result is ignored, so callers cannot tell whether the write succeeded.
     */
    public static void setAllowBiometrics(boolean enable) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(ALLOW_BIOMETRICS_KEY, enable);
        editor.commit();
    }

    /**
     * Changes only the in-memory map; nothing is written to the preferences file.
     */
    public static void setInherited(String prefKey, boolean inherited) {
        sInheritance.put(prefKey, inherited);
    }

    public static boolean setRemoteDebugLogging(boolean enabled) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(REMOTE_DEBUG_LOGGING_KEY, enabled);
        return editor.commit();
    }

    /**
     * The flag is queued first. When it is false, deleteMyStoredPin queues the PIN removal and
     * commits the shared editor, writing both changes; the final commit's result is returned.
     */
    public static boolean setStoreMyPin(String userId, String deviceId, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(userId+deviceId+STORE_MY_PIN_KEY, value);
        if (!value) {
            deleteMyStoredPin(userId, deviceId);
        }
        return editor.commit();
    }

    /**
     * 28,800,000 ms is eight hours. With no sync time stored the last sync reads as 0, the elapsed
     * time equals the current epoch milliseconds, and the result is true.
     */
    public static boolean shouldUISyncWithCloud() {
        long currentTime = System.currentTimeMillis();
        long lastSyncTime = getLastSyncTime();
        long elapsedTime = currentTime - lastSyncTime;
        long eightHours = 28800000;
        if (elapsedTime > eightHours) { // If last sync happened over 8 hours ago
            return true;
        }
        return false;
    }

    public static void unregisterListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
    }

    /**
     * Reads the same per-device, per-user key layout that saveFavoritesAdded writes, defaulting to
     * false.
     */
    public static boolean wereFavoritesAdded(String deviceId) {
        String userId = AccountUser.getSelf().getApiUserId();
        if (TextUtils.isEmpty(userId)) {
            return getPrefs().getBoolean(FAVORITES_ADDED_KEY+"_"+deviceId, false);
        }
        return getPrefs().getBoolean(FAVORITES_ADDED_KEY+"_"+deviceId+"_"+userId, false);
    }
}
