package com.quavirex.videonplayers.lazy;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads the thumbnails of media store videos off the main thread and keeps the last cacheSize of
 * them in memory. A view shows its thumbnail only while it is still bound to that video, since rows
 * are recycled; without a thumbnail the view's background stays as the placeholder.
 */
public class Bluechip_ImageLoader {
    private ContentResolver contentResolver;
    private LruCache<String, Bitmap> memoryCache;
    private int kind;
    private Map<ImageView, String> imageViews = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Handler handler = new Handler(Looper.getMainLooper());

    public Bluechip_ImageLoader(Context context, int cacheSize, boolean mini) {
        contentResolver = context.getContentResolver();
        memoryCache = new LruCache<>(cacheSize);
        kind = mini ? MediaStore.Video.Thumbnails.MINI_KIND : MediaStore.Video.Thumbnails.MICRO_KIND;
    }

    public void DisplayImage(final String id, final ImageView imageView) {
        imageViews.put(imageView, id);
        Bitmap bitmap = memoryCache.get(id);
        imageView.setImageBitmap(bitmap);
        if (bitmap != null) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap thumbnail = MediaStore.Video.Thumbnails.getThumbnail(contentResolver,
                        Long.parseLong(id), kind, null);
                if (thumbnail == null) {
                    return;
                }
                memoryCache.put(id, thumbnail);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (id.equals(imageViews.get(imageView))) {
                            imageView.setImageBitmap(thumbnail);
                        }
                    }
                });
            }
        });
    }
}
