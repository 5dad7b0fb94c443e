/*
 * Drives MainActivity end to end under Robolectric: each test fills a registered media store
 * provider with videos backed by temporary files, starts the activity, and checks the rows after
 * searching, the row menu's delete, rename, share and details actions, and tapping a card. start
 * sets the activity and list fields that rows and pick read, so it must run first. Each action is
 * followed by idle, since the filter and dialogs post work to loopers that Robolectric runs only
 * when asked.
 */
package com.quavirex.videonplayers;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.VideoView;

import com.quavirex.videonplayers.adapter.Bluechip_Query;
import com.quavirex.videonplayers.adapter.Bluechip_VideoListdd;
import com.quavirex.videonplayers.adapter.CustomListAdapter;
import com.quavirex.videonplayers.utils.PlayerActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.util.Arrays;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void registerMediaStore() {
        // Must come before start, because the activity queries the media store only once, in
        // onCreate.
        MediaStoreProvider.register();
    }

    private File video(String title, String duration) throws IOException {
        // The file stays empty unless a test writes to it; its name, the title plus ".mp4", is
        // what the details and rename checks expect.
        File file = folder.newFile(title + ".mp4");
        MediaStoreProvider.addVideo(title, file.getPath(), duration);
        return file;
    }

    private void start() {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = activity.findViewById(R.id.recyclerView);
        // Runs what the activity posted while starting before any row is read.
        idle();
    }

    /** Runs what the loopers hold, the search filter's own among them, then the main looper. */
    private static void idle() {
        // Background loopers such as the filter's worker post their results to the main looper, so
        // main is idled last to publish them.
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            shadowOf(looper).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Each shown row as "title time". */
    private String rows() {
        // Only laid-out child views count, so this lists the visible rows in order, not the
        // adapter's full data.
        String[] rows = new String[list.getChildCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = list.getChildAt(i);
            rows[i] = ((TextView) row.findViewById(R.id.tvVideoTitle)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tvVideoTime)).getText();
        }
        return Arrays.toString(rows);
    }

    private void pick(int row, int item) {
        // The popup is never clicked through its own UI; its listener is called directly with the
        // chosen item.
        list.getChildAt(row).findViewById(R.id.menu).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        idle();
    }

    /** Renames the first row's video to name through its rename dialog. */
    private void rename(String name) {
        pick(0, R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_text)).setText(name);
        dialog.findViewById(R.id.ok).performClick();
        idle();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsEachVideoWithItsTimeAndThumbnail() throws Exception {
        Bitmap thumbnail = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        ShadowMediaStore.setStubBitmapForThumbnails(thumbnail);
        video("Beach", "65000");
        video("alps", "");
        video("Zoo", "3725000");
        start();
        // The provider's SQLite sort compares titles case-sensitively, so "Zoo" comes before
        // "alps"; the empty duration is expected to show as "0:0".
        assertEquals("[Beach 1:05, Zoo 1:02:05, alps 0:0]", rows());
        ImageView image = list.getChildAt(0).findViewById(R.id.lvVideoImage);
        // Thumbnails load on the loader's own thread and post back to the main looper, so this
        // polls up to 200 times, 10 ms apart, idling each time to run the posted result.
        for (int i = 0; i < 200 && image.getDrawable() == null; i++) {
            Thread.sleep(10);
            idle();
        }
        // assertSame proves the stubbed bitmap itself reached the view.
        assertSame(thumbnail, ((BitmapDrawable) image.getDrawable()).getBitmap());
    }

    @Test
    public void tappingACardPlaysThatRowsFile() throws IOException {
        video("Alps", "1000");
        File beach = video("Beach", "2000");
        start();
        // Row 1 is Beach because of the title sort; PlayerActivity reads the row's "position"
        // extra against the static list orig.
        list.getChildAt(1).findViewById(R.id.cardView).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("video_folder", intent.getAction());
        PlayerActivity player = Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
        // PlayerActivity sets a bare VideoView as its content, so it is the first child of the
        // content frame.
        VideoView videoView = (VideoView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(beach.getPath(), shadowOf(videoView).getVideoPath());
    }

    @Test
    public void eachSearchLooksThroughAllVideos() throws IOException {
        video("Beach day", "1000");
        video("Beach night", "2000");
        video("Mountain", "3000");
        start();
        EditText search = activity.findViewById(R.id.search);
        // "BEACH" still matches both beach titles, so the search ignores case.
        search.setText("BEACH");
        idle();
        assertEquals("[Beach day 0:01, Beach night 0:02]", rows());
        search.setText("mount");
        idle();
        assertEquals("[Mountain 0:03]", rows());
        ((Bluechip_VideoListdd) list.getAdapter()).getFilter().filter(null);
        idle();
        assertEquals("[Beach day 0:01, Beach night 0:02, Mountain 0:03]", rows());
        // A second adapter over a fresh query checks that null after "night" restores its count to
        // all three.
        CustomListAdapter listAdapter = new CustomListAdapter(activity, Bluechip_Query.getTrackList(activity));
        listAdapter.getFilter().filter("night");
        idle();
        listAdapter.getFilter().filter(null);
        idle();
        assertEquals(3, listAdapter.getCount());
        search.setText("");
        idle();
        assertEquals("[Beach day 0:01, Beach night 0:02, Mountain 0:03]", rows());
    }

    @Test
    public void aVideoDeletedDuringASearchStaysGone() throws IOException {
        video("Alps", "1000");
        video("Beach", "2000");
        start();
        EditText search = activity.findViewById(R.id.search);
        // Deleting while a search hides Alps; clearing the search afterwards must not bring the
        // deleted Beach back.
        search.setText("beach");
        idle();
        pick(0, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        search.setText("");
        idle();
        assertEquals("[Alps 0:01]", rows());
    }

    @Test
    public void deleteAsksThenRemovesTheFileAndRow() throws IOException {
        File alps = video("Alps", "1000");
        video("Beach", "2000");
        start();
        pick(0, R.id.delete);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.this_will_delete_video), text(dialog, android.R.id.message));
        // The negative button keeps both the file and the row.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(alps.exists());
        assertEquals("[Alps 0:01, Beach 0:02]", rows());

        pick(0, R.id.delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertFalse(alps.exists());
        // The toast carries the deleted file's path.
        assertEquals("file Deleted :" + alps.getPath(), ShadowToast.getTextOfLatestToast());
        // The deleted path is also passed to the media scanner, which this shadow records.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(alps.getPath()));
        assertEquals("[Beach 0:02]", rows());
    }

    @Test
    public void renameShowsTheNameAndRenamesTheFile() throws IOException {
        File alps = video("Alps", "1000");
        File beach = video("Beach", "2000");
        start();
        pick(0, R.id.rename);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Alps", text(dialog, R.id.et_text));
        dialog.findViewById(R.id.cancel).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(alps.exists());

        // Renaming onto an existing file's name fails with a toast and leaves both files in place.
        rename("Beach");
        assertEquals("Couldn't Rename File", ShadowToast.getTextOfLatestToast());
        assertTrue(alps.exists() && beach.exists());

        rename("Holiday");
        assertFalse(alps.exists());
        assertTrue(new File(alps.getParent(), "Holiday.mp4").exists());
        assertEquals("File rename Successfully!", ShadowToast.getTextOfLatestToast());
        assertEquals("[Holiday 0:01, Beach 0:02]", rows());
        // The details dialog then shows the new path, so the rename updates the stored path as
        // well as the title.
        pick(0, R.id.detai);
        assertEquals(new File(alps.getParent(), "Holiday.mp4").getPath(), text(ShadowDialog.getLatestDialog(), R.id.path));
    }

    @Test
    public void shareSendsTheVideosContentUri() throws IOException {
        video("Alps", "1000");
        start();
        pick(0, R.id.share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("video/mp4", send.getType());
        // The stream is the media store content URI built from the video's id, not a file path.
        assertEquals(Uri.parse("content://media/external/video/media/" + Bluechip_VideoListdd.orig.get(0).getId()),
                send.getParcelableExtra(Intent.EXTRA_STREAM));

        // Renamed, so the new path has no media store row yet.
        rename("Holiday");
        pick(0, R.id.share);
        // No chooser is started; a toast reports the failure instead.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Couldn't Share File", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailsShowTheFilesFacts() throws IOException {
        File alps = video("Alps", "65000");
        try (FileOutputStream out = new FileOutputStream(alps)) {
            out.write(new byte[1536]);
        }
        // A fixed timestamp, formatted with the same DateFormat below, keeps the expected date
        // independent of the locale and time zone.
        alps.setLastModified(1700000000000L);
        video("Beach", "");
        start();
        pick(0, R.id.detai);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Alps.mp4", text(dialog, R.id.file_name));
        assertEquals(alps.getPath(), text(dialog, R.id.path));
        assertEquals(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(new Date(1700000000000L)),
                text(dialog, R.id.date_last_modified));
        // The 1536 bytes written above give "1.5 KB".
        assertEquals("1.5 KB", text(dialog, R.id.file_size));
        assertEquals("1:05", text(dialog, R.id.Duration));
        pick(1, R.id.detai);
        // Beach's empty duration shows as "0:0" in the dialog, as in its row.
        assertEquals("0:0", text(ShadowDialog.getLatestDialog(), R.id.Duration));
    }
}
