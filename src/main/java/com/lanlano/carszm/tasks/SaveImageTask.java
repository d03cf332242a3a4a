/*
 * execute hands the save to a one-thread executor and posts the outcome back through a main-looper
 * Handler, so the listener runs on the UI thread after the write has ended. The background job
 * picks saveToGallery or saveToAppImages by the flag, and both compress at quality 100. Any
 * exception leaves the path null. The result code is derived from the path alone.
 */
package com.lanlano.carszm.tasks;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Writes a bitmap in the given format on a background thread and reports on the UI thread. Without
 * saveToGallery the file goes to the app's getExternalFilesDir("images")/fileName, and the path
 * reported is that file's. With saveToGallery it is added to the shared Pictures collection, and
 * the path reported is its content Uri. On failure the path is null.
 */
public class SaveImageTask {
    public static final int SUCCESSFUL = 0;
    public static final int FAILED = 1;

    private final Context context;
    private final Bitmap bitmap;
    private final Bitmap.CompressFormat format;
    private final String fileName;
    private final boolean saveToGallery;
    private final OnCompletionListener onCompletionListener;

    public interface OnCompletionListener {
        void onTaskComplete(int result, String imagePath);
    }

    public SaveImageTask(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String fileName, boolean saveToGallery, OnCompletionListener onCompletionListener) {
        this.context = context;
        this.bitmap = bitmap;
        this.format = format;
        this.fileName = fileName;
        this.saveToGallery = saveToGallery;
        this.onCompletionListener = onCompletionListener;
    }

    public void execute() {
        final Handler handler = new Handler(Looper.getMainLooper());
        // A new executor is made for each call; shutting it down right after execute still lets
        // the queued job run before its thread ends.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null if either save method throws, which the listener then receives as
                // FAILED.
                String path = null;
                try {
                    path = saveToGallery ? saveToGallery() : saveToAppImages();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final String imagePath = path;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null listener is allowed, and the outcome is then dropped.
                        if (onCompletionListener != null) {
                            onCompletionListener.onTaskComplete(imagePath != null ? SUCCESSFUL : FAILED, imagePath);
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    private String saveToAppImages() throws Exception {
        File directory = context.getExternalFilesDir("images");
        // getExternalFilesDir gives null when shared storage is unavailable; a folder that cannot
        // be created also ends in a null path.
        if (directory == null || (!directory.exists() && !directory.mkdirs())) {
            return null;
        }
        File file = new File(directory, fileName);
        // Opening the stream truncates an existing file of the same name, so a repeated fileName
        // overwrites the earlier image.
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            return bitmap.compress(format, 100, outputStream) ? file.getAbsolutePath() : null;
        }
    }

    private String saveToGallery() throws Exception {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, getMimeType());
        // Before Android Q this column does not exist, and the provider chooses the location.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        }
        ContentResolver resolver = context.getContentResolver();
        // The row is created before any bytes are written, which is why a failed write deletes it
        // below.
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri == null) {
            return null;
        }
        boolean saved;
        try (OutputStream outputStream = resolver.openOutputStream(uri)) {
            // openOutputStream may return null; that is treated as an unsaved image.
            saved = outputStream != null && bitmap.compress(format, 100, outputStream);
        }
        if (!saved) {
            resolver.delete(uri, null, null);
            return null;
        }
        // A content Uri string, not a file system path.
        return uri.toString();
    }

    private String getMimeType() {
        if (format == Bitmap.CompressFormat.PNG) return "image/png";
        if (format == Bitmap.CompressFormat.JPEG) return "image/jpeg";
        // Any format other than PNG or JPEG, including the WEBP variants, is labelled image/webp.
        return "image/webp";
    }
}
