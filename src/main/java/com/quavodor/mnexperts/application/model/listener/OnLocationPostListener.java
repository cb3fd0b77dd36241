/*
 * Callback with separate notifications for success and failure when posting a location.
 */
package com.quavodor.mnexperts.application.model.listener;

public interface OnLocationPostListener {
    void onLocationPostSuccess();

    void onLocationPostFailed();
}
