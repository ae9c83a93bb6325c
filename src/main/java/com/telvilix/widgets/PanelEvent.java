/*
 * Holds one panel event parsed from either of two JSON layouts. inflateAlula reads a timestamp
 * string and signal fields, while inflateM2M reads a millisecond timestamp and maps a numeric
 * camera event type to a category. Both fill the same fields, so the getters, hasVideo and
 * toString behave alike afterward. Identity rests on the id alone. The clip id arrives separately
 * through setClipId, and together with the category it decides hasVideo.
 */
package com.telvilix.widgets;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Objects;
import java.util.TimeZone;

import org.json.JSONObject;

public class PanelEvent {
    private static final String TAG = "PanelEvent";

    private String mClipId;
    private Date mDateEntered;
    private String mDateString;
    private String mEventDescription;
    private String mId;
    private int mPartition;
    private String mUserZoneAlias;
    private int mUserZoneNumber;
    private String mUserZoneType;

    /**
     * Shared by every instance. The pattern ends in a literal 'Z' rather than a zone letter, so
     * the GMT zone set below is what makes parsed and formatted times UTC.
     */
    private static final SimpleDateFormat sDateFormatter;

    static {
        sDateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        sDateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
    }

    /**
     * Only mId counts, so two events with the same id are equal whatever their other fields. Two
     * events with null ids are also equal, and hashCode below matches this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PanelEvent that = (PanelEvent) o;
        return Objects.equals(mId, that.mId);
    }

    public String getClipId() {
        return mClipId;
    }

    public Date getDateEntered() {
        return mDateEntered;
    }

    public String getDateString() {
        return mDateString;
    }

    public String getEventDescription() {
        return mEventDescription;
    }

    public String getId() {
        return mId;
    }

    public int getPartition() {
        return mPartition;
    }

    public String getUserZoneAlias() {
        return mUserZoneAlias;
    }

    public int getUserZoneNumber() {
        return mUserZoneNumber;
    }

    public String getUserZoneType() {
        return mUserZoneType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mId);
    }

    /**
     * True only when the category allows video and a non-empty clip id has been supplied through
     * setClipId; neither inflate method sets the clip id.
     */
    public boolean hasVideo() {
        return shouldHaveVideo() && !TextUtils.isEmpty(mClipId);
    }

    /**
     * Matches case-insensitively, so the "Snapshot" and "Trigger" categories written by inflateM2M
     * pass, as would lowercase values.
     */
    public boolean shouldHaveVideo() {
        String category = mUserZoneType;

        return "snapshot".equalsIgnoreCase(category) || "trigger".equalsIgnoreCase(category);
    }

    /**
     * Returns false when dateEntered is missing, blank or unparsable. In the unparsable case
     * mDateString has already been overwritten, while mId and the other fields keep their old
     * values.
     */
    public boolean inflateAlula(String id, JSONObject json) {
        String date = json.optString("dateEntered", "").trim();

        if (TextUtils.isEmpty(date)) {
            return false;
        }

        mDateString = date;

        try {
            mDateEntered = sDateFormatter.parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

        mId = id;
        mEventDescription = json.optString("signalEventDescription");

        // A missing or blank signalPartition becomes 0. A non-numeric one makes Integer.parseInt
        // throw NumberFormatException out of this method after the id, date and description are
        // already set.
        String partitionAsString = json.optString("signalPartition", "").trim();

        if (TextUtils.isEmpty(partitionAsString)) {
            mPartition = 0;
        } else {
            mPartition = Integer.parseInt(partitionAsString);
        }

        mUserZoneType = json.optString("signalUserZoneType");
        mUserZoneAlias = json.optString("signalUserZoneAlias");
        mUserZoneNumber = json.optInt("signalUserZone", 0);

        return true;
    }

    /**
     * mId is set before the check, so it changes even when false is returned. optLong yields 0 for
     * a missing SetTime, which passes the check and is kept as 0 ms.
     */
    public boolean inflateM2M(String id, JSONObject json) {
        mId = id;

        long dateEntered = json.optLong("SetTime");

        if (dateEntered < 0) {
            return false;
        }

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTimeInMillis(dateEntered);
        mDateEntered = calendar.getTime();
        mDateString = sDateFormatter.format(mDateEntered);
        mEventDescription = json.optString("Message");

        // For example, CameraEventType 1 gives "Snapshot" and 2 gives "Trigger". 0, a missing
        // value or any other number falls through default into case 0 and gives "None", which
        // shouldHaveVideo rejects.
        int type = json.optInt("CameraEventType", 0);
        String category;

        switch (type) {
            default:
            case 0:
                category = "None";
                break;
            case 1:
                category = "Snapshot";
                break;
            case 2:
                category = "Trigger";
                break;
        }

        mUserZoneType = category;
        mUserZoneNumber = 0;
        // The alias is the raw millisecond value as text, so SetTime 1500 gives "1500"; the zone
        // number is fixed at 0 for this source.
        mUserZoneAlias = String.valueOf(dateEntered);

        return true;
    }

    public void setClipId(String clipId) {
        mClipId = clipId;
    }

    @Override
    public String toString() {
        return "PanelEvent {" +
            "mClipId: " + mClipId +
            ", mDateEntered: " + mDateEntered +
            ", mDateString: '" + mDateString + '\'' +
            ", mEventDescription: '" + mEventDescription + '\'' +
            ", mId: '" + mId + '\'' +
            ", mPartition: " + mPartition +
            ", mUserZoneAlias: '" + mUserZoneAlias + '\'' +
            ", mUserZoneNumber: " + mUserZoneNumber +
            ", mUserZoneType: '" + mUserZoneType + '\'' +
            '}';
    }
}
