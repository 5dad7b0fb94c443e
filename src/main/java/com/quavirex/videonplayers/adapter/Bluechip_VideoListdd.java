/*
 * Shows a list of videos in a RecyclerView, narrows it by title through a Filter, and gives each
 * row a popup menu to delete, rename, share or show details, while tapping a row opens
 * PlayerActivity. Every row and every action reads the static orig list. The filter rebuilds orig
 * from mArrayList, and onBindViewHolder binds the row at a position in orig. The click handlers
 * keep that bound position and look it up in orig again when they fire.
 * getVideoContentUriFromFilePath turns a file path into a MediaStore content URI, which the share
 * action needs.
 */
package com.quavirex.videonplayers.adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.quavirex.videonplayers.R;
import com.quavirex.videonplayers.lazy.Bluechip_ImageLoader;
import com.quavirex.videonplayers.utils.PlayerActivity;
import com.quavirex.videonplayers.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * RecyclerView adapter for the video list. Every read and write goes through the static orig list,
 * the shown videos; mArrayList keeps the full list that each filter searches, and feeds getItemId.
 */
public class Bluechip_VideoListdd extends RecyclerView.Adapter<Bluechip_VideoListdd.ViewHolder> implements Filterable {
    /**
     * Created in the constructor and used in onBindViewHolder to draw each row's thumbnail, keyed
     * by the video's id.
     */
    Bluechip_ImageLoader imageLoader;
    private ArrayList<Bluechip_Video> mArrayList;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Turns a duration string in milliseconds into the timer text shown in the row and in the
     * details dialog.
     */
    private Bluechip_Utilitiesdd utils = new Bluechip_Utilitiesdd();
    /**
     * Holds the name after the last '/' of the path, set each time the rename dialog opens.
     */
    String currentFileName;
    /**
     * The field is static, so it is shared by every instance of this adapter, and the next
     * constructor call replaces it for all of them.
     */
    public static ArrayList<Bluechip_Video> orig;

    public Bluechip_VideoListdd(Context context, ArrayList<Bluechip_Video> arrayList) {
        this.context = context;
        mArrayList = arrayList;
        // The caller's list is kept by reference, not copied, so setItems and addItem also change
        // the caller's list until a filter replaces orig; remove_item always does.
        orig = arrayList;
        imageLoader = new Bluechip_ImageLoader(context, 50, false);
    }

    /**
     * Removes from orig and from the full list, and does not notify; the caller must refresh the view.
     */
    public void remove_item(int position) {
        // orig.remove returns the removed video, which is then taken out of the full list by
        // equality (its first match). A position outside orig throws IndexOutOfBoundsException.
        mArrayList.remove(orig.remove(position));
    }

    @Override
    public long getItemId(int position) {
        // Looks up the full-list entry at this position in orig, so the id is its index among the
        // shown rows, or -1 if it is filtered out. With full [A,B,C] and orig [C], getItemId(2)
        // gives 0 and getItemId(0) gives -1.
        return orig != null ? orig.indexOf(mArrayList.get(position)) : position;
    }

    @Override
    public Filter getFilter() {
        // Each call returns a new Filter. performFiltering runs on a worker thread and
        // publishResults runs on the UI thread.
        return new Filter() {
            @Override
            protected Filter.FilterResults performFiltering(CharSequence constraint) {
                Filter.FilterResults oReturn = new Filter.FilterResults();
                ArrayList<Bluechip_Video> results = new ArrayList<>();

                // Falls back to the full list when the static orig was never set.
                if (orig == null)
                    orig = mArrayList;

                if (constraint != null) {
                    if (mArrayList != null && mArrayList.size() > 0) {
                        for (Bluechip_Video vid : mArrayList) {
                            // The match is a case-insensitive substring test on the title field.
                            // "Cat" matches "my cat video", and an empty constraint matches every
                            // title because contains("") is true.
                            if (vid.title.toLowerCase().contains(constraint.toString().toLowerCase())) {
                               results.add(vid);
                            }
                        }
                    }
                    oReturn.values = results;
                } else {
                    // No constraint shows the full list again.
                    oReturn.values = mArrayList;
                }
                return oReturn;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // The matches replace orig, which the rows read; mArrayList stays the full list, so
                // each new filter searches everything again.
                orig = (ArrayList<Bluechip_Video>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Converts dp to pixels with the display density and truncates the result: 10 dp at density
     * 1.5 gives 15, and 10 dp at 1.33 gives 13.
     */
    public static int dipToPixels(Context context, float dipValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue, context.getResources().getDisplayMetrics());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Clears and refills whichever list orig holds now, in place. That is the caller's list before
     * any filter and the filter result after one, so mArrayList changes too only while they are
     * the same object.
     */
    public void setItems(ArrayList<Bluechip_Video> items) {
        orig.clear();
        orig.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * When position is below orig's size, every row is redrawn. Otherwise nothing happens.
     */
    public void setFavorite(int position, boolean favorite) {
        if (orig.size() > position) {
            notifyDataSetChanged();
        }
    }

    public void addItems(ArrayList<Bluechip_Video> items) {
        // Appends to the shown list only. mArrayList grows only while it is the same object as
        // orig.
        orig.addAll(items);
        notifyDataSetChanged();
    }

    public void addItem(Bluechip_Video item) {
        orig.add(item);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates without attaching, because the RecyclerView adds the row view itself.
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.blue_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        final Bluechip_Video item = orig.get(position);
        holder.tvTitle.setText(item.getTitle());
        // Duration is a string of milliseconds. An empty string shows "0:0", and any other
        // non-numeric text makes Long.parseLong throw NumberFormatException.
        if ("".equals(item.getDuration())){
            holder.tvTime.setText("0:0");
        }else {
            holder.tvTime.setText(utils.milliSecondsToTimer(Long.parseLong(item.getDuration())));
        }
        // The thumbnail is skipped when the layout has no view with that id.
        if (holder.ivImage != null) {
            imageLoader.DisplayImage(item.getId(), holder.ivImage);
        }


        // The listener is set again on each bind, so the handlers use the position from the latest
        // bind of this holder.
        holder.menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(context, holder.menu);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.item_menu, popup.getMenu());

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // An id that matches no case returns false, so the menu click is not
                        // consumed.
                        switch (menuItem.getItemId()) {
                            case R.id.delete:

                                new AlertDialog.Builder(context)
                                        .setTitle(context.getResources().getString(R.string.delete_video))
                                        .setMessage(context.getResources().getString(R.string.this_will_delete_video))
                                        .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                            @SuppressLint("WrongConstant")
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int i) {
                                                // The path is read from orig at confirm time, using
                                                // the position captured when the row was bound.
                                                String path = orig.get(position).getPath();

                                                File delete = new File(path);

                                                // A missing file shows no toast but is still
                                                // rescanned, and it is still removed from the lists
                                                // below.
                                                if (delete.exists()) {
                                                    if (delete.delete()) {
                                                        Toast.makeText(context, "file Deleted :" + path, Toast.LENGTH_SHORT).show();

                                                    } else {
                                                        Toast.makeText(context, "file not Deleted :" + path, Toast.LENGTH_SHORT).show();

                                                    }
                                                }
                                                // Asks the media scanner to update its entry for
                                                // this path. No callback is passed, so nothing waits
                                                // for the scan to finish.
                                                MediaScannerConnection.scanFile(context,
                                                        new String[]{path}, null, null);

                                                notifyDataSetChanged();

                                                // orig shrinks only after notifyDataSetChanged has
                                                // already run, and only once the file is gone.
                                                if (!delete.exists()) {
                                                    remove_item(position);
                                                }
                                                dialogInterface.dismiss();

                                            }
                                        })
                                        .setNegativeButton("Cancel", new CancelClickListener())
                                        .create()
                                        .show();

                                return true;
                            case R.id.rename:

                                final Dialog dialog = new Dialog(context);
                                dialog.setContentView(R.layout.rename_dialog);
                                dialog.setCanceledOnTouchOutside(true);
                                dialog.show();
                                final EditText et_text = dialog.findViewById(R.id.et_text);
                                final Button cancel_bt = dialog.findViewById(R.id.cancel);
                                final Button btChange = dialog.findViewById(R.id.ok);
                                // The substring starts at the last '/', so
                                // "/sdcard/Movies/clip.mp4" gives "/clip.mp4", and the next line
                                // drops the slash to leave "clip.mp4".
                                currentFileName = orig.get(position).getPath().substring(orig.get(position).getPath().lastIndexOf("/"), orig.get(position).getPath().length());
                                currentFileName = currentFileName.substring(1);
                                // Strips the extension, so the field shows "clip". A name with no
                                // '.' is shown whole.
                                et_text.setText(currentFileName.contains(".") ? currentFileName.substring(0, currentFileName.lastIndexOf(".")) : currentFileName);

                                btChange.setOnClickListener(new View.OnClickListener() {
                                    @SuppressLint("WrongConstant")
                                    @Override
                                    public void onClick(View view) {

                                        // The name is worked out again from orig when OK is
                                        // pressed, not taken from currentFileName.
                                        String defaultPath = orig.get(position).getPath();
                                        String default_file_name = orig.get(position).getPath().substring(orig.get(position).getPath().lastIndexOf("/"), orig.get(position).getPath().length());
                                        default_file_name = default_file_name.substring(1);
                                        Log.i("Current file name", default_file_name);
                                        File from = new File(defaultPath);
                                        // Built from the parent folder and the file's own name, to
                                        // always names the same file as from.
                                        File to = new File(from.getParent(), default_file_name);
                                        // The new name keeps the old extension: "clip.mkv" renamed
                                        // to "holiday" becomes "holiday.mkv".
                                        File to2 = new File(from.getParent(), et_text.getText().toString() + (default_file_name.contains(".") ? default_file_name.substring(default_file_name.lastIndexOf(".")) : ""));

                                        // An existing target prints a stack trace, and the rename
                                        // below is refused unless the name is unchanged.
                                        if (to2.exists()) {
                                            // The exception is caught right away, so it only
                                            // prints a stack trace and does not stop the rename
                                            // attempt.
                                            try {
                                                throw new IOException("File Already Exist");
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        // On success the title and the stored path are updated, and
                                        // the media store rescans both paths.
                                        if ((to2.equals(to) || !to2.exists()) && to.renameTo(to2)) {
                                            // The row's title is set directly, so it changes
                                            // before the next rebind. Both the title and the path
                                            // on the stored video are replaced.
                                            holder.tvTitle.setText(et_text.getText().toString());
                                            orig.get(position).setTitle(et_text.getText().toString());
                                            orig.get(position).setPath(to2.getPath());
                                            MediaScannerConnection.scanFile(context, new String[]{defaultPath, to2.getPath()}, null, null);
                                            Toast.makeText(context, "File rename Successfully!", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(context, "Couldn't Rename File", Toast.LENGTH_SHORT).show();
                                        }
                                        Log.i("Directory is", from.getParent().toString());
                                        Log.i("Default path is", orig.get(position).getPath().toString());
                                        Log.i("From path is", to.toString());
                                        Log.i("To path is", to2.toString());


                                        dialog.dismiss();

                                        // Called after the dialog closes and before all rows are
                                        // redrawn.
                                        Bluechip_Query.getTrackList(context);
                                        notifyDataSetChanged();
                                    }

                                });
                                cancel_bt.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        dialog.dismiss();
                                    }
                                });


                                return true;

                            case R.id.share:
                                // new Handler() binds to the current thread's looper, which is the
                                // UI thread in a click handler, so the share work runs after this
                                // menu click returns.
                                new Handler()
                                        .post(new Runnable() {
                                            @Override
                                            public void run() {
                                                String filePathLocation = orig.get(position).getPath();
                                                String convertedMediaUri = getVideoContentUriFromFilePath(
                                                        context, filePathLocation);
                                                // A null URI means MediaStore has no row for the
                                                // path, so sharing stops with a toast.
                                                if (convertedMediaUri == null) {
                                                    Toast.makeText(context, "Couldn't Share File", Toast.LENGTH_SHORT).show();
                                                    return;
                                                }
                                                Intent shareIntent = new Intent(
                                                        Intent.ACTION_SEND);

                                                shareIntent.putExtra(
                                                        Intent.EXTRA_SUBJECT,
                                                        "Title");
                                                // The MIME type is always video/mp4, whatever the
                                                // file's extension.
                                                shareIntent.setType("video/mp4");
                                                shareIntent
                                                        .putExtra(Intent.EXTRA_STREAM,
                                                                Uri.parse(convertedMediaUri));
                                                // If no app can take the chooser intent, the
                                                // exception is swallowed and nothing is shown.
                                                try {
                                                    context.startActivity(Intent
                                                            .createChooser(shareIntent,
                                                                    "Upload video via:"));
                                                } catch (ActivityNotFoundException ex) {
                                                }
                                            }
                                        });
                                return true;

                            case R.id.detai:

                                Dialog dialog2 = new Dialog(context);
                                // requestWindowFeature must be called before setContentView.
                                // Otherwise Android throws when the content is set.
                                dialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                Window window = dialog2.getWindow();
                                WindowManager.LayoutParams wlp = window.getAttributes();

                                wlp.gravity = Gravity.CENTER;
                                wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
                                // Clearing FLAG_DIM_BEHIND stops the screen behind the dialog from
                                // being darkened.
                                wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
                                window.setAttributes(wlp);
                                dialog2.setContentView(R.layout.ash_marc_file_info_dialog);
                                dialog2.setCanceledOnTouchOutside(true);
                                // A transparent window background lets only the layout's own
                                // background show.
                                dialog2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                                dialog2.setCancelable(true);
                                dialog2.show();

                                TextView mFileName = dialog2.findViewById(R.id.file_name);
                                TextView mPath = dialog2.findViewById(R.id.path);
                                TextView mDateLastModified = dialog2.findViewById(R.id.date_last_modified);
                                TextView mFileSize = dialog2.findViewById(R.id.file_size);
                                TextView mFileDuration = dialog2.findViewById(R.id.Duration);
                                File file = new File(orig.get(position).getPath());

                                mFileName.setText(file.getName());
                                mPath.setText(file.getPath());
                                // Shows the date in SHORT style and the time in LONG style.
                                // File.lastModified returns 0 for a missing file, so the epoch
                                // would be shown.
                                mDateLastModified.setText(DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.LONG).format(new Date(file.lastModified())));
                                mFileSize.setText(Utils.getFileSize(file));
                                // The duration comes from the item captured at bind time, while
                                // the file above is looked up in orig when the menu is clicked.
                                mFileDuration.setText("".equals(item.getDuration()) ? "0:0" : utils.milliSecondsToTimer(Long.parseLong(item.getDuration())));

                                return true;
                        }
                        return false;
                    }

                });
                popup.show();
            }
        });

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position put in the intent is an index into orig, which after filtering is
                // the narrowed list.
                Intent intent = new Intent(context, PlayerActivity.class);
                intent.setAction("video_folder");
                intent.putExtra("position", position);

                context.startActivity(intent);

            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of orig, the shown list, not of mArrayList.
        return orig.size();
    }

    /**
     * Finds the MediaStore row for a video path and returns that video's content URI, or null when
     * there is no row.
     */
    public static String getVideoContentUriFromFilePath(Context ctx, String filePath) {
        ContentResolver contentResolver = ctx.getContentResolver();

        Log.d("first log", "Loading file " + filePath);

        Uri videosUri = MediaStore.Video.Media.getContentUri("external");
        Log.d("second log", "videosUri = " + videosUri.toString());
        String mediaColumns[] = {MediaStore.Video.Media._ID};

        // The path is the pattern of a LIKE test, so any '%' or '_' in it act as wildcards. The
        // query can return null, which is handled below.
        Cursor c = contentResolver.query(videosUri, mediaColumns,
                MediaStore.Video.Media.DATA + " LIKE ?", new String[]{filePath}, null);

        // Only the first row's _ID is used; with no row the id is -1.
        long id = c != null && c.moveToFirst() ? c.getLong(c.getColumnIndex(mediaColumns[0])) : -1;
        Log.d("third log", "Video ID is " + id);
        if (c != null) {
            c.close();
        }

        if (id != -1) {
            // Appends the row id to the collection URI: an id of 42 gives videosUri followed by
            // "/42".
            return videosUri.toString() + "/" + id;
        }
        return null;
    }

    /**
     * Caches the row's views once per inflated layout so that binding does not look them up again.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        private CardView cardView;
        private TextView tvTitle, tvTime;
        private ImageView ivImage;
        private FloatingActionButton fabLike;

        ImageView menu;

        ViewHolder(View itemView) {
            super(itemView);
            cardView = itemView.findViewById(R.id.cardView);
            tvTitle = itemView.findViewById(R.id.tvVideoTitle);
            tvTime = itemView.findViewById(R.id.tvVideoTime);

            menu = itemView.findViewById(R.id.menu);
            ivImage = itemView.findViewById(R.id.lvVideoImage);

        }
    }

    /**
     * Cancel only dismisses the delete confirmation and leaves the file and the list unchanged.
     */
    class CancelClickListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, Bluechip_Video item, int position);
    }
}
