/*
 * Static text helpers for device-name checks, time and duration formatting, and colored or bold
 * keyword spans in a TextView. The SimpleDateFormat-based methods treat their value as an epoch
 * timestamp in the default time zone. formatTimeHL, formatTimeMS and stringForTime instead treat
 * theirs as a duration in milliseconds or seconds. The span builders mark only the first
 * occurrence of each keyword.
 */
package com.galnolor.esiotkit.p2p.util;

import android.annotation.SuppressLint;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Formatter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("SimpleDateFormat")
@SuppressWarnings("all")
public class StringUtils {

    /**
     * 判断设备名称是否符合规则：
     * 1.不能包含EMOJI
     * 2.只能包含a~z、A~Z、0~9、-、_、+、.@、'、*、#、()、&
     */
    public static boolean verifyDeviceName(String name) {
        // The + quantifier rejects an empty name. Characters outside the class, such as spaces,
        // emoji or non-ASCII letters, fail the match. A null name throws NullPointerException from
        // matcher().
        Pattern p = Pattern.compile("^[A-Za-z0-9-_+.@'*#()&]+$");
        Matcher m = p.matcher(name);
        return m.matches();
    }

    // 格式化为时分秒
    public static String formatTimeHMS(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
        // A new SimpleDateFormat is built on each call, and the long is formatted as epoch
        // milliseconds in the default time zone.
        return dateFormat.format(time);
    }

    // 格式化为时分
    public static String formatTimeHM(long time) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(time);
    }

    // 格式化日期
    public static String formatTimeAll(long timestamps, boolean hour24){
        return formatTimeAll(timestamps, hour24 ? "yyyy/MM/dd HH:mm:ss" : "yyyy/MM/dd hh:mm:ss", hour24);
    }

    // 格式化日期 自定义日期样式
    public static String formatTimeAll(long timestamps, String pattern, boolean hour24){
        SimpleDateFormat dateFormat;
        if (hour24) {
            dateFormat = new SimpleDateFormat(pattern);
        } else {
            // " a" adds the AM/PM marker in the default locale, so "hh:mm" becomes "hh:mm a" and
            // prints like "03:05 PM".
            dateFormat = new SimpleDateFormat(pattern + " a");
        }
        return dateFormat.format(timestamps);
    }


    // 格式化时间 小时和分钟 (XX:XX)
    public static String formatTimeHL(long alarmTime) {

        // Produces minutes:seconds from milliseconds. Zero or less, and anything under 1000 ms,
        // gives "00:00".
        if (alarmTime <= 0) return "00:00";

        long seconds = alarmTime / 1000;
        // Minutes are not wrapped into hours, so 6,000,000 ms gives "100:00".
        long minutes = seconds / 60;

        String minute = "";
        if (minutes == 0) {
            minute += "00";
        } else {
            minute += minutes;
        }
        // Pads single digits: 65,000 ms gives seconds 65, minutes 1 padded to "01" and pureSecond
        // 5 padded to "05", so the result is "01:05".
        if (minutes > 0 && minutes < 10) {
            minute = "0" + minute;
        }

        String sec = "";
        long pureSecond = seconds % 60;
        if (pureSecond == 0) {
            sec += "00";
        } else {
            sec += pureSecond;
        }

        if (pureSecond > 0 && pureSecond < 10) {
            sec = "0" + sec;
        }

        return minute + ":" + sec;
    }

    // 格式化时间 分钟秒 (XX:XX).
    public static String formatTimeMS(int duration) {
        if (duration <= 0) return "00:00";

        // duration is in seconds: 125 gives 2 and 5, printed "02:05". %02d only sets a minimum
        // width, so 6000 gives "100:00".
        Object[] args = {duration / 60, duration % 60};

        return String.format(Locale.ENGLISH, "%02d:%02d", args);
    }

    // byte[] 转为 String
    public static String byteArrayToStr(byte[] array) {
        if (array == null) return null;
        // Decodes with the platform default charset.
        return new String(array);
    }

    // mms => hh:mm:ss
    public static String stringForTime(int timeMs) {
        // Values of zero or less, or of one day (86,400,000 ms) or more, give "00:00".
        if (timeMs <= 0 || timeMs >= (1000 * 60 * 60 * 24)) {
            return "00:00";
        }
        int totalSeconds = timeMs / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        // For example, 3,725,000 ms gives totalSeconds 3725, hours 1, minutes 2 and seconds 5,
        // printed "1:02:05". Under an hour, 65,000 ms prints "01:05".
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        // A fresh StringBuilder on each call keeps earlier output out of the result.
        // Locale.ENGLISH in format() overrides the default locale, keeping the digits ASCII.
        Formatter mFormatter = new Formatter(stringBuilder, Locale.getDefault());
        if (hours > 0) {
            return mFormatter.format(Locale.ENGLISH, "%d:%02d:%02d", hours, minutes, seconds).toString();
        } else {
            return mFormatter.format(Locale.ENGLISH, "%02d:%02d", minutes, seconds).toString();
        }

    }

    /**
     * *********************************************************
     * 标注颜色的同时获取SpannableStringBuilder<br>
     * 1.用一个for循环拿到keywords需要标注颜色的起始位置,然后追加到SpannableStringBuilder里面<br>
     * 2.因为函数参数是两个keywords，所以要循环。如果标注的颜色是同一种颜色，然后这个函数可以只写<br>
     * 第二个参数，就不要例子keywords数组了。
     *
     * @param sb        源文本
     * @param keywords  关键字
     * @param textColor 颜色
     * @return
     */
    public static SpannableStringBuilder getStringBuilder(String sb, String[] keywords, int textColor) {
        // Returns null for empty text or a null keywords array. A null element in keywords throws
        // NullPointerException from indexOf.
        if (TextUtils.isEmpty(sb) || keywords == null) return null;
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        for (int i = 0; i < keywords.length; i++) {
            // indexOf finds only the first occurrence, so later repeats of a keyword stay
            // uncolored.
            int tempLocation = sb.indexOf(keywords[i]);
            if (tempLocation >= 0) {
                style.setSpan(new ForegroundColorSpan(textColor), tempLocation, tempLocation + keywords[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * *********************************************************
     * 标注颜色的同时获取SpannableStringBuilder<br>
     *
     * @param sb        源文本
     * @param keywords  关键字
     * @param textColor 颜色
     * @return
     */
    public static SpannableStringBuilder getStringBuilder(String sb, String keywords, int textColor) {
        if (TextUtils.isEmpty(sb) || keywords == null) return null;
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        int tempLocation = sb.indexOf(keywords);
        if (tempLocation >= 0) {
            // Unlike the array overloads, SPAN_INCLUSIVE_INCLUSIVE makes text later inserted at
            // either edge of the keyword take the color too.
            style.setSpan(new ForegroundColorSpan(textColor), tempLocation, tempLocation + keywords.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        return style;
    }

    /**
     * *********************************************************
     * 标注颜色的同时获取SpannableStringBuilder<br>
     * 1.用一个for循环拿到keywords需要标注颜色的起始位置,然后追加到SpannableStringBuilder里面<br>
     * 2.因为函数参数是两个keywords，所以要循环。如果标注的颜色是同一种颜色，然后这个函数可以只写<br>
     * 第二个参数，就不要例子keywords数组了。
     *
     * @param sb        源文本
     * @param keywords  关键字
     * @param textColor 颜色
     * @return
     */
    public static SpannableStringBuilder getStringBuilder(String sb, String[] keywords, int[] textColor) {
        if (TextUtils.isEmpty(sb) || keywords == null || textColor == null) return null;
        SpannableStringBuilder style = new SpannableStringBuilder(sb);
        for (int i = 0; i < keywords.length; i++) {
            int tempLocation = sb.indexOf(keywords[i]);
            if (tempLocation >= 0) {
                // Colors pair with keywords by index. If a keyword is found at an index past the
                // end of textColor, this throws ArrayIndexOutOfBoundsException.
                style.setSpan(new ForegroundColorSpan(textColor[i]), tempLocation, tempLocation + keywords[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return style;
    }

    /**
     * *********************************************************
     * 直接把SpannableStringBuilder加到TextView里面
     *
     * @param tv        TextView
     * @param sb        源文本
     * @param keywords  关键字
     * @param textColor 颜色
     */
    public static void setTextColor(TextView tv, String sb, String[] keywords, int[] textColor) {
        if (tv == null || TextUtils.isEmpty(sb) || keywords == null || textColor == null)
            return;
        // The guard repeats getStringBuilder's checks, so the builder passed to setText is never
        // null.
        tv.setText(getStringBuilder(sb, keywords, textColor));
    }

    public static boolean isTrimEmpty(String s) {
        // True only for a non-empty string made entirely of whitespace, such as "  "; null and ""
        // give false.
        return !TextUtils.isEmpty(s) && s.trim().isEmpty();
    }


    // 变量是正常的字符串和我的自定义占位符一起来组成我的自定义字符串.
    // 例：我的序列号：fdsfdsf 我的版本号：xxx 这需要字符串来拼接
    public static String getStringOfFormat(String formatString, Object... formatArgs) {
        String result = "";
        try {
            // Uses the default locale. A malformed format or a null formatString is caught and
            // yields "".
            result = String.format(formatString, formatArgs);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return "";
    }

    /**
     *  textview 变色及加粗
     * @param text    textview
     * @param str     文本
     * @param keyword 关键字
     * @param color   颜色
     */
    public static void setTxtColorChange(TextView text, String str, String keyword, int color) {
        // 有关键字
        if (str.contains(keyword)) {
            // Only the first occurrence of keyword is styled. A null str or keyword throws
            // NullPointerException from contains().
            SpannableStringBuilder sb = new SpannableStringBuilder(str);
            CharacterStyle cs = new ForegroundColorSpan(color);
            //调用方法setSpan()才能创建并应用样式
            int startIndex = str.indexOf(keyword);
            int endIndex = str.indexOf(keyword) + keyword.length();
            //Spanned.SPAN_EXCLUSIVE_EXCLUSIVE: 前后都不包括
            //Spanned.SPAN_EXCLUSIVE_INCLUSIVE: 前面不包括，后面包括
            //Spanned.SPAN_INCLUSIVE_EXCLUSIVE: 前面包括，后面不包括
            //Spanned.SPAN_INCLUSIVE_INCLUSIVE: 前后都包括
            sb.setSpan(cs, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            StyleSpan bss = new StyleSpan(Typeface.BOLD);
            // The bold span covers the same range as the color span, so the keyword is both
            // colored and bold.
            sb.setSpan(bss, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setText(sb);
        } else {
            text.setText(str);
        }
    }

}
