/*
 * Creates uniquely named files for new pictures and videos in an app folder under the shared
 * pictures or movies directory, maps a content or file Uri to a filesystem path, and crops bitmaps
 * to a circle. Both file creators go through createFile, which makes the folder on first use.
 */
package com.telreto.android.util;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;

/**
 * Files for pictures and videos the app makes, and bitmap helpers.
 */
public final class MediaUtils {

    private MediaUtils() {
    }

    public static File createImageFile() throws IOException {
        return createFile(Environment.DIRECTORY_PICTURES, "IMG_", ".png");
    }

    public static File createVideoFile() throws IOException {
        return createFile(Environment.DIRECTORY_MOVIES, "VID_", ".mp4");
    }

    private static File createFile(String type, String prefix, String suffix) throws IOException {
        File dir = new File(Environment.getExternalStoragePublicDirectory(type), "TelreTo");
        // An existing folder passes the first check; only a missing folder whose mkdirs fails
        // throws.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        // createTempFile adds its own random part and creates the empty file, so two calls in the
        // same millisecond still get different names.
        return File.createTempFile(prefix + System.currentTimeMillis() + "_", suffix, dir);
    }

    /** The file path behind a content or file Uri. */
    public static String getRealPathFromURI(Activity activity, Uri uri) {
        if ("content".equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            // Try-with-resources closes the cursor; a null cursor or an empty result falls through
            // to the Uri's path.
            try (Cursor cursor = activity.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                }
            }
        }
        // For file Uris and failed lookups the Uri's path part is returned, which is null for a
        // non-hierarchical Uri.
        return uri.getPath();
    }

    /** The bitmap cut to the circle that fits in it. */
    public static Bitmap getCroppedBitmap(Bitmap bitmap) {
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The opaque circle drawn first is the mask; SRC_IN then keeps bitmap pixels only inside
        // it.
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // Centres the square crop: a 200 by 100 bitmap gives size 100, left 50 and top 0.
        int left = (bitmap.getWidth() - size) / 2;
        int top = (bitmap.getHeight() - size) / 2;
        canvas.drawBitmap(bitmap, new Rect(left, top, left + size, top + size), new Rect(0, 0, size, size), paint);
        return output;
    }
}
