/*
 * Lets callers query storage permission or request it asynchronously.
 */
package com.quavodor.mnexperts.modules.experts;

public interface MNStoragePermissionListener {
    public boolean isStoragePermissionGranted();
    public void checkStoragePermission(MNStoragePermission storagePermission);
}
