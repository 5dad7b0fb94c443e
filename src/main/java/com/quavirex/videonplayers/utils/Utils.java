package com.quavirex.videonplayers.utils;

import java.io.File;
import java.util.Locale;

public class Utils {

    /**
     * The file's size for a reader: bytes, or KB, MB or GB with one decimal (1536 gives "1.5 KB").
     */
    public static String getFileSize(File file) {
        String[] units = {"B", "KB", "MB", "GB"};
        double size = file.length();
        int unit = 0;
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        if (unit == 0) {
            return (long) size + " B";
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }
}
