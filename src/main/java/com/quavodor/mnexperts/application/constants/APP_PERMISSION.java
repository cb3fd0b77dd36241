/*
 * Defines integer tags 0 to 3 for storage, camera, contacts and location permissions, plus prompt
 * messages for three of them.
 */
package com.quavodor.mnexperts.application.constants;

public interface APP_PERMISSION {
    int STORAGE_PERMISSION_TAG = 0;
    int CAMERA_PERMISSION_TAG = 1;
    int CONTACTS_PERMISSION_TAG = 2;
    int LOCATION_PERMISSION_TAG = 3;
    /**
     * Each message is two literals joined at compile time, so the newline puts the settings hint
     * on its own line.
     */
    String STORAGE_PERMISSION_MESSAGE = "Allow app to access photos, media and storage permissions ?" + "\nGo to permission setting";
    String CAMERA_PERMISSION_MESSAGE = "Allow app to access camera ?" + "\nGo to permission setting";
    String LOCATION_PERMISSION_MESSAGE = "Allow app to access location ?" + "\nGo to permission setting";
}
