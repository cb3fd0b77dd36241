// Stand-in for the WebEngage SDK (not served by any registry): only the members this app calls.
package com.webengage.sdk.android;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the names of the events tracked, in order.
 */
public class Analytics {

    private final List<String> trackedEvents = new ArrayList<>();

    public synchronized void track(String eventName) {
        trackedEvents.add(eventName);
    }

    public synchronized List<String> getTrackedEvents() {
        return new ArrayList<>(trackedEvents);
    }
}
