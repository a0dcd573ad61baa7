package com.zalsalin.beforemarriage.util;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class StringFormatUtils {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * Two decimals, e.g. 800 gives "800.00".
     */
    public static String formatMoney(BigDecimal money) {
        return money.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatMoney(double money) {
        return formatMoney(BigDecimal.valueOf(money));
    }

    /**
     * A server time "yyyy-MM-dd HH:mm:ss" as 刚刚, x分钟前, x小时前 or x天前, and as its day once it is
     * a week old. A time that does not parse is returned as it is.
     */
    public static String formatPrettyTime(String time) {
        Date date = parse(time, "yyyy-MM-dd HH:mm:ss");
        if (date == null) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff < MINUTE) {
            return "刚刚";
        } else if (diff < HOUR) {
            return diff / MINUTE + "分钟前";
        } else if (diff < DAY) {
            return diff / HOUR + "小时前";
        } else if (diff < 7 * DAY) {
            return diff / DAY + "天前";
        }
        return formatDate(date.getTime());
    }

    /**
     * e.g. "2026年12月18日".
     */
    public static String formatDateChina(long millis) {
        return new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA).format(new Date(millis));
    }

    /**
     * The day as the server takes it, "yyyy-MM-dd".
     */
    public static String formatDateDay(long millis) {
        return formatDate(millis);
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Parses a server day "yyyy-MM-dd" (trailing text is ignored); null when it does not parse.
     */
    public static Date parseDate(String day) {
        return parse(day, "yyyy-MM-dd");
    }

    private static Date parse(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
