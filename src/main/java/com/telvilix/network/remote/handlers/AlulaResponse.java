/*
 * Parses JSON responses from the REST service and writes them into the app's content-provider
 * tables and Persistence settings. It covers users, devices, device-user links, helix users with
 * their partitions and permissions, notifications, branding and the session token. Most writers
 * upsert by server id: they try an update first and insert only when no row matched. Paged lists
 * resolve links.next through AlulaRequest.handleNextLink and call the same handler again on the
 * next page. The device handlers fan out from one device row to related fetches, some of them
 * queued on App.sMainExecutor. Follow-up AlulaRequest calls return the response body directly, so
 * a handler blocks until those requests finish.
 */
package com.telvilix.network.remote.handlers;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.telvilix.App;
import com.telvilix.R;
import com.telvilix.adapters.viewholders.CameraViewHolder;
import com.telvilix.branding.Branding;
import com.telvilix.content.BrandingTable;
import com.telvilix.content.CamerasTable;
import com.telvilix.content.DeviceUsersTable;
import com.telvilix.content.DevicesTable;
import com.telvilix.content.HelixPartitionsTable;
import com.telvilix.content.HelixUserConfigurationsTable;
import com.telvilix.content.HelixUserPartitionsTable;
import com.telvilix.content.HelixUsersTable;
import com.telvilix.content.NotificationsTable;
import com.telvilix.content.UsersTable;
import com.telvilix.enums.DeviceType;
import com.telvilix.enums.EventType;
import com.telvilix.enums.NotificationEvent;
import com.telvilix.network.remote.SharedHttpClient;
import com.telvilix.network.remote.SharedWebSocket;
import com.telvilix.network.remote.commands.AlulaRequest;
import com.telvilix.network.remote.commands.CameraRequest;
import com.telvilix.network.remote.commands.M2MRequest;
import com.telvilix.users.AccountUser;
import com.telvilix.util.CameraUtils;
import com.telvilix.util.EncryptionManager;
import com.telvilix.util.ImageUtils;
import com.telvilix.util.Persistence;
import com.telvilix.util.Token;

import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static handlers and needs no instance. With org.json, optString returns "" for a
 * missing key and the text "null" for a JSON null, so most fields here test both and store SQL
 * NULL for either.
 */
public class AlulaResponse {
    private static final String TAG = "Rest";

    /**
     * Expects data.attributes.data to be an object whose keys are preference names, each mapping
     * to an object with inherited and value. For example,
     * {"use_celsius":{"inherited":false,"value":true}} leads to setInherited("use_celsius", false)
     * and then saveUseCelsius(true). It returns true only after every key is handled. It returns
     * false for an empty response, a missing inner data object or any parse error. Keys processed
     * before an error stay saved.
     */
    public static boolean handleAccountPreferences(final String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // getJSONObject throws when data or attributes is missing, so those cases reach the
            // catch and return false. The optional inner object returns false without logging.
            JSONObject data = jsonObject.getJSONObject("data");
            JSONObject attributes = data.getJSONObject("attributes");
            JSONObject dataAttr = attributes.optJSONObject("data");
            if (dataAttr == null) {
                return false;
            }

            Iterator<String> keys = dataAttr.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                JSONObject pref = dataAttr.getJSONObject(key);
                // The inherited flag is saved for every key, including names the switch does not
                // know. getBoolean throws when inherited is absent, which ends the loop for the
                // remaining keys.
                Persistence.setInherited(key, pref.getBoolean("inherited"));
                switch (key) {
                    case "cameras_migrated":
                        Persistence.saveCamerasMigrated(pref.getBoolean("value"));
                        break;
                    case "validate_on_disarm":
                        Persistence.saveValidateOnDisarm(pref.getBoolean("value"));
                        break;
                    case "validate_on_resume":
                        Persistence.saveValidateOnResume(pref.getBoolean("value"));
                        break;
                    case "use_celsius":
                        Persistence.saveUseCelsius(pref.getBoolean("value"));
                        break;
                    case "background_duration":
                        // Only background_duration is read as an int. The other four known keys
                        // are booleans, and a non-matching type throws into the catch.
                        Persistence.saveBackgroundDuration(pref.getInt("value"));
                        break;
                }
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Upserts one user row in UsersTable, keyed by the document id stored as api_id, then fills in
     * the address and phone columns on that same row. It returns silently on an empty response or
     * when data, attributes or username is missing. Only JSONException is caught here.
     */
    public static void handleAccountUser(final String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            final JSONObject data = o.optJSONObject("data");
            if (data == null) {
                return;
            }

            JSONObject attributes = data.optJSONObject("attributes");
            if (attributes == null) {
                return;
            }

            String username = attributes.optString("username");
            if (TextUtils.isEmpty(username)) {
                return;
            }

            ContentValues values = new ContentValues();
            // Every row written by this method gets updated set to 1.
            values.put("updated", 1);
            values.put("user", username);

            //First name
            String firstName = attributes.optString("nameFirst");
            // Each optional text column follows the same rule: an empty string or any casing of
            // "null" becomes SQL NULL, and anything else is stored as given.
            if (TextUtils.isEmpty(firstName) || "null".equalsIgnoreCase(firstName)) {
                values.putNull("first_name");
            } else {
                values.put("first_name", firstName);
            }

            //Last name
            String lastName = attributes.optString("nameLast");
            if (TextUtils.isEmpty(lastName) || "null".equalsIgnoreCase(lastName)) {
                values.putNull("last_name");
            } else {
                values.put("last_name", lastName);
            }

            //Email
            String email = attributes.optString("email");
            if (TextUtils.isEmpty(email) || "null".equalsIgnoreCase(email)) {
                values.putNull("email");
            } else {
                values.put("email", email);
            }

            //Last login
            String lastLogin = attributes.optString("lastLogin");
            if (TextUtils.isEmpty(lastLogin) || "null".equalsIgnoreCase(lastLogin)) {
                values.putNull("last_login");
            } else {
                values.put("last_login", lastLogin);
            }

            String parentId = attributes.optString("parentId");
            if (TextUtils.isEmpty(parentId) || "null".equalsIgnoreCase(parentId)) {
                values.putNull("parent_id");
            } else {
                values.put("parent_id", parentId);
            }

            int type = attributes.optInt("uType");
            // When bit 0x20 is set, the whole type collapses to 32 and any other bits are dropped.
            // For example, 0x23 (35) is stored as 32, while 0x03 stays 3. A missing uType reads as
            // 0.
            if ((type & 0x20) == 32) {
                type = 32;
            }
            values.put("user_type", type);

            // optInt gives 0 when eula is missing, so eula_version is always written.
            int eula = attributes.optInt("eula");
            values.put("eula_version", eula);

            String dealerId = attributes.optString("dealerId");
            if (TextUtils.isEmpty(dealerId) || "null".equalsIgnoreCase(dealerId)) {
                values.putNull("dealer_id");
            } else {
                values.put("dealer_id", dealerId);
            }

            // userType is stored without the empty/"null" check the other text fields get, so a
            // missing value becomes "" and a JSON null becomes "null".
            String userTypeAlt = attributes.optString("userType");
            values.put("user_type_alt", userTypeAlt);

            // The key comes from data.id, not from attributes. A missing id gives "", so the
            // update matches no row and a row with an empty api_id is inserted.
            String id = data.optString("id");
            ContentResolver cr = App.getInstance().getContentResolver();
            // This is the upsert step. The update is keyed by api_id, and only when zero rows
            // change is api_id added to the values and the row inserted. The same values therefore
            // serve both paths.
            int update = cr.update(UsersTable.CONTENT_URI, values, "api_id = ?", new String[]{id});
            if (update == 0) {
                values.put("api_id", id);
                cr.insert(UsersTable.CONTENT_URI, values);
            }

            //address
            handleAddress(cr, id, AlulaRequest.getUserAddress(id));
            // The address and phone handlers only update an existing row matched by api_id. They
            // must run after the upsert above, or nothing would be stored. Each makes its own
            // request that returns the body directly.
            handlePhones(cr, id, AlulaRequest.getUserPhones(id));

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The list form of the single-user handler. Each entry of data is mapped to a UsersTable row
     * in the same way and then enriched with address and phones. The method then follows
     * links.next, so one call walks every page by recursion, and the depth equals the number of
     * remaining pages.
     */
    public static void handleAccountUsers(final String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {

            JSONObject o = new JSONObject(response);
            final JSONArray data = o.optJSONArray("data");
            // An empty or missing data array only skips the loop. The next link is still followed
            // and the reload below still runs.
            if (data != null && data.length() > 0) {
                for (int x = 0; x < data.length(); x++) {
                    JSONObject user = data.optJSONObject(x);
                    // Entries without an object, without attributes or without a username are
                    // skipped, and the rest of the page is still processed.
                    if (user == null) {
                        continue;
                    }

                    JSONObject attributes = user.optJSONObject("attributes");
                    if (attributes == null) {
                        continue;
                    }

                    String username = attributes.optString("username");
                    if (TextUtils.isEmpty(username)) {
                        continue;
                    }

                    ContentValues values = new ContentValues();
                    values.put("updated", 1);
                    values.put("user", username);

                    //First name
                    String firstName = attributes.optString("nameFirst");
                    if (TextUtils.isEmpty(firstName) || "null".equalsIgnoreCase(firstName)) {
                        values.putNull("first_name");
                    } else {
                        values.put("first_name", firstName);
                    }

                    //Last name
                    String lastName = attributes.optString("nameLast");
                    if (TextUtils.isEmpty(lastName) || "null".equalsIgnoreCase(lastName)) {
                        values.putNull("last_name");
                    } else {
                        values.put("last_name", lastName);
                    }

                    //Email
                    String email = attributes.optString("email");
                    if (TextUtils.isEmpty(email) || "null".equalsIgnoreCase(email)) {
                        values.putNull("email");
                    } else {
                        values.put("email", email);
                    }

                    //Last login
                    String lastLogin = attributes.optString("lastLogin");
                    if (TextUtils.isEmpty(lastLogin) || "null".equalsIgnoreCase(lastLogin)) {
                        values.putNull("last_login");
                    } else {
                        values.put("last_login", lastLogin);
                    }

                    String parentId = attributes.optString("parentId");
                    if (TextUtils.isEmpty(parentId) || "null".equalsIgnoreCase(parentId)) {
                        values.putNull("parent_id");
                    } else {
                        values.put("parent_id", parentId);
                    }

                    int type = attributes.optInt("uType");
                    if ((type & 0x20) == 32) {
                        type = 32;
                    }
                    values.put("user_type", type);

                    int eula = attributes.optInt("eula");
                    values.put("eula_version", eula);

                    String dealerId = attributes.optString("dealerId");
                    if (TextUtils.isEmpty(dealerId) || "null".equalsIgnoreCase(dealerId)) {
                        values.putNull("dealer_id");
                    } else {
                        values.put("dealer_id", dealerId);
                    }

                    String userTypeAlt = attributes.optString("userType");
                    values.put("user_type_alt", userTypeAlt);

                    String id = user.optString("id");
                    ContentResolver cr = App.getInstance().getContentResolver();
                    int update = cr.update(UsersTable.CONTENT_URI, values, "api_id = ?", new String[]{id});
                    if (update == 0) {
                        values.put("api_id", id);
                        cr.insert(UsersTable.CONTENT_URI, values);
                    }

                    //address
                    handleAddress(cr, id, AlulaRequest.getUserAddress(id));
                    handlePhones(cr, id, AlulaRequest.getUserPhones(id));
                }
            }

            //Check for more
            JSONObject links = o.optJSONObject("links");
            if (links != null) {
                String next = links.optString("next");
                if (!TextUtils.isEmpty(next) && !next.equalsIgnoreCase("null")) {
                    // next is a relative path, so it is joined to the base URL before
                    // handleNextLink fetches the page body. An empty body stops the recursion.
                    String nextPage = AlulaRequest.handleNextLink(AlulaRequest.getBaseUrl() + next);
                    if (!TextUtils.isEmpty(nextPage)) {
                        handleAccountUsers(nextPage);
                    }
                }
            }

            // This runs once per page, after the recursive call for the later pages returns. With
            // three pages, the reload happens three times, innermost page first.
            AccountUser.forceReload();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the six address fields from data.attributes onto the UsersTable row whose api_id is
     * userId. It only updates, so with no matching row nothing is stored.
     */
    public static void handleAddress(ContentResolver cr, String userId, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            JSONObject attributes = o.optJSONObject("data").optJSONObject("attributes");

            String st_num = attributes.optString("stNumber");
            String address1 = attributes.optString("address1");
            String address2 = attributes.optString("address2");
            String city = attributes.optString("city");
            String state = attributes.optString("state");
            String zipCode = attributes.optString("zipCode");

            ContentValues cv = new ContentValues();
            if (TextUtils.isEmpty(st_num) || st_num.equals("null")) {
                cv.putNull("street_number");
            } else {
                cv.put("street_number", st_num);
            }
            if (TextUtils.isEmpty(address1) || address1.equals("null")) {
                cv.putNull("addr_line_1");
            } else {
                cv.put("addr_line_1", address1);
            }
            if (TextUtils.isEmpty(address2) || address2.equals("null")) {
                cv.putNull("addr_line_2");
            } else {
                cv.put("addr_line_2", address2);
            }
            if (TextUtils.isEmpty(city) || city.equals("null")) {
                cv.putNull("city");
            } else {
                cv.put("city", city);
            }
            if (TextUtils.isEmpty(state) || state.equals("null")) {
                cv.putNull("state");
            } else {
                cv.put("state", state);
            }
            if (TextUtils.isEmpty(zipCode) || zipCode.equals("null")) {
                cv.putNull("zip_code");
            } else {
                cv.put("zip_code", zipCode);
            }
            // No insert follows. The caller is expected to have created the row already.
            cr.update(UsersTable.CONTENT_URI, cv, "api_id = ?", new String[]{userId});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores device-to-user links in DeviceUsersTable, using each association's id as _id, with
     * the device and user ids as foreign keys. It follows links.next by recursion. The catch
     * covers any Exception, so a failure on one page stops that page and all later pages.
     */
    public static void handleAssociations(final ContentResolver cr, final String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            JSONArray data = o.optJSONArray("data");
            if (data != null) {
                for (int x = 0; x < data.length(); x++) {
                    JSONObject association = data.optJSONObject(x);
                    if (association == null) {
                        continue;
                    }

                    JSONObject attributes = association.optJSONObject("attributes");
                    if (attributes == null) {
                        continue;
                    }

                    // Entries with no id are skipped, because the id is the key for both the
                    // update and the insert.
                    final String id = association.optString("id");
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }

                    final String deviceIdFkey = attributes.optString("deviceId");
                    final String userIdFkey = attributes.optString("userId");
                    String panelUserIndexString = attributes.optString("panelUserIndex");

                    ContentValues values = new ContentValues();
                    values.put("device_id_fkey", deviceIdFkey);
                    values.put("user_id_fkey", userIdFkey);

                    // panel_user_index keeps only a parseable non-negative number. For example,
                    // "7" and "07" both store 7. "abc" and "-1" fail isDigitsOnly and store NULL.
                    // "99999999999" passes isDigitsOnly but overflows parseInt, so the catch
                    // stores NULL. Empty or "null" is handled first, because isDigitsOnly returns
                    // true for "".
                    if (TextUtils.isEmpty(panelUserIndexString) || "null".equalsIgnoreCase(panelUserIndexString)) {
                        values.putNull("panel_user_index");
                    } else if (TextUtils.isDigitsOnly(panelUserIndexString)) {
                        try {
                            int panelUserIndex = Integer.parseInt(panelUserIndexString);
                            if (panelUserIndex >= 0) {
                                values.put("panel_user_index", panelUserIndex);
                            } else {
                                values.putNull("panel_user_index");
                            }
                        } catch (Exception ex) {
                            values.putNull("panel_user_index");
                        }
                    } else {
                        values.putNull("panel_user_index");
                    }

                    // Upsert by _id: the update matches on the association id, and the insert path
                    // adds that id as _id.
                    int update = cr.update(DeviceUsersTable.CONTENT_URI, values, "_id = ?", new String[]{id});
                    if (update == 0) {
                        values.put("_id", id);
                        cr.insert(DeviceUsersTable.CONTENT_URI, values);
                    }
                }
            }

            //Check for more
            JSONObject links = o.optJSONObject("links");
            if (links != null) {
                String next = links.optString("next");
                if (!TextUtils.isEmpty(next) && !next.equalsIgnoreCase("null")) {
                    String nextPage = AlulaRequest.handleNextLink(AlulaRequest.getBaseUrl() + next);
                    if (!TextUtils.isEmpty(nextPage)) {
                        handleAssociations(cr, nextPage);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the branding row for the current user's dealer with the values in data.attributes,
     * then reloads Branding so its in-memory state matches the table. Yes/no flags are true only
     * for "y" or "Y", so a missing flag or any other text is false.
     */
    public static void handleBranding(String response) {
        String currentDealer = AccountUser.getSelf().getDealerId();

        // The dealer id comes from AccountUser.getSelf(), not from the response. With no dealer id
        // for the current user, nothing is written.
        if (TextUtils.isEmpty(response) || TextUtils.isEmpty(currentDealer)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            JSONObject data = o.optJSONObject("data");
            if (data == null) {
                return;
            }

            ContentResolver cr = App.getInstance().getContentResolver();
            // Rows for every other dealer are deleted before attributes is checked. A response
            // with data but no attributes therefore still purges those rows but writes no new one.
            cr.delete(BrandingTable.CONTENT_URI, "dealer_id != ?", new String[]{currentDealer});

            JSONObject attributes = data.optJSONObject("attributes");
            if (attributes == null) {
                return;
            }

            ContentValues values = new ContentValues();

            //Contact email.
            String contactEmail = attributes.optString("contactEmail");
            if (TextUtils.isEmpty(contactEmail) || contactEmail.equals("null")) {
                values.putNull("contact_email");
            } else {
                values.put("contact_email", contactEmail);
            }

            //Contact name.
            String contactName = attributes.optString("contactName");
            if (TextUtils.isEmpty(contactName) || contactName.equals("null")) {
                values.putNull("contact_name");
            } else {
                values.put("contact_name", contactName);
            }

            //Enabled.
            String enabled = attributes.optString("isEnabled");
            values.put("enabled", !TextUtils.isEmpty(enabled) && enabled.equalsIgnoreCase("y"));

            //Image Splash
            String imageSplash = attributes.optString("isImageSplash");
            values.put("image_splash", !TextUtils.isEmpty(imageSplash) && imageSplash.equalsIgnoreCase("y"));

            //Image URL.
            String imageURL = attributes.optString("imageURL");
            if (TextUtils.isEmpty(imageURL) || imageURL.equals("null")) {
                values.putNull("image_url");
            } else {
                values.put("image_url", imageURL);
            }

            //Keypad Logo Enabled.
            String keypadLogoEnabled = attributes.optString("enableKeypadLogo");
            values.put("keypad_logo_enabled", !TextUtils.isEmpty(keypadLogoEnabled) && keypadLogoEnabled.equalsIgnoreCase("y"));

            //Logo Border.
            String logoBorder = attributes.optString("logoBorder");
            values.put("logo_border", !TextUtils.isEmpty(logoBorder) && logoBorder.equalsIgnoreCase("y"));


            //Get primary logo url only if the dealer logo is allowed
            String primaryLogoUrl = null;
            // Logo handling needs both the allow_dealer_logo_override resource and the
            // dynamic_branding remote-config flag. primaryLogoUrl is only assigned inside the
            // remote-config branch, so with that flag off the bitmap download below is skipped as
            // well. The download returns the image directly, and it is cached under "dealer_logo".
            if (App.getInstance().getResources().getBoolean(R.bool.allow_dealer_logo_override)) {
                if (FirebaseRemoteConfig.getInstance().getBoolean("dynamic_branding")) {
                    primaryLogoUrl = attributes.optString("primaryLogoUrl");
                    if (!TextUtils.isEmpty(primaryLogoUrl) && !primaryLogoUrl.equals("null")) {
                        values.put("logo_url", primaryLogoUrl);
                    }
                }
                // When no logo URL is present, logo_url is neither put nor set to NULL, so an
                // update leaves the stored value unchanged.
                if (!TextUtils.isEmpty(primaryLogoUrl) && !primaryLogoUrl.equals("null")) {
                    Bitmap bmp = ImageUtils.getImageFromUrl(primaryLogoUrl);
                    App.sBitmapLruCache.put("dealer_logo", bmp);
                }
            }

            //Long Name.
            String longName = attributes.optString("companyNameLong");
            if (TextUtils.isEmpty(longName) || longName.equals("null")) {
                values.putNull("long_name");
            } else {
                values.put("long_name", longName);
            }

            //Phone
            String phone = attributes.optString("centralStationPhone");
            // Phone precedence is contactPhone, then centralStationPhone, then NULL. For example,
            // central "A" with contact "B" stores B; central "A" with contact "null" stores A;
            // both absent stores NULL.
            if (TextUtils.isEmpty(phone) || phone.equals("null")) {
                phone = attributes.optString("contactPhone");
                if (TextUtils.isEmpty(phone) || phone.equals("null")) {
                    values.putNull("phone");
                } else {
                    values.put("phone", phone);
                }
            } else {
                values.put("phone", phone);
                //Phone number overridden by contact phone if set
                phone = attributes.optString("contactPhone");
                if (!TextUtils.isEmpty(phone) && !phone.equals("null")) {
                    values.put("phone", phone);
                }
            }


            //Short Name
            String shortName = attributes.optString("companyNameShort");
            if (TextUtils.isEmpty(shortName) || shortName.equals("null")) {
                values.putNull("short_name");
            } else {
                values.put("short_name", shortName);
            }

            //Splash Background
            String splashBg = attributes.optString("splashBg");
            if (TextUtils.isEmpty(splashBg) || splashBg.equals("null")) {
                values.putNull("splash_bg");
            } else {
                // Colors are stored without the hash, so "#1A2B3C" becomes "1A2B3C". A value
                // without a hash is stored unchanged.
                values.put("splash_bg", splashBg.replace("#", ""));
            }

            //Splash Enabled
            String splashEnabled = attributes.optString("enableSplash");
            values.put("splash_enabled", !TextUtils.isEmpty(splashEnabled) && splashEnabled.equalsIgnoreCase("y"));

            //Support URL
            String supportUrl = attributes.optString("supportURL");
            if (TextUtils.isEmpty(supportUrl) || supportUrl.equals("null")) {
                values.putNull("support_url");
            } else {
                values.put("support_url", supportUrl);
            }

            //Primary Color
            String primaryColor = attributes.optString("primaryColor");
            if (TextUtils.isEmpty(primaryColor) || primaryColor.equals("null")) {
                values.putNull("primary_color");
            } else {
                values.put("primary_color", primaryColor.replace("#", ""));
            }

            //Secondary Color
            String secondaryColor = attributes.optString("secondaryColor");
            if (TextUtils.isEmpty(secondaryColor) || secondaryColor.equals("null")) {
                values.putNull("secondary_color");
            } else {
                values.put("secondary_color", secondaryColor.replace("#", ""));
            }

            // The update addresses the row by appending the dealer id to the URI, with no
            // selection. The insert path instead supplies dealer_id as a column.
            int update = cr.update(Uri.withAppendedPath(BrandingTable.CONTENT_URI, currentDealer), values, null, null);
            if (update == 0) {
                values.put("dealer_id", currentDealer);
                cr.insert(BrandingTable.CONTENT_URI, values);
            }

            Branding.getInstance().load();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void handleDealerContacts(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
    }

    public static void handleDealerPhones(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }
    }

    /**
     * Syncs a single device document into DevicesTable and then refreshes the data that hangs off
     * it, following the same steps as each entry in handleDevices but without paging. An
     * unrecognised device type removes the local row and stops there. Work that needs further
     * camera or notification requests is queued on App.sMainExecutor, so this method returns
     * before those tasks finish.
     */
    public static void handleDevice(final String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        ContentResolver cr = App.getInstance().getContentResolver();
        try {
            JSONObject o = new JSONObject(response);
            JSONObject data = o.optJSONObject("data");
            if (data == null) {
                return;
            }
            JSONObject attributes = data.optJSONObject("attributes");

            if (attributes == null) {
                return;
            }

            //Id
            String id = data.optString("id");

            //Auto config
            int autoCfg = attributes.optInt("autoCfg", 10);

            //Program ID
            int programId = attributes.optInt("programId", 0);

            //Get device type.
            DeviceType deviceType = DeviceType.determineDeviceType(programId, autoCfg);

            //Check device type.
            if (deviceType == null) {
                cr.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, id), null, null);
                return;
            }

            //Friendly Name
            String friendlyName = attributes.optString("friendlyName");
            if (TextUtils.isEmpty(friendlyName) || "null".equalsIgnoreCase(friendlyName)) {
                // A missing or "null" name falls back to the localized unnamed_system string, so
                // name is never empty.
                friendlyName = App.getInstance().getString(R.string.unnamed_system);
            }

            //Online
            boolean online = attributes.optBoolean("onlineStatus");

            //Create values object.
            ContentValues values = new ContentValues();
            // Every sync resets suspended to false.
            values.put("suspended", false);
            values.put("auto_cfg", autoCfg);
            values.put("program_id", programId);
            values.put("versionId", attributes.optInt("versionId"));
            values.put("online", online);

            //MAC
            String mac = attributes.optString("mac");
            if ("null".equalsIgnoreCase(mac) || TextUtils.isEmpty(mac)) {
                values.putNull("mac");
            } else {
                // The MAC is upper-cased, so "ab:cd:ef" is stored as "AB:CD:EF".
                values.put("mac", mac.toUpperCase());
            }

            //IMEI
            String imei = attributes.optString("imei");
            if ("null".equalsIgnoreCase(imei) || TextUtils.isEmpty(imei)) {
                values.putNull("imei");
            } else {
                values.put("imei", imei);
            }

            //IS CAMERA
            values.put("is_camera", attributes.optBoolean("isCamera"));

            //IS PANEL
            values.put("is_panel", attributes.optBoolean("isPanel"));

            //MEID
            String meid = attributes.optString("meid");
            if ("null".equalsIgnoreCase(meid) || TextUtils.isEmpty(meid)) {
                values.putNull("meid");
            } else {
                values.put("meid", meid);
            }

            //Timezone.
            String timezone = attributes.optString("timezone");

            //Common stuff
            values.put("name", friendlyName);
            values.put("timezone", timezone);
            values.put("push_enabled", attributes.optBoolean("pushNotificationEnabled"));
            //Serial number.
            String serialNumber = attributes.optString("sn");
            values.put("serial_number", serialNumber);

            //UI Settings
            JSONObject uiSettings = attributes.optJSONObject("uiSettings");
            // ui_settings is always valid JSON text. A missing object is stored as "{}".
            if (uiSettings == null) {
                uiSettings = new JSONObject();
            }
            values.put("ui_settings", uiSettings.toString());

            //Features
            JSONObject features = attributes.optJSONObject("featuresSelected");
            // With no featuresSelected object, all seven feature columns are false. When the
            // object is present, any feature key it lacks also reads as false through optBoolean.
            if (features == null) {
                values.put("chat_messages", false);
                values.put("home_automation", false);
                values.put("interactive", false);
                values.put("notifications", false);
                values.put("cancel_confirm", false);
                values.put("onvif_vid", false);
                values.put("sms_enabled", false);
            } else {
                values.put("chat_messages", features.optBoolean("alulaMessenger"));
                values.put("home_automation", features.optBoolean("homeAutomation"));
                values.put("interactive", features.optBoolean("interactiveServices"));
                values.put("notifications", features.optBoolean("alarmNotifications"));
                values.put("cancel_confirm", features.optBoolean("alarmVerification"));
                values.put("onvif_vid", features.optBoolean("onvifVideoHub"));
                values.put("sms_enabled", features.optBoolean("smsNotification"));
            }

            //Set values.
            Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, id);
            // Upsert through the id-suffixed URI. Only the insert path sets device_id.
            int update = cr.update(uri, values, null, null);
            if (update == 0) {
                values.put("device_id", id);
                cr.insert(DevicesTable.CONTENT_URI, values);
            }

            //Add hidden helix partition
            values.clear();
            // The same ContentValues is cleared and reused. Only device_id_fkey is supplied, and
            // the insert is issued on every sync without first checking for an existing partition
            // row.
            values.put("device_id_fkey", id);
            cr.insert(HelixPartitionsTable.CONTENT_URI, values);

            //Get device users before we load camera users
            boolean isUser = AccountUser.getSelf().isAccountUser();
            // Links for this device are deleted and then reloaded, so links the server no longer
            // reports disappear. If the request returns an empty body, handleAssociations returns
            // at once and the device is left with no links.
            if (isUser || DeviceType.isNewHelixFamily(deviceType)) {
                cr.delete(DeviceUsersTable.CONTENT_URI, "device_id_fkey = ?", new String[]{id});
                handleAssociations(cr, AlulaRequest.getDeviceUsers(id));
            }

            //Finish getting related data.
            if (deviceType == DeviceType.CAMERA) {
                values.put("online", true);
                // The lambda captures cr, id, attributes and serialNumber, which are effectively
                // final, and runs later on the executor. An empty info response deletes the device
                // row instead of creating a camera row.
                App.sMainExecutor.submit(() -> {
                    String singleCamera = CameraRequest.getInfo(id);
                    if (TextUtils.isEmpty(singleCamera)) {
                        //This is a "dead" camera so just remove it from the database.
                        cr.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, id), null, null);
                        return;
                    }

                    ContentValues cv = new ContentValues();
                    cv.put("device_id_fkey", id);
                    cv.put("online", true);
                    cv.put("serial_number", attributes.optString("sn"));

                    // Camera rows are upserted through a URI that ends in the device id, and they
                    // carry device_id_fkey on both paths.
                    int updateCam = cr.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, id), cv, null, null);
                    if (updateCam == 0) {
                        cv.put("device_id_fkey", id);
                        cr.insert(CamerasTable.CONTENT_URI, cv);
                    }

                    // Today's events are requested only when handleCamera reports an update and
                    // neither CameraUtils serial check matches. That request runs as a separate
                    // executor task.
                    boolean isUpdated = CameraResponse.handleCamera(id, singleCamera);
                    if (isUpdated && !CameraUtils.isEufyCam(serialNumber) && !CameraUtils.isKamiCam(serialNumber)) {
                        App.sMainExecutor.submit(() -> {
                            //Get the time zone.
                            String tz = null;
                            Cursor camera = cr.query(Uri.withAppendedPath(CamerasTable.CONTENT_URI, id), new String[]{"timezone_id"}, null, null, null);
                            if (camera != null) {
                                if (camera.moveToFirst()) {
                                    tz = camera.getString(camera.getColumnIndexOrThrow("timezone_id"));
                                }
                                camera.close();
                            }
                            // The start time is local midnight in the camera's stored timezone_id,
                            // or in the device default when none is stored. For example, at 15:42
                            // in that zone, the fields are reset to 00:00:00.000 of the same day.
                            // An unknown zone id makes TimeZone.getTimeZone fall back to GMT.
                            TimeZone timeZone = TextUtils.isEmpty(tz) ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
                            Calendar calendar = Calendar.getInstance(timeZone);
                            calendar.set(Calendar.HOUR_OF_DAY, 0);
                            calendar.set(Calendar.MINUTE, 0);
                            calendar.set(Calendar.SECOND, 0);
                            calendar.set(Calendar.MILLISECOND, 0);
                            long time = calendar.getTimeInMillis();
                            Date startDate = new Date(time);
                            // The end date is null, and only the first page returned is passed to
                            // handleEvents.
                            String firstPage = CameraRequest.getCameraEvents(id, startDate, null);
                            CameraResponse.handleEvents(cr, id, firstPage);

                            //Keep track for a while so we don't keep hitting it every few seconds
                            CameraViewHolder.sClipsChecked.put(id, System.currentTimeMillis());
                        });
                    }
                });
            } else {
                // New helix family and BatMini devices skip the helix user sync. Only BatMini and
                // CONNECT_PLUS_PRO_SC with a non-empty imei queue an M2M lookup of attached
                // cameras, passing the device timezone along.
                if (DeviceType.isNewHelixFamily(deviceType) || DeviceType.isBatMini(deviceType)) {
                    if ((DeviceType.isBatMini(deviceType) || (deviceType == DeviceType.CONNECT_PLUS_PRO_SC)) && !TextUtils.isEmpty(imei)) {
                        App.sMainExecutor.submit(() -> {
                            String camerasResponse = M2MRequest.getCamerasForDevice(imei);
                            M2MResponse.handleCamerasForDevice(camerasResponse, imei, id, timezone);
                        });
                    }
                } else {
                    //Update the updated field for all new helix users for this device.
                    ContentValues updateValues = new ContentValues();
                    // This is a mark-and-sweep. Every helix user of the device is marked not
                    // updated, handleHelixUsers marks each user it receives as updated, and the
                    // delete removes the rest. For example, with local users 1, 2 and 3 and a
                    // server list of 1 and 3, user 2 is deleted. An empty response removes them
                    // all.
                    updateValues.put("updated", false);
                    cr.update(HelixUsersTable.CONTENT_URI, updateValues, "device_id_fkey = ?", new String[]{id});

                    //Handle any changes and new users that may have been added.
                    handleHelixUsers(cr, id, AlulaRequest.getHelixUsers(id));

                    //Any helix user with updated = false need to be deleted here
                    cr.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0", new String[]{id});

                    //Update cancel confirmation for hidden helix partition
                    values.clear();
                    // Partition index 0 gets confirm_alarm from alarmVerification, and it is false
                    // when features is missing.
                    values.put("confirm_alarm", features != null && features.optBoolean("alarmVerification"));
                    cr.update(HelixPartitionsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index = ?", new String[]{id, String.valueOf(0)});
                }


                // Every non-camera device queues a fetch of its notification settings, whichever
                // branch above it took.
                App.sMainExecutor.submit(() -> {
                    String notifications = AlulaRequest.getDeviceNotifications(id);
                    handleDeviceNotifications(notifications);
                });
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Upserts one notification-settings row per entry in data, keyed by the entry id as _id,
     * through the NotificationsTable URI with "no_notice" appended. The per-event channel flags
     * are packed into one JSON string. An exception anywhere stops the remaining entries.
     */
    public static void handleDeviceNotifications(String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            // getJSONArray throws when data is missing, so such a response writes nothing.
            JSONArray data = o.getJSONArray("data");

            ContentResolver cr = App.getInstance().getContentResolver();
            Uri uri = Uri.withAppendedPath(NotificationsTable.CONTENT_URI, "no_notice");

            for (int ndx = 0; ndx < data.length(); ndx++) {
                JSONObject notifyObj = data.getJSONObject(ndx);
                String id = notifyObj.getString("id");
                JSONObject attr = notifyObj.getJSONObject("attributes");
                String deviceId = attr.getString("deviceId");

                ContentValues cv = new ContentValues();
                cv.put("device_id_fkey", deviceId);
                // device_type_id is the position within this response, so the first entry gets 0
                // and the second gets 1.
                cv.put("device_type_id", ndx);
                // desired_event and desired_push are reset to NULL, and event_type is always
                // SECURITY.
                cv.putNull("desired_event");
                cv.putNull("desired_push");
                cv.put("event_type", EventType.SECURITY.toString());

                //Create the event object.
                JSONObject event = new JSONObject();

                //Loop over all possible names.
                Iterator<String> keys = attr.keys();
                while (keys.hasNext()) {
                    //Get the name.
                    String name = keys.next();

                    //Check to see if we want to actually display this one.
                    NotificationEvent eventType = NotificationEvent.getFromValue(name);
                    // Every attribute key is tried as an event name, including keys like deviceId.
                    // Non-array values are then dropped by the null check below.
                    if (eventType.shouldHide()) {
                        continue;
                    }

                    //Create the name object.
                    JSONObject nameObj = new JSONObject();
                    nameObj.put("sms", false);
                    nameObj.put("push", false);
                    nameObj.put("email", false);

                    //Get values for this name.
                    JSONArray values = attr.optJSONArray(name);

                    if (values == null) {
                        continue;
                    }

                    //Loop over possible values for this name.
                    for (int vndx = 0; vndx < values.length(); vndx++) {
                        String value = values.getString(vndx);
                        // Only the text before the first underscore names the channel. For
                        // example, ["push_x","email"] yields
                        // {"sms":false,"push":true,"email":true}. A channel name outside the three
                        // defaults is added as its own key.
                        value = value.split("_")[0];
                        nameObj.put(value, true);
                    }

                    //Put the name.
                    event.put(name, nameObj);

                }

                cv.put("event", event.toString());

                int update = cr.update(uri, cv, "_id = ?", new String[]{id});
                // Only when the entry is new is it inserted, with insert errors ignored, and then
                // the rows flagged is_new=1 for that device are deleted. An entry that already
                // exists leaves those rows alone.
                if (update == 0) {
                    cv.put("_id", id);
                    try {
                        cr.insert(uri, cv);
                    } catch (Exception ignored) {
                    }
                    //Remove all local pre-defined notifications
                    cr.delete(uri, "device_id_fkey = ? AND is_new = 1", new String[]{deviceId});
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This method will take the response from a devices request
     * and insert or update each returned device in the database,
     * then follow the next page link if there is one.
     *
     * @param response The http response.
     */
    public static void handleDevices(final String response) {
        // Each device entry goes through the same steps as handleDevice, with continue in place of
        // return, so one bad entry does not stop the page.
        if (TextUtils.isEmpty(response)) {
            return;
        }

        ContentResolver cr = App.getInstance().getContentResolver();
        try {
            JSONObject o = new JSONObject(response);
            JSONArray data = o.optJSONArray("data");
            // An empty or missing data array returns before links is read, so paging stops at the
            // first empty page.
            if (data == null || data.length() == 0) {
                return;
            }

            for (int x = 0; x < data.length(); x++) {
                // Entries without an object or without attributes are skipped without touching the
                // database.
                JSONObject device = data.optJSONObject(x);
                if (device == null) {
                    continue;
                }

                JSONObject attributes = device.optJSONObject("attributes");
                if (attributes == null) {
                    continue;
                }

                //Id
                String id = device.optString("id");

                //Auto config
                int autoCfg = attributes.optInt("autoCfg", 10);

                //Program ID
                int programId = attributes.optInt("programId", 0);

                //Get device type.
                DeviceType deviceType = DeviceType.determineDeviceType(programId, autoCfg);

                //Check device type.
                if (deviceType == null) {
                    // An unsupported type deletes that one device row and moves on to the next
                    // entry.
                    cr.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, id), null, null);
                    continue;
                }

                //Friendly Name
                String friendlyName = attributes.optString("friendlyName");
                if (TextUtils.isEmpty(friendlyName) || "null".equalsIgnoreCase(friendlyName)) {
                    friendlyName = App.getInstance().getString(R.string.unnamed_system);
                }

                //Online
                boolean online = attributes.optBoolean("onlineStatus");

                //Create values object.
                ContentValues values = new ContentValues();
                values.put("suspended", false);
                values.put("auto_cfg", autoCfg);
                values.put("program_id", programId);
                values.put("versionId", attributes.optInt("versionId"));
                values.put("online", online);

                //MAC
                String mac = attributes.optString("mac");
                if ("null".equalsIgnoreCase(mac) || TextUtils.isEmpty(mac)) {
                    values.putNull("mac");
                } else {
                    values.put("mac", mac.toUpperCase());
                }

                //IMEI
                String imei = attributes.optString("imei");
                if ("null".equalsIgnoreCase(imei) || TextUtils.isEmpty(imei)) {
                    values.putNull("imei");
                } else {
                    values.put("imei", imei);
                }

                //IS CAMERA
                values.put("is_camera", attributes.optBoolean("isCamera"));

                //IS PANEL
                values.put("is_panel", attributes.optBoolean("isPanel"));

                //MEID
                String meid = attributes.optString("meid");
                if ("null".equalsIgnoreCase(meid) || TextUtils.isEmpty(meid)) {
                    values.putNull("meid");
                } else {
                    values.put("meid", meid);
                }

                //Timezone.
                String timezone = attributes.optString("timezone");

                //Common stuff
                values.put("name", friendlyName);
                values.put("timezone", timezone);
                values.put("push_enabled", attributes.optBoolean("pushNotificationEnabled"));
                //Serial number.
                String serialNumber = attributes.optString("sn");
                values.put("serial_number", serialNumber);

                //UI Settings
                JSONObject uiSettings = attributes.optJSONObject("uiSettings");
                if (uiSettings == null) {
                    uiSettings = new JSONObject();
                }
                values.put("ui_settings", uiSettings.toString());

                //Features
                JSONObject features = attributes.optJSONObject("featuresSelected");
                if (features == null) {
                    values.put("chat_messages", false);
                    values.put("home_automation", false);
                    values.put("interactive", false);
                    values.put("notifications", false);
                    values.put("cancel_confirm", false);
                    values.put("onvif_vid", false);
                    values.put("sms_enabled", false);
                } else {
                    values.put("chat_messages", features.optBoolean("alulaMessenger"));
                    values.put("home_automation", features.optBoolean("homeAutomation"));
                    values.put("interactive", features.optBoolean("interactiveServices"));
                    values.put("notifications", features.optBoolean("alarmNotifications"));
                    values.put("cancel_confirm", features.optBoolean("alarmVerification"));
                    values.put("onvif_vid", features.optBoolean("onvifVideoHub"));
                    values.put("sms_enabled", features.optBoolean("smsNotification"));
                }

                //Set values.
                Uri uri = Uri.withAppendedPath(DevicesTable.CONTENT_URI, id);
                // Upsert through the id-suffixed URI. device_id is added only for the insert.
                int update = cr.update(uri, values, null, null);
                if (update == 0) {
                    values.put("device_id", id);
                    cr.insert(DevicesTable.CONTENT_URI, values);
                }

                //Add hidden helix partition
                values.clear();
                values.put("device_id_fkey", id);
                cr.insert(HelixPartitionsTable.CONTENT_URI, values);

                //Get device users before we load camera users
                boolean isUser = AccountUser.getSelf().isAccountUser();
                if (isUser || DeviceType.isNewHelixFamily(deviceType)) {
                    cr.delete(DeviceUsersTable.CONTENT_URI, "device_id_fkey = ?", new String[]{id});
                    handleAssociations(cr, AlulaRequest.getDeviceUsers(id));
                }

                //Finish getting related data.
                if (deviceType == DeviceType.CAMERA) {
                    // Camera follow-up runs on the executor, so later entries and pages are
                    // handled before that camera's info is fetched.
                    App.sMainExecutor.submit(() -> {
                        String singleCamera = CameraRequest.getInfo(id);
                        if (TextUtils.isEmpty(singleCamera)) {
                            //This is a "dead" camera so just remove it from the database.
                            cr.delete(Uri.withAppendedPath(DevicesTable.CONTENT_URI, id), null, null);
                            return;
                        }

                        ContentValues cv = new ContentValues();
                        cv.put("device_id_fkey", id);
                        cv.put("online", true);
                        cv.put("serial_number", attributes.optString("sn"));

                        int updateCam = cr.update(Uri.withAppendedPath(CamerasTable.CONTENT_URI, id), cv, null, null);
                        if (updateCam == 0) {
                            cv.put("device_id_fkey", id);
                            cr.insert(CamerasTable.CONTENT_URI, cv);
                        }

                        boolean isUpdated = CameraResponse.handleCamera(id, singleCamera);
                        if (isUpdated && !CameraUtils.isEufyCam(serialNumber) && !CameraUtils.isKamiCam(serialNumber)) {
                            App.sMainExecutor.submit(() -> {
                                //Get the time zone.
                                String tz = null;
                                Cursor camera = cr.query(Uri.withAppendedPath(CamerasTable.CONTENT_URI, id), new String[]{"timezone_id"}, null, null, null);
                                if (camera != null) {
                                    if (camera.moveToFirst()) {
                                        tz = camera.getString(camera.getColumnIndexOrThrow("timezone_id"));
                                    }
                                    camera.close();
                                }
                                TimeZone timeZone = TextUtils.isEmpty(tz) ? TimeZone.getDefault() : TimeZone.getTimeZone(tz);
                                Calendar calendar = Calendar.getInstance(timeZone);
                                calendar.set(Calendar.HOUR_OF_DAY, 0);
                                calendar.set(Calendar.MINUTE, 0);
                                calendar.set(Calendar.SECOND, 0);
                                calendar.set(Calendar.MILLISECOND, 0);
                                long time = calendar.getTimeInMillis();
                                Date startDate = new Date(time);
                                String firstPage = CameraRequest.getCameraEvents(id, startDate, null);
                                CameraResponse.handleEvents(cr, id, firstPage);

                                //Keep track for a while so we don't keep hitting it every few seconds
                                CameraViewHolder.sClipsChecked.put(id, System.currentTimeMillis());
                            });
                        }
                    });
                } else {
                    if (DeviceType.isNewHelixFamily(deviceType) || DeviceType.isBatMini(deviceType)) {
                        if ((DeviceType.isBatMini(deviceType) || (deviceType == DeviceType.CONNECT_PLUS_PRO_SC)) && !TextUtils.isEmpty(imei)) {
                            App.sMainExecutor.submit(() -> {
                                String camerasResponse = M2MRequest.getCamerasForDevice(imei);
                                M2MResponse.handleCamerasForDevice(camerasResponse, imei, id, timezone);
                            });
                        }
                    } else {
                        //Update the updated field for all new helix users for this device.
                        ContentValues updateValues = new ContentValues();
                        // Same mark-and-sweep as in handleDevice. The three steps must stay in
                        // this order, or users that are still valid would be deleted, or stale
                        // ones kept.
                        updateValues.put("updated", false);
                        cr.update(HelixUsersTable.CONTENT_URI, updateValues, "device_id_fkey = ?", new String[]{id});

                        //Handle any changes and new users that may have been added.
                        handleHelixUsers(cr, id, AlulaRequest.getHelixUsers(id));

                        //Any helix user with updated = false need to be deleted here
                        cr.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0", new String[]{id});

                        //Update cancel confirmation for hidden helix partition
                        values.clear();
                        values.put("confirm_alarm", features != null && features.optBoolean("alarmVerification"));
                        cr.update(HelixPartitionsTable.CONTENT_URI, values, "device_id_fkey = ? AND partition_index = ?", new String[]{id, String.valueOf(0)});
                    }


                    App.sMainExecutor.submit(() -> {
                        String notifications = AlulaRequest.getDeviceNotifications(id);
                        handleDeviceNotifications(notifications);
                    });
                }

            }

            //Check for more
            JSONObject links = o.optJSONObject("links");
            if (links != null) {
                String next = links.optString("next");
                if (!TextUtils.isEmpty(next) && !next.equalsIgnoreCase("null")) {
                    // One recursion per page. Each page's queued executor tasks may still be
                    // running when the next page starts.
                    String nextPage = AlulaRequest.handleNextLink(AlulaRequest.getBaseUrl() + next);
                    if (!TextUtils.isEmpty(nextPage)) {
                        handleDevices(nextPage);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes each helix user of deviceId and marks it updated=true for the caller's sweep. It also
     * adds a partition-0 membership row, records the user number on the matching DeviceUsersTable
     * link and converts the permission flags. When the link exists but has no panel index, it asks
     * the server to link the user. Paging follows links.next by recursion.
     */
    public static void handleHelixUsers(final ContentResolver cr, final String deviceId, final String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            JSONArray data = o.optJSONArray("data");
            // An empty or missing data array returns before links is read, so no later page is
            // fetched.
            if (data == null || data.length() == 0) {
                return;
            }

            for (int x = 0; x < data.length(); x++) {
                JSONObject helixObj = data.optJSONObject(x);
                String id = helixObj.optString("id");

                ContentValues values = new ContentValues();
                JSONObject attr = helixObj.optJSONObject("attributes");
                if (attr == null) {
                    continue;
                }

                String userId = attr.optString("userId");

                // fobNumber is 1-based and stored 0-based: 1 becomes 0, and a missing value
                // (optInt 0) becomes -1.
                int fobIndex = attr.optInt("fobNumber") - 1;
                values.put("fob_index_fkey", fobIndex);

                int userNumber = attr.optInt("number");
                values.put("user_number", userNumber);

                //See if we need to link this user
                Cursor linkOnly = cr.query(DeviceUsersTable.CONTENT_URI,
                        new String[]{"_id", "panel_user_index"},
                        "device_id_fkey = ? AND user_id_fkey = ?",
                        new String[]{deviceId, userId}, null);
                // Only a link that exists locally but has an empty panel_user_index triggers
                // linkUser, which sends the device-user id and this user number to the server.
                if (linkOnly != null) {
                    if (linkOnly.moveToFirst()) {
                        String panelUserIndex = linkOnly.getString(linkOnly.getColumnIndexOrThrow("panel_user_index"));
                        if (TextUtils.isEmpty(panelUserIndex)) {
                            String deviceUserId = linkOnly.getString(linkOnly.getColumnIndexOrThrow("_id"));
                            AlulaRequest.linkUser(deviceUserId, userNumber);
                        }
                    }
                    linkOnly.close();
                }

                values.put("device_id_fkey", deviceId);

                String pin = attr.optString("pin");
                if (TextUtils.isEmpty(pin)) {
                    values.putNull("user_pin");
                } else {
                    // A non-empty PIN is stored only in encrypted form, and an empty one becomes
                    // NULL.
                    values.put("user_pin", EncryptionManager.encrypt(pin));
                }

                // This flag is the mark that keeps the row through the caller's delete of updated
                // = 0 rows.
                values.put("updated", true);

                int update = cr.update(HelixUsersTable.CONTENT_URI, values, "_id = ?", new String[]{id});
                if (update == 0) {
                    values.put("_id", id);
                    try {
                        // Insert failures are swallowed, so one row that cannot be inserted does
                        // not stop the rest of the page.
                        cr.insert(HelixUsersTable.CONTENT_URI, values);
                    } catch (Exception ignored) {
                    }
                }

                //Take care of the table for all devices, which handles partitions.
                values.clear();
                values.put("device_id_fkey", deviceId);
                values.put("user_number_fkey", userNumber);
                values.put("partition_index_fkey", 0);
                // Every user is added to partition 0 on each sync, with no check for an existing
                // row.
                cr.insert(HelixUserPartitionsTable.CONTENT_URI, values);

                /*
        Update DeviceUsersTable
         */
                values.clear();
                values.put("panel_user_index", userNumber);
                // The local link gets panel_user_index set to the user number whether or not it
                // had one. For example, user number 4 makes the link read 4 even before the
                // server-side link completes.
                cr.update(DeviceUsersTable.CONTENT_URI, values, "device_id_fkey = ? AND user_id_fkey = ?", new String[]{deviceId, userId});

                //Convert the helix user permissions.
                convertHelixUsers(cr, deviceId, userNumber, attr);
            }

            //Check for more
            JSONObject links = o.optJSONObject("links");
            if (links != null) {
                String next = links.optString("next");
                if (!TextUtils.isEmpty(next) && !next.equalsIgnoreCase("null")) {
                    String nextPage = AlulaRequest.handleNextLink(AlulaRequest.getBaseUrl() + next);
                    if (!TextUtils.isEmpty(nextPage)) {
                        handleHelixUsers(cr, deviceId, nextPage);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the permission booleans of one helix user onto its HelixUserConfigurationsTable row for
     * partition 0. The row is upserted by device, partition and user number.
     */
    private static void convertHelixUsers(final ContentResolver cr, final String deviceId, int userNumber, JSONObject users) {
        if (users == null) {
            return;
        }

        ContentValues values = new ContentValues();
        // Levels 1 to 5 accept either the numbered key or the named one. For example,
        // {"allowStay":true} sets arm_level_2, and {"allowLevel2":false,"allowStay":false} leaves
        // it false. Levels 6 to 8 read only the numbered keys.
        values.put("arm_level_1", users.optBoolean("allowLevel1") || users.optBoolean("allowDisarm"));
        values.put("arm_level_2", users.optBoolean("allowLevel2") || users.optBoolean("allowStay"));
        values.put("arm_level_3", users.optBoolean("allowLevel3") || users.optBoolean("allowNight"));
        values.put("arm_level_4", users.optBoolean("allowLevel4") || users.optBoolean("allowAway"));
        values.put("arm_level_5", users.optBoolean("allowLevel5") || users.optBoolean("allowAllOff"));
        values.put("arm_level_6", users.optBoolean("allowLevel6"));
        values.put("arm_level_7", users.optBoolean("allowLevel7"));
        values.put("arm_level_8", users.optBoolean("allowLevel8"));
        values.put("bypass_zones", users.optBoolean("authBypassZones"));
        values.put("edit_user_creds", users.optBoolean("authEditUserCredentials"));
        // Both edit_user_creds and manage_users come from authEditUserCredentials.
        values.put("manage_users", users.optBoolean("authEditUserCredentials"));
        // control_chimes does not come from the JSON. It mirrors whether the signed-in user is an
        // account user, so every helix user of the device gets the same value.
        values.put("control_chimes", AccountUser.getSelf().isAccountUser());
        // Any one of authMaster, authInstaller or authDealer makes the user a master user.
        values.put("master_user", (users.optBoolean("authMaster") || users.optBoolean("authInstaller") || users.optBoolean("authDealer")));
        values.put("system_test", users.optBoolean("authSystemTest"));

        int update = cr.update(HelixUserConfigurationsTable.CONTENT_URI,
                values, "device_id_fkey = ? AND partition_index_fkey = ? AND user_number_fkey = ?",
                new String[]{deviceId, String.valueOf(0), String.valueOf(userNumber)});
        // The insert path adds the three key columns, which the update only used in its selection.
        if (update == 0) {
            values.put("device_id_fkey", deviceId);
            values.put("partition_index_fkey", 0);
            values.put("user_number_fkey", userNumber);

            cr.insert(HelixUserConfigurationsTable.CONTENT_URI, values);
        }
    }

    /**
     * Copies the three phone fields from data.attributes onto the existing UsersTable row for
     * userId. It only updates, so a missing row means nothing is stored.
     */
    public static void handlePhones(ContentResolver cr, String userId, String response) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            JSONObject attributes = o.optJSONObject("data").optJSONObject("attributes");

            String phonePriContact = attributes.optString("phonePriContact");
            String phoneSecContact = attributes.optString("phoneSecContact");
            String cellText = attributes.optString("cellText");

            ContentValues cv = new ContentValues();
            if (TextUtils.isEmpty(phonePriContact) || phonePriContact.equals("null")) {
                cv.putNull("prime_phone");
            } else {
                cv.put("prime_phone", phonePriContact);
            }
            if (TextUtils.isEmpty(phoneSecContact) || phoneSecContact.equals("null")) {
                cv.putNull("second_phone");
            } else {
                cv.put("second_phone", phoneSecContact);
            }
            if (TextUtils.isEmpty(cellText) || cellText.equals("null")) {
                cv.putNull("cell_phone");
            } else {
                cv.put("cell_phone", cellText);
            }

            cr.update(UsersTable.CONTENT_URI, cv, "api_id = ?", new String[]{userId});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to creating a PIN-only user, which arrives under result rather than data.
     * It inserts the user row and then refreshes this device's links and helix users. It returns
     * true once all of that completes, and false for an empty response, no result object or any
     * exception.
     */
    public static boolean handlePinOnlyUser(ContentResolver cr, String deviceId, final String response) {
        if (TextUtils.isEmpty(response)) {
            return false;
        }

        try {
            JSONObject obj = new JSONObject(response);
            JSONObject result = obj.optJSONObject("result");

            if (result != null) {
                String apiId = result.optString("id");

                ContentValues values = new ContentValues();
                // These fields are stored raw without the empty/"null" checks used elsewhere, so a
                // JSON null is stored as the text "null".
                values.put("api_id", apiId);
                values.put("user", result.optString("username"));
                values.put("email", result.optString("email"));
                values.put("first_name", result.optString("nameFirst"));
                values.put("last_name", result.optString("nameLast"));
                int userType = result.optInt("uType");
                if ((userType & 0x20) == 32) {
                    userType = 32;
                }
                values.put("user_type", userType);
                values.put("user_type_alt", result.optString("userType"));
                values.put("parent_id", result.optString("parentId"));

                // This is a plain insert, with no update-first step as in the other user writers.
                cr.insert(UsersTable.CONTENT_URI, values);

                // Links are reloaded without first deleting the device's existing links, so links
                // missing from the response stay in place.
                handleAssociations(cr, AlulaRequest.getDeviceUsers(deviceId));

                // The helix user list is fetched before the mark step. The mark, handle and sweep
                // steps below then run back to back, and an empty list deletes every helix user of
                // the device.
                String helixUsers = AlulaRequest.getHelixUsers(deviceId);

                ContentValues notUpdated = new ContentValues();
                notUpdated.put("updated", false);
                cr.update(HelixUsersTable.CONTENT_URI, notUpdated, "device_id_fkey = ?", new String[]{deviceId});

                handleHelixUsers(cr, deviceId, helixUsers);

                //Delete Helix Users without updated = true
                cr.delete(HelixUsersTable.CONTENT_URI, "device_id_fkey = ? AND updated = 0", new String[]{deviceId});

                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Marks the signed-in user in UsersTable. First every row gets current=false, then the row
     * whose api_id matches data.id is upserted with current=true and the dealer, parent and type
     * fields. An exception between the two writes leaves no row marked current.
     */
    public static void handleSelf(String response, String user) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        try {
            JSONObject o = new JSONObject(response);
            JSONObject obj = o.optJSONObject("data");
            if (obj == null) {
                return;
            }

            JSONObject attributes = obj.optJSONObject("attributes");
            if (attributes == null) {
                return;
            }

            ContentValues cv = new ContentValues();
            cv.put("current", false);
            ContentResolver cr = App.getInstance().getContentResolver();
            // No selection is given, so this clears current on every row in the table.
            cr.update(UsersTable.CONTENT_URI, cv, null, null);

            String apiId = obj.optString("id");
            String dealerId = attributes.optString("dealerId");
            String parentId = attributes.optString("parentId");

            // The same values object is reused, and current is overwritten from false to true.
            // dealerId and parentId are stored raw, including "" or "null".
            cv.put("dealer_id", dealerId);
            cv.put("parent_id", parentId);
            cv.put("current", true);

            int userType = attributes.optInt("uType");
            if ((userType & 0x20) == 32) {
                userType = 32;
            }
            cv.put("user_type", userType);
            cv.put("user_type_alt", attributes.optString("userType"));

            //Username.
            if (!TextUtils.isEmpty(user)) {
                // The username is only set when the caller passes one, so an update otherwise
                // keeps the stored user column.
                cv.put("user", user);
            }

            // If no row has this api_id, the insert adds it along with the fields above.
            int update = cr.update(UsersTable.CONTENT_URI, cv, "api_id = ?", new String[]{apiId});
            if (update == 0) {
                cv.put("api_id", apiId);
                cr.insert(UsersTable.CONTENT_URI, cv);
            }

            AccountUser.forceReload();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the refresh response into the shared HTTP client's Token and saves it to cache. It
     * returns false when the token is expired or cannot be refreshed, and the new token state is
     * still cached in that case. Otherwise the web socket is handed the new access token if it is
     * connected, or told to connect, and the method returns true.
     */
    public static boolean handleTokenRefresh(String response) {

        if (TextUtils.isEmpty(response)) {
            return false;
        }

        try {
            JSONObject json = new JSONObject(response);
            Token token = SharedHttpClient.getInstance().getToken();
            token.processJSONObject(json);
            token.saveToCache();

            //If the refresh token is no longer valid.
            if (token.isExpired() || !token.isRefreshable()) {
                return false;
            }

            // A live socket only needs the new access token. A closed one is opened, and no token
            // is passed here.
            if (SharedWebSocket.getInstance().isConnected()) {
                AlulaRequest.refreshSocketAccessToken(token.getAccessToken());
            } else {
                SharedWebSocket.getInstance().connect();
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Reads only the links object of the response. When next is present, the following page is
     * fetched on App.sMainExecutor and passed back to this method, so pages are walked one queued
     * task at a time and the first call returns before any later page arrives.
     */
    public static void handleZoneAliases(final ContentResolver resolver, final String response, final String deviceId, boolean noLooping) {
        if (TextUtils.isEmpty(response)) {
            return;
        }

        //Check the links object for the next URL.
        try {
            JSONObject json = new JSONObject(response);
            JSONObject links = json.optJSONObject("links");

            if (links != null) {
                String next = links.optString("next");
                if (!TextUtils.isEmpty(next) && !next.equalsIgnoreCase("null")) {
                    final String nextLink = AlulaRequest.getBaseUrl() + next;
                    // nextLink is built before submit so the lambda captures a final value. An
                    // empty nextPage ends the chain at the isEmpty check of the next call.
                    App.sMainExecutor.submit(() -> {
                        String nextPage = AlulaRequest.handleNextLink(nextLink);
                        handleZoneAliases(resolver, nextPage, deviceId, false);
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
