/*
 * Reads the id, title, file path and duration of each external video into a list of
 * Bluechip_Video, in the order the provider returns for a title sort. A null cursor yields an
 * empty list.
 */
package com.quavirex.videonplayers.adapter;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;

public class Bluechip_Query {

    /**
     * The media store's videos, ordered by title. A null duration becomes "".
     */
    public static ArrayList<Bluechip_Video> getTrackList(Context context) {
        ArrayList<Bluechip_Video> videos = new ArrayList<>();
        // This column order fixes the indexes 0 to 3 read in the loop, so adding or reordering a
        // column means changing those getString calls too.
        String[] columns = {MediaStore.Video.Media._ID, MediaStore.Video.Media.TITLE,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
        Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                columns, null, null, MediaStore.Video.Media.TITLE);
        if (cursor == null) {
            return videos;
        }
        while (cursor.moveToNext()) {
            String duration = cursor.getString(3);
            videos.add(new Bluechip_Video(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    duration == null ? "" : duration));
        }
        cursor.close();
        return videos;
    }
}
