/*
 * Works in steps that must come in order. choose starts ACTION_GET_CONTENT for any image type, the
 * caller passes the Intent from onActivityResult to submit, and submit copies the content on a new
 * thread and calls the listener from there. Copies go to the folder field, by default "chosen"
 * under the external cache. choose returns that path so that a recreated manager can be pointed
 * back at it with reinitialize.
 */
package com.rallaro.beautycamerafilter.kbeanie.imagechooser.api;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts the system picker for an image and copies the picked content into a folder of the app's
 * own, then tells the listener the copy's path.
 */
public class ImageChooserManager {
    private final Activity activity;
    private final int requestCode;
    private ImageChooserListener listener;
    private File folder;

    /**
     * @param requestCode the request code that the picker's result comes back with
     * @param copyToFolder accepted for the callers; the picked image is always copied
     */
    public ImageChooserManager(Activity activity, int requestCode, boolean copyToFolder) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.folder = new File(activity.getExternalCacheDir(), "chosen");
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    /**
     * Starts the picker and returns the folder that picked copies go to, for reinitialize.
     */
    public String choose() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(intent, requestCode);
        return folder.getAbsolutePath();
    }

    public void reinitialize(String folderPath) {
        if (folderPath != null) {
            folder = new File(folderPath);
        }
    }

    public void clearOldFiles() {
        // Deletes only the files directly in the folder and ignores failed deletes; a missing
        // folder makes listFiles return null, and that case is skipped.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    /**
     * Copies the picked content on a background thread and reports from that thread.
     */
    public void submit(int requestCode, final Intent data) {
        // The new thread reads the listener without a null check, so setImageChooserListener must
        // run before submit.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    listener.onError("No image was picked");
                    return;
                }
                try {
                    // onImageChosen runs inside the try, so a RuntimeException thrown by the
                    // listener itself is also caught and reported through onError.
                    listener.onImageChosen(new ChosenImage(copy(uri)));
                } catch (IOException | RuntimeException e) {
                    listener.onError("The picked image can't be read");
                }
            }
        }).start();
    }

    private String copy(Uri uri) throws IOException {
        folder.mkdirs();
        // Named by the current time in milliseconds plus the extension, as <millis>.jpg, so two
        // copies with the same extension made in the same millisecond share one file.
        File file = new File(folder, System.currentTimeMillis() + extension(uri));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("No content at " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at the end of the stream, which ends the loop; both streams close
            // when the block exits.
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * The picked file's extension, from its name, else from its MIME type; "" when neither
     * tells.
     */
    private String extension(Uri uri) {
        String name = uri.getLastPathSegment();
        if ("content".equals(uri.getScheme())) {
            // For content URIs the provider's display name replaces the last path segment when the
            // query returns a row. A null cursor is allowed in try-with-resources and just skips
            // this.
            try (Cursor cursor = activity.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    name = cursor.getString(0);
                }
            }
        }
        // The dot must come after the first character: "photo.jpeg" yields ".jpeg", while
        // ".nomedia" or "photo" fall through to the MIME type.
        if (name != null && name.lastIndexOf('.') > 0) {
            return name.substring(name.lastIndexOf('.'));
        }
        String type = activity.getContentResolver().getType(uri);
        String fromType = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        return fromType == null ? "" : "." + fromType;
    }
}
