/*
 * Serializable app data object holding a single string for the push notification status, read and
 * written through its getter and setter.
 */
package com.quavodor.mnexperts.modules.user.model.data;

import com.quavodor.mnexperts.application.model.data.AppData;

import java.io.Serializable;

public class PushNotificationStatus extends AppData implements Serializable {
    String pushNotificationStatus;

    public String getPushNotificationStatus() {
        return pushNotificationStatus;
    }

    public void setPushNotificationStatus(String pushNotificationStatus) {
        this.pushNotificationStatus = pushNotificationStatus;
    }

}
