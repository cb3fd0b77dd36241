// Stand-in for the Android image cropper library (not served by any registry): only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Crop screen without a layout. The image to crop is the intent's data Uri; without one the
 * activity first asks for an image (ACTION_GET_CONTENT, image/*). The crop window is the whole
 * image, scaled down to fit the requested size, written as a PNG to the cache dir. Finishes with
 * RESULT_OK and the ActivityResult, CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE and the error, or
 * RESULT_CANCELED when no image was picked.
 */
public class CropImageActivity extends Activity {

    public static final int PICK_IMAGE_REQUEST_CODE = 200;

    private Bundle options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        options = getIntent().getBundleExtra(CropImage.CROP_IMAGE_EXTRA_OPTIONS);
        if (options == null) {
            options = new Bundle();
        }
        CharSequence title = options.getCharSequence(CropImage.OPTION_ACTIVITY_TITLE);
        if (title != null) {
            setTitle(title);
        }
        if (savedInstanceState == null) {
            if (getIntent().getData() != null) {
                // Crops at once, with the whole image as the window, and finishes without showing
                // anything, while the library's activity shows a crop view and waits for the user
                // to set the window and confirm.
                cropAndFinish(getIntent().getData());
            } else {
                // Only a plain content picker is started here, while the library's activity starts
                // a chooser that also lists camera apps.
                Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
                startActivityForResult(pick, PICK_IMAGE_REQUEST_CODE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST_CODE) {
            return;
        }
        if (resultCode != RESULT_OK) {
            setResult(RESULT_CANCELED);
            finish();
        } else if (data == null || data.getData() == null) {
            finishWithError(new IOException("No image was picked"));
        } else {
            cropAndFinish(data.getData());
        }
    }

    private void cropAndFinish(Uri source) {
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            decode(source, bounds);
            if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                throw new IOException("Not an image: " + source);
            }

            int maxWidth = options.getInt(CropImage.OPTION_REQUESTED_WIDTH, 0);
            int maxHeight = options.getInt(CropImage.OPTION_REQUESTED_HEIGHT, 0);
            int sampleSize = 1;
            if (maxWidth > 0 && maxHeight > 0) {
                // Halve while the decoded image stays at least the requested size.
                while (bounds.outWidth / (sampleSize * 2) >= maxWidth
                        && bounds.outHeight / (sampleSize * 2) >= maxHeight) {
                    sampleSize *= 2;
                }
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = sampleSize;
            Bitmap bitmap = decode(source, decodeOptions);
            if (bitmap == null) {
                throw new IOException("Cannot decode image: " + source);
            }

            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            if (maxWidth > 0 && maxHeight > 0 && (width > maxWidth || height > maxHeight)) {
                float scale = Math.min(maxWidth / (float) width, maxHeight / (float) height);
                bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (width * scale)),
                        Math.max(1, (int) (height * scale)), true);
            }

            File output = File.createTempFile("cropped", ".png", getCacheDir());
            OutputStream out = new FileOutputStream(output);
            try {
                // Writes a PNG at quality 100, while the library by default writes a JPEG at
                // quality 90.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }

            Intent result = new Intent();
            result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT,
                    new CropImage.ActivityResult(Uri.fromFile(output), null, sampleSize));
            setResult(RESULT_OK, result);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private Bitmap decode(Uri source, BitmapFactory.Options decodeOptions) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Cannot open " + source);
        }
        try {
            return BitmapFactory.decodeStream(in, null, decodeOptions);
        } finally {
            in.close();
        }
    }

    private void finishWithError(Exception error) {
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, error, 1));
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, result);
        finish();
    }
}
