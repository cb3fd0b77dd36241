package com.quavodor.mnexperts.modules.experts.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.opengl.GLES10;
import android.provider.MediaStore;
import android.util.Log;

import com.quavodor.mnexperts.application.ApplicationObject;

import java.io.IOException;
import java.io.InputStream;

/**
 * A set of helper methods for bitmap processing
 * 
 */
public class BitmapUtils {

    private static final int SIZE_DEFAULT = 1048;
    private static final int SIZE_LIMIT = 2096;

    /**
     * Calculates the proper bitmap scale factor for the input {@code uri}, based on the available max texture size.
     *
     * @param context the application context
     * @param uri the uri of the image to set in the view
     * @return a valid scale factor for {@link BitmapFactory.Options#inSampleSize} field
     * @throws IOException
     */
    public static int calculateBitmapSampleSize(Context context, Uri uri) throws IOException {
        // Scale only doubles, because BitmapFactory rounds inSampleSize down to a power of two
        // anyway.
        int scale = 1;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // A bounds-only decode fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        InputStream is = null;
        try {
            is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
        } finally {
            if (is != null) {
                is.close();
            }
        }

        final int max = getMaxImageSize();

        // Integer division. Example: a 5000x3000 image with max 2096 goes 5000 > 2096, then 2500 >
        // 2096, then 1250, so scale is 4. If decoding failed, outWidth and outHeight are -1 and
        // scale stays 1.
        while (options.outHeight / scale > max || options.outWidth / scale > max) {
            scale <<= 1;
        }
        return scale;
    }

    private static int getMaxImageSize() {
        int textureLimit = getMaxTextureSize();
        // The array starts at 0 and stays 0 when the query writes nothing, such as with no current
        // GL context on this thread, so the fixed default is used.
        if (textureLimit == 0) {
            return SIZE_DEFAULT;
        } else {
            // Caps the size at SIZE_LIMIT even when the GPU reports a larger texture limit.
            return Math.min(textureLimit, SIZE_LIMIT);
        }
    }

    private static int getMaxTextureSize() {
        // The OpenGL texture size is the maximum size that can be drawn in an ImageView
        int[] maxSize = new int[1];
        GLES10.glGetIntegerv(GLES10.GL_MAX_TEXTURE_SIZE, maxSize, 0);
        return maxSize[0];
    }

    /**
     * Rotates the {@code bitmap} based on the Orientation flag set in {@code uri} image's exif inforamtion.
     *
     * @param bitmap the bitmap to rotate
     * @param selectedImageUri the uri of the bitmap to get exif information from
     * @return rotated bitmap
     */
    public static Bitmap getRotatedBitmap(Bitmap bitmap, Uri selectedImageUri) {
        // Any exception, including a null path or unreadable EXIF data, falls through and returns
        // the input bitmap unchanged.
        try {
            ExifInterface ei = new ExifInterface(getPath(selectedImageUri));
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            // Only the plain 90, 180 and 270 degree rotations are turned back.
            // Mirrored orientations get no transform, so an unrotated copy is returned.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
            }
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
        } catch (Exception e) {
        }

        return bitmap;
    }

    /**
     * Returns null when the resolver gives no cursor. An empty result makes getString throw, which
     * getRotatedBitmap catches.
     */
    private static String getPath(Uri uri) {
        String[] projection = {MediaStore.Images.Media.DATA};

        ContentResolver contentResolver = ApplicationObject.getInstance().getApplicationContext().getContentResolver();

        Cursor cursor = contentResolver.query(uri,
                projection,
                null,
                null,
                null);
        if (cursor == null) {
            return null;
        }
        try {
            // Throws IllegalArgumentException if the DATA column is not in the result.
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();

            return cursor.getString(columnIndex);
        } finally {
            cursor.close();
        }
    }
}
