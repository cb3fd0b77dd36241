// Stand-in for the Firebase messaging SDK (not served by any registry): only the members this app calls.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A received push message: its data key/value pairs.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
