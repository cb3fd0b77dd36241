/*
 * Holds request codes for runtime permission requests and the texts shown when a permission is
 * still missing. The codes 0 to 8 are all different, so a result callback can tell requests apart
 * by code alone, and a new code must avoid these values. STORAGE_PERMISSION_MESSAGE and
 * READ_STORAGE_MESSAGE have the same text.
 */
package com.quavodor.mnexperts.modules.constants;

public interface PermissionRequestCode {

    //Permission integer request code for display permission message
    int WRITE_STORAGE_PERMISSION_CODE = 0;
    int CAMERA_PERMISSION_CODE = 1;
    int READ_STORAGE_PERMISSION_CODE = 2;
    int CONTACTS_PERMISSION_TAG = 3;
    int LOCATION_PERMISSION_CODE =  4;
    int READ_PHONE_STATE_CODE = 5;
    /**
     * Asks for the same storage read permission as code 2, but its own code lets this result be
     * handled separately.
     */
    int READ_STORAGE_PERMISSION_CODE_VALIDATE_USER = 6;
    int CALL_PHONE_CODE = 7;
    int SMS_PERMISSION_CODE = 8;

    //Permission string message
    String CAMERA_PERMISSION_MESSAGE = "Allow app to access camera ?\nGo to permission setting";
    String STORAGE_PERMISSION_MESSAGE = "Allow app to access photos, media and storage permissions ?\nGo to permission setting";
    String READ_STORAGE_MESSAGE = "Allow app to access photos, media and storage permissions ?\nGo to permission setting";
    String CONTACTS_PERMISSISON_MSG = "Allow app to access your contacts ?\nGo to permission setting";
    String PHONE_CALL_PERMISSION_MESSAGE = "Allow app to access call ?\nGo to permission setting";
    String LOCATION_PERMISSION_MESSAGE = "Allow app to access location ?\nGo to permission setting";
    String SMS_PERMISSION_MESSAGE = "Allow app to read SMS to auto verify your number ?\nGo to permission setting";
}
