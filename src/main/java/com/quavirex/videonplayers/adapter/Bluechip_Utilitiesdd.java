/*
 * Turns a duration in milliseconds into a clock string, dropping any part of a second.
 */
package com.quavirex.videonplayers.adapter;

import java.util.Locale;

public class Bluechip_Utilitiesdd {

    /**
     * "m:ss", and "h:mm:ss" from one hour on: 65000 gives "1:05", 3725000 gives "1:02:05".
     */
    public String milliSecondsToTimer(long milliseconds) {
        // Integer division truncates: 999 gives 0 seconds and "0:00", and 3599999 gives 3599
        // seconds and "59:59".
        long seconds = milliseconds / 1000;
        long hours = seconds / 3600;
        // The % 60 keeps minutes below an hour: 3725 seconds is 62 minutes, reduced to 2 beside 1
        // hour.
        long minutes = seconds / 60 % 60;
        seconds %= 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds);
    }
}
