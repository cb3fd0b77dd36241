// Stand-in for the WebEngage SDK (not served by any registry): only the members this app calls.
package com.webengage.sdk.android.actions.render;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import java.util.Map;

/**
 * A push message as the SDK shows it: title ("title"), text ("message") and experiment id
 * ("experimentId") from the message data, all data pairs as custom data, and the style the
 * callbacks set.
 */
public class PushNotificationData {

    private final String experimentId;
    private final String title;
    private final String contentText;
    private final Bundle customData = new Bundle();
    private Uri sound;
    private boolean vibrateFlag;
    private int accentColor;
    private int smallIcon;
    private Bitmap largerIcon;

    public PushNotificationData(Map<String, String> data) {
        for (Map.Entry<String, String> entry : data.entrySet()) {
            customData.putString(entry.getKey(), entry.getValue());
        }
        experimentId = data.get("experimentId");
        title = data.get("title");
        contentText = data.get("message");
    }

    public String getExperimentId() {
        return experimentId;
    }

    public String getTitle() {
        return title;
    }

    public String getContentText() {
        return contentText;
    }

    public Bundle getCustomData() {
        return customData;
    }

    public void setSound(Uri sound) {
        this.sound = sound;
    }

    public Uri getSound() {
        return sound;
    }

    public void setVibrateFlag(boolean vibrateFlag) {
        this.vibrateFlag = vibrateFlag;
    }

    public boolean getVibrateFlag() {
        return vibrateFlag;
    }

    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public void setLargerIcon(Bitmap largerIcon) {
        this.largerIcon = largerIcon;
    }

    public Bitmap getLargerIcon() {
        return largerIcon;
    }
}
