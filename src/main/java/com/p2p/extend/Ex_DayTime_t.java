/*
 * Converts between an 8-byte device date-time record and Java time values, and builds display
 * strings and file names from it. The record holds the year in bytes 0-1 (read and written through
 * Packet), then one byte each for month (1-based), day, weekday, hour, minute and second. An
 * instance decodes the record once in its constructor and turns its fields into milliseconds, read
 * either as UTC or as device-local time. Static helpers encode milliseconds back into the record,
 * format instants in GMT or the default zone, and extract and save a JPEG snapshot payload.
 */
package com.p2p.extend;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

//--------------------------------------------------------------------------------------------------
public class Ex_DayTime_t {

    private short year;
    private byte month;
    private byte day;
    private byte wday;
    private byte hour;
    private byte minute;
    private byte second;

    /**
     * Display pattern with four spaces between date and time.
     */
    public static String EVENT_LIST_DATE_FORMAT = "yyyy/MM/dd    HH:mm:ss";

    public static String EVENT_LIST_LOG_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    public static String EVENT_DATE_FORMAT = "yyyyMMddHHmmss";

    public static String EXPIRY_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    /**
     * The a adds an AM/PM marker, which is printed in English because formatters here use
     * Locale.US.
     */
    public static String EXPIRY_DATE_FORMAT_ABUS = "yyyy-MM-dd HH:mm a";


    //----------------------------------------------------------------------------------------------
    public static Calendar getCalendar(boolean utc){
        // true gives a GMT calendar; false gives the device's default zone and locale.
        if(utc){
            return Calendar.getInstance(getTimeZone(true));
        }else {
            //Return Default Calendar.
            return Calendar.getInstance();
        }
    }


    /**
     * data must hold at least 8 bytes, or indexing throws; the weekday byte is kept but never used
     * to compute times.
     */
    public Ex_DayTime_t(byte[] data){

        this.year = Packet.byteArrayToShort_Little(data, 0);
        this.month = data[2];
        this.day = data[3];
        this.wday = data[4];
        this.hour = data[5];
        this.minute = data[6];
        this.second = data[7];
    }

    //----------------------------------------------------------------------------------------------
    public boolean isExpire(){
        // The stored fields are read as device-local time; an event at exactly the current
        // millisecond is not expired.
        long eventTimeInMillis = getTimeInMillis(false);
        long nowTimeInMillis = getCalendar(false).getTimeInMillis();
        if(eventTimeInMillis < nowTimeInMillis){
            return true;
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    public long getTimeInMillis(boolean utc){
        return getTimeInMillis(utc, year, month, day, hour, minute, second);
    }

    //----------------------------------------------------------------------------------------------
    private static long getTimeInMillis(boolean utc, short x0, byte x1, byte x2, byte x3, byte x4, byte x5){

        // The calendar's zone decides how the field values map to an instant, so the same record
        // yields instants that differ by the zone offset for utc true and false.
        Calendar calendar = getCalendar(utc);
        // Calendar months are 0-based.
        calendar.set(x0, x1 - 1, x2, x3, x4, x5);
        // getInstance starts from the current time, so without this the result would carry the
        // current sub-second part.
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }


    //----------------------------------------------------------------------------------------------
    private String getFormatTime(boolean utc, String pattern) {
        // Only the instant is carried forward, so this calendar's default zone does not affect the
        // output; the formatter applies the zone.
        Calendar calendar = Calendar.getInstance();

        // Fields are turned into an instant and then formatted in the same zone, so the printed
        // digits match the stored fields (after Calendar's lenient normalisation of out-of-range
        // values).
        calendar.setTimeInMillis(getTimeInMillis(utc));

        return getFormatTime(utc, calendar.getTime(), pattern);
    }

    //----------------------------------------------------------------------------------------------
    public String getExpiryDateFormatTime(){
        // always local time.
        return getFormatTime(false, EXPIRY_DATE_FORMAT);
    }

    //----------------------------------------------------------------------------------------------
    public String getFormatDate() {
        // UTC on both sides, so this prints the stored fields as they are, in the event-list
        // pattern.
        return getFormatTime(true, EVENT_LIST_DATE_FORMAT);
    }

    //----------------------------------------------------------------------------------------------
    /**
     * @param timeInMillis - UTC time in milliseconds
     */
    public static byte[] parseContent(long timeInMillis) {

        // Zero is treated as "no time" and gives eight zero bytes rather than the encoded epoch.
        if (timeInMillis == 0) {
            return new byte[8];
        }

        // The "gmt" id resolves to the GMT zone, so the fields produced are UTC wall-clock values.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("gmt"));
        calendar.setTimeInMillis(timeInMillis);

        // MONTH is 0-based, so +1 matches the record's 1-based month; DAY_OF_WEEK is Calendar's 1
        // (Sunday) to 7 (Saturday).
        return parseContent(calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH) + 1,
                calendar.get(Calendar.DAY_OF_MONTH),
                calendar.get(Calendar.DAY_OF_WEEK),
                calendar.get(Calendar.HOUR_OF_DAY),
                calendar.get(Calendar.MINUTE),
                calendar.get(Calendar.SECOND));
    }

    //----------------------------------------------------------------------------------------------
    public static byte[] parseContent(int year, int month, int day, int wday, int hour, int minute, int second) {
        byte[] timeBytes = new byte[8];
        // Year goes to bytes 0-1 through Packet; every other field is narrowed to one byte.
        System.arraycopy(Packet.shortToByteArray_Little((short) (year)), 0, timeBytes, 0, 2);
        timeBytes[2] = (byte)month;
        timeBytes[3] = (byte)day;
        timeBytes[4] = (byte)wday;
        timeBytes[5] = (byte)hour;
        timeBytes[6] = (byte)minute;
        timeBytes[7] = (byte)second;

        return timeBytes;
    }

    //----------------------------------------------------------------------------------------------
    public static byte[] parseContentSensorCam(int year, int month, int day, int hour, int minute, int second) {
        // Seven-byte layout with no weekday; the year is written low byte first, so 1000 (0x03E8)
        // becomes 0xE8 then 0x03.
        byte[] timeBytes = new byte[7];
        timeBytes[0] = (byte)(year & 0xff);
        timeBytes[1] = (byte)((year >> 8) & 0xff);
        timeBytes[2] = (byte)month;
        timeBytes[3] = (byte)day;
        timeBytes[4] = (byte)hour;
        timeBytes[5] = (byte)minute;
        timeBytes[6] = (byte)second;
        return timeBytes;
    }

    //----------------------------------------------------------------------------------------------
    public static long getEventTimeInMillis(byte[] eventTimeBytes) {
        // Index 4 (weekday) is skipped because the instant is fully set by the other fields; the
        // record is read as UTC.
        return getTimeInMillis(true,
                Packet.byteArrayToShort_Little(eventTimeBytes, 0),
                eventTimeBytes[2],
                eventTimeBytes[3],
                eventTimeBytes[5],
                eventTimeBytes[6],
                eventTimeBytes[7]);
    }

    //----------------------------------------------------------------------------------------------
    private static byte[] parseSnapshotRawData(byte[] data) {

        // The 32-bit size at offset 8 must equal the bytes after the 12-byte prefix; for example,
        // a 5012-byte array needs size 5000. A zero size also returns null.
        int imageSize = Packet.byteArrayToInt_Little(data, 8);
        if (imageSize == 0 || imageSize != data.length - 12) {
            return null;
        }

        byte[] jpgImages = new byte[data.length - 12];
        System.arraycopy(data, 12, jpgImages, 0, jpgImages.length);

        return jpgImages;
    }

    //----------------------------------------------------------------------------------------------
    public static byte[] getEventSnapshot(byte[] data) {
        return parseSnapshotRawData(data);
    }

    //----------------------------------------------------------------------------------------------
    public static boolean saveSnapshot(byte[] data, String sPathName) {
        // An invalid payload returns false before the file system is touched.
        byte[] SnapshotFile = parseSnapshotRawData(data);

        if (SnapshotFile == null) {
            return false;
        }

        boolean bDeleteExistingFile = false;
        boolean bCreateNewFile = false;
        File file = new File(sPathName);
        try {
            // An existing file is deleted and recreated; if deletion succeeded but recreation
            // failed, the method returns false. If deletion failed, the stream below overwrites
            // the file anyway.
            if (file.exists())
                bDeleteExistingFile = file.delete();
            if (bDeleteExistingFile) {
                bCreateNewFile = file.createNewFile();
            }
            if (bDeleteExistingFile && bCreateNewFile == false) {
                return false;
            }
            // The stream creates the file when it does not yet exist.
            FileOutputStream fos = new FileOutputStream(file);
            try {
                fos.write(SnapshotFile);
            } finally {
                fos.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    //----------------------------------------------------------------------------------------------
    public static String getSnapshotFileName(byte[] eventTimeBytes) {
        // A record shorter than 8 bytes gives null instead of throwing.
        if (eventTimeBytes.length < 8) {
            return null;
        }

        // The record is read as UTC, but the name below is formatted in local time.
        long timeInMillis = getEventTimeInMillis(eventTimeBytes);

        return getSnapshotFileName(timeInMillis);
    }

    //----------------------------------------------------------------------------------------------
    public static String getSnapshotFileName(long timeInMillis) {
        // Yields snapshot_ followed by 14 local date-time digits and .jpg.
        return "snapshot_" + getLocalFormatTime(timeInMillis, EVENT_DATE_FORMAT) + ".jpg";
    }

    //----------------------------------------------------------------------------------------------
    public static String getVideoFileName(long timeInMillis) {
        // Same stem as snapshot names, with no extension.
        return "video_" + getLocalFormatTime(timeInMillis, EVENT_DATE_FORMAT);
    }

    //----------------------------------------------------------------------------------------------
    public static String parseUtcToString(long timeInMillis, TimeZone fromTimeZone, String dateFormat) {
        // Only the instant reaches the formatter, which uses the default zone and US locale, so
        // the text shows local wall-clock time for timeInMillis.
        Calendar calendar = Calendar.getInstance(fromTimeZone);
        calendar.setTimeInMillis(timeInMillis);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.US);
        simpleDateFormat.setTimeZone(TimeZone.getDefault());
        return simpleDateFormat.format(calendar.getTime());
    }

    //----------------------------------------------------------------------------------------------
    public static String getLocalFormatTime(long timeInMillis) {
        return getLocalFormatTime(timeInMillis, EVENT_LIST_LOG_DATE_FORMAT);
    }

    //----------------------------------------------------------------------------------------------
    public static String getLocalFormatTime(long timeInMillis, String dateFormat) {
        // Local calendar only carries the instant; formatting with utc false gives device-local
        // text.
        Calendar calendar = getCalendar(false);
        calendar.setTimeInMillis(timeInMillis);
        return getFormatTime(false, calendar.getTime(), dateFormat);
    }

    //----------------------------------------------------------------------------------------------
    public static String getGmtFormatTime(long timeInMillis) {
        return getGmtFormatTime(timeInMillis, EVENT_LIST_LOG_DATE_FORMAT);
    }

    //----------------------------------------------------------------------------------------------
    public static String getGmtFormatTime(long timeInMillis, String dateFormat) {
        Calendar calendar = getCalendar(true);
        calendar.setTimeInMillis(timeInMillis);
        return getFormatTime(true, calendar.getTime(), dateFormat);
    }

    //----------------------------------------------------------------------------------------------
    public static long getGmtTimeInTimeInMillis(Calendar calendar) {
        // The instant is copied before the zone change, and changing a Calendar's zone keeps its
        // instant, so this returns the same milliseconds as calendar.
        Calendar gmtCal = Calendar.getInstance(TimeZone.getDefault());
        gmtCal.setTime(calendar.getTime());
        gmtCal.setTimeZone(TimeZone.getTimeZone("gmt"));
        return gmtCal.getTimeInMillis();
    }

    //----------------------------------------------------------------------------------------------
    private static String getFormatTime(boolean utc, Date date, String pattern) {
        // A new SimpleDateFormat per call, since instances of that class are not safe to share
        // across threads; Locale.US keeps digits and AM/PM markers in a fixed form.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.US);
        simpleDateFormat.setTimeZone(getTimeZone(utc));
        return simpleDateFormat.format(date);
    }

    //----------------------------------------------------------------------------------------------
    private static TimeZone getTimeZone(boolean utc) {
        // Shared zone choice: GMT for utc, otherwise the JVM default.
        return (utc) ? TimeZone.getTimeZone("gmt") : TimeZone.getDefault();
    }

    //----------------------------------------------------------------------------------------------
    public short getYear() {
        return year;
    }

    //----------------------------------------------------------------------------------------------
    public void setYear(short year) {
        this.year = year;
    }

    //----------------------------------------------------------------------------------------------
    public byte getMonth() {
        return month;
    }

    //----------------------------------------------------------------------------------------------
    public void setMonth(byte month) {
        this.month = month;
    }

    //----------------------------------------------------------------------------------------------
    public byte getDay() {
        return day;
    }

    //----------------------------------------------------------------------------------------------
    public void setDay(byte day) {
        this.day = day;
    }

    //----------------------------------------------------------------------------------------------
    public byte getWday() {
        return wday;
    }

    //----------------------------------------------------------------------------------------------
    public void setWday(byte wday) {
        this.wday = wday;
    }

    //----------------------------------------------------------------------------------------------
    public byte getHour() {
        return hour;
    }

    //----------------------------------------------------------------------------------------------
    public void setHour(byte hour) {
        this.hour = hour;
    }

    //----------------------------------------------------------------------------------------------
    public byte getMinute() {
        return minute;
    }

    //----------------------------------------------------------------------------------------------
    public void setMinute(byte minute) {
        this.minute = minute;
    }

    //----------------------------------------------------------------------------------------------
    public byte getSecond() {
        return second;
    }

    //----------------------------------------------------------------------------------------------
    public void setSecond(byte second) {
        this.second = second;
    }

}
