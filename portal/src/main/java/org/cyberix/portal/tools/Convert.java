package org.cyberix.portal.tools;

import org.cyberix.portal.core.PortalLanguage;

public final class Convert {
    public static String time(String cmd, long workTime, Object addInfo) {
        return "[" + cmd + "; time (ms) = " + workTime + "; " + addInfo + "].";
    }

    /**
     * Convert file size to str.
     *
     * @param bytes file size in bytes
     * @return file size in string
     */
    public static String bytesToStr(Long bytes) {
        int unit = 1024;
        if (bytes == null) {
            return "0";
        } else if (bytes < unit) {
            return String.valueOf(bytes);
        }

        int exp = (int) (Math.log(bytes) / Math.log(unit));
        char pre = "KMGTPE".charAt(exp - 1);

        return String.format("%.1f %s", bytes / Math.pow(unit, exp), pre);
    }

    /**
     * Convert count of seconds to str.
     *
     * @param seconds count of seconds
     * @param language language of the unit labels
     * @return time in string
     */
    public static String secondsToStr(Long seconds, PortalLanguage language) {
        if (seconds == null) {
            return "0";
        }
        int days = (int) seconds.longValue() / (3600 * 24);
        seconds -= days * (3600 * 24);
        int hours = (int) seconds.longValue() / 3600;
        seconds -= hours * (3600);
        int mins = (int) seconds.longValue() / 60;
        seconds -= mins * 60;
        int secs = seconds.intValue();

        String daysStr = " \u0434. ";
        String hoursStr = " \u0447. ";
        String minsStr = " \u043C\u0438\u043D. ";
        String secsStr = " \u0441\u0435\u043A. ";
        if (language == PortalLanguage.ENGLISH) {
            daysStr = " d. ";
            hoursStr = " h. ";
            minsStr = " min. ";
            secsStr = " sec. ";
        }

        return (days > 0 ? days + daysStr : "")
                + (hours > 0 ? hours + hoursStr : "")
                + (mins > 0 ? mins + minsStr : "") + (secs > 0 ? secs + secsStr
                : "");
    }

    /**
     * Normalizes mac address to the AA:BB:CC:DD:EE:FF format
     * @param mac - a mac address in []{':', '-'} format
     */
    public static String normalizeMac(String mac) {
        return mac.replaceAll("-", ":").toUpperCase();
    }

    /**
     * Don't let anyone instantiate this class.
     */
    private Convert() {
        throw new UnsupportedOperationException();
    }
}
