/*
 * Callback that reports whether storage permission was granted.
 */
package com.quavodor.mnexperts.modules.experts;

public interface MNStoragePermission {
    public void onAction(boolean isStoragePermissionGranted);
}
