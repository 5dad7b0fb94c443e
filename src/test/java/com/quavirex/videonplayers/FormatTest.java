/*
 * Pins the boundaries of the two formatters: the timer's switch from m:ss to h:mm:ss at exactly
 * one hour, and the size's switch from bytes to KB, MB and GB at each power of 1024. Sizes come
 * from real temporary files.
 */
package com.quavirex.videonplayers;

import com.quavirex.videonplayers.adapter.Bluechip_Utilitiesdd;
import com.quavirex.videonplayers.utils.Utils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import static org.junit.Assert.assertEquals;

public class FormatTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void timerSwitchesToHoursAtOneHour() {
        Bluechip_Utilitiesdd utils = new Bluechip_Utilitiesdd();
        // 999 ms truncates to zero seconds, and minutes are not padded.
        assertEquals("0:00", utils.milliSecondsToTimer(999));
        assertEquals("1:05", utils.milliSecondsToTimer(65000));
        // One millisecond short of an hour still has zero hours, so the short form is used.
        assertEquals("59:59", utils.milliSecondsToTimer(3599999));
        assertEquals("1:00:00", utils.milliSecondsToTimer(3600000));
        assertEquals("1:02:05", utils.milliSecondsToTimer(3725000));
    }

    /**
     * setLength gives the file an exact length without writing data; the folder rule deletes it
     * after the test.
     */
    private String size(long length) throws IOException {
        File file = folder.newFile();
        try (RandomAccessFile out = new RandomAccessFile(file, "rw")) {
            out.setLength(length);
        }
        return Utils.getFileSize(file);
    }

    @Test
    public void fileSizeChangesUnitAt1024() throws IOException {
        // 1023 never enters the loop, so the unit stays at bytes and no decimal is printed.
        assertEquals("1023 B", size(1023));
        assertEquals("1.0 KB", size(1024));
        // 1536 / 1024 = 1.5, printed with one decimal.
        assertEquals("1.5 KB", size(1536));
        assertEquals("1.0 MB", size(1024 * 1024));
        assertEquals("1.0 GB", size(1024L * 1024 * 1024));
    }
}
