// Stand-in for the Android image cropper library (not served by any registry): only the members this app calls.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import java.io.Serializable;

/**
 * Starts CropImageActivity and reads back its result.
 */
public class CropImage {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    /** Intent extra holding the ActivityResult. */
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    /** Intent extra holding the builder's options (a Bundle with the keys below). */
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";

    public static final String OPTION_GUIDELINES = "guidelines";
    public static final String OPTION_ACTIVITY_TITLE = "activityTitle";
    public static final String OPTION_CROP_SHAPE = "cropShape";
    public static final String OPTION_CROP_MENU_CROP_BUTTON_TITLE = "cropMenuCropButtonTitle";
    public static final String OPTION_CROP_MENU_CROP_BUTTON_ICON = "cropMenuCropButtonIcon";
    public static final String OPTION_REQUESTED_WIDTH = "requestedWidth";
    public static final String OPTION_REQUESTED_HEIGHT = "requestedHeight";

    public static ActivityBuilder activity() {
        return new ActivityBuilder();
    }

    /**
     * Null when there is no result intent (e.g. the crop was cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getSerializableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    public static class ActivityBuilder {

        private final Bundle options = new Bundle();

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            options.putSerializable(OPTION_GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setActivityTitle(CharSequence title) {
            options.putCharSequence(OPTION_ACTIVITY_TITLE, title);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape cropShape) {
            options.putSerializable(OPTION_CROP_SHAPE, cropShape);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonTitle(CharSequence title) {
            options.putCharSequence(OPTION_CROP_MENU_CROP_BUTTON_TITLE, title);
            return this;
        }

        public ActivityBuilder setCropMenuCropButtonIcon(int drawableRes) {
            options.putInt(OPTION_CROP_MENU_CROP_BUTTON_ICON, drawableRes);
            return this;
        }

        /**
         * The cropped image is scaled down to fit within width x height.
         */
        public ActivityBuilder setRequestedSize(int width, int height) {
            options.putInt(OPTION_REQUESTED_WIDTH, width);
            options.putInt(OPTION_REQUESTED_HEIGHT, height);
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(CROP_IMAGE_EXTRA_OPTIONS, new Bundle(options));
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * The crop outcome: the file Uri of the cropped image and the sample size the source was
     * decoded at, or the error.
     */
    public static class ActivityResult implements Serializable {

        private final String uri;
        private final Exception error;
        private final int sampleSize;

        public ActivityResult(Uri uri, Exception error, int sampleSize) {
            this.uri = uri != null ? uri.toString() : null;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Uri getUri() {
            return uri != null ? Uri.parse(uri) : null;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }
}
