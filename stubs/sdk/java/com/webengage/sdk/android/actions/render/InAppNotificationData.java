// Stand-in for the WebEngage SDK (not served by any registry): only the members this app calls.
package com.webengage.sdk.android.actions.render;

public class InAppNotificationData {

    private final String experimentId;

    public InAppNotificationData(String experimentId) {
        this.experimentId = experimentId;
    }

    public String getExperimentId() {
        return experimentId;
    }
}
