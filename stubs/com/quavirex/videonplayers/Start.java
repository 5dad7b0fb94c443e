package com.quavirex.videonplayers;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.mp4parser.IsoFile;
import org.mp4parser.boxes.iso14496.part12.MovieHeaderBox;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start under Robolectric, the app's host here: mvn test -Dtest=Start -Dvideos=DIR puts each
 * file of DIR into the media store stand-in, starts MainActivity and prints the rows it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        MediaStoreProvider.register();
        for (File file : new File(System.getProperty("videos", ".")).listFiles()) {
            if (file.isFile()) {
                String name = file.getName();
                int dot = name.lastIndexOf('.');
                MediaStoreProvider.addVideo(dot > 0 ? name.substring(0, dot) : name, file.getAbsolutePath(), duration(file));
            }
        }
        RecyclerView list = Robolectric.setupActivity(MainActivity.class).findViewById(R.id.recyclerView);
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println(((TextView) row.findViewById(R.id.tvVideoTitle)).getText() + "  "
                    + ((TextView) row.findViewById(R.id.tvVideoTime)).getText());
        }
    }

    /**
     * The duration in milliseconds from the MP4 header, "" where it can't be read.
     */
    private static String duration(File file) {
        try (IsoFile isoFile = new IsoFile(file)) {
            MovieHeaderBox header = isoFile.getMovieBox().getMovieHeaderBox();
            return String.valueOf(header.getDuration() * 1000 / header.getTimescale());
        } catch (Exception e) {
            return "";
        }
    }
}
