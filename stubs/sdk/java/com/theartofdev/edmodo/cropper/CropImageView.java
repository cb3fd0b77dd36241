// Stand-in for the Android image cropper library (not served by any registry): only the members this app calls.
package com.theartofdev.edmodo.cropper;

/**
 * Holds the option enums of the crop screen.
 */
public class CropImageView {

    public enum Guidelines {
        OFF
    }

    public enum CropShape {
        RECTANGLE
    }
}
