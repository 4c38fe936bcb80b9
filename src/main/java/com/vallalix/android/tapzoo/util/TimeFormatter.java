/*
 * Turns counts of minutes or seconds into readable English durations or clock strings, and offers
 * small number and blank-text helpers. formatSeconds hands anything of a minute or more to
 * formatMinutes.
 */
package com.vallalix.android.tapzoo.util;

import java.text.NumberFormat;

/**
 * Utility methods for formatting times in various forms.
 */
public class TimeFormatter {

    private static String pluralize(int x, String word) {
        // Adds an s for every count except exactly 1, including 0.
        return x != 1 ? word + 's' : word;
    }

    public static boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }

    public static String formatMinutes(int minutes) {
        String duration;
        if (minutes == 1) {
            duration = "1 minute";
        } else if (minutes < 60) {
            duration = minutes + " minutes";
        } else if (minutes < 1440) {
            // Example: 90 gives 1 hour with 30 left, so the result is "1 hour, 30 minutes"; an
            // exact hour count such as 120 gives just "2 hours".
            int hours = minutes / 60;
            minutes -= hours * 60;
            duration = hours + " " + pluralize(hours, "hour");
            if (minutes > 0) {
                duration += ", " + minutes + " " + pluralize(minutes, "minute");
            }
        } else if (minutes >= (24 * 60)) {
            // Only whole hours are kept after the days. Example: 1500 is 1 day with 60 left, so
            // the result is "1 day, 1 hour"; leftover minutes are dropped.
            int days = minutes / (24 * 60);
            duration = days + " " + pluralize(days, "day");
            minutes -= days * 60 * 24;
            if (minutes >= 60) {
                int hours = minutes / 60;
                duration += ", " + hours + " " + pluralize(hours, "hour");
            }
        } else {
            duration = null;
        }
        return duration;
    }

    public static String formatNumber(long value) {
        return NumberFormat.getIntegerInstance().format(value);
    }

    // For short times i.e. seconds
    public static String formatSeconds(long seconds) {
        // Leftover seconds are truncated. Example: 90 seconds becomes formatMinutes(1), which is
        // "1 minute".
        return seconds >= 60 ?
                formatMinutes((int) (seconds / 60)) : (seconds + (seconds != 1 ?
                " seconds" : " second"));
    }

    // The format shows H:MM:SS but omits the hour if it is zero.
    public static String formatClock(long totalSeconds) {
        long hours = totalSeconds / 3600;
        long minutes = totalSeconds - (hours * 60 * 60);
        minutes /= 60;
        long seconds = totalSeconds - (hours * 60 * 60) - (minutes * 60);

        String hourCode = "";
        if (hours > 0) {
            hourCode += hours + ":";
        }
        // Minutes are zero-padded only when an hour part is shown. Example: 3725 splits into 1, 2
        // and 5, giving "1:02:05", while 125 gives "2:05".
        String minuteCode = (hours > 0 && minutes < 10 ? hourCode + "0": hourCode) + "" + minutes + ":";
        return seconds < 10 ? minuteCode + "0" + seconds : minuteCode + seconds;
    }
}
