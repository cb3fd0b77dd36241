// Stand-in for the Google Play services GCM SDK (not served by any registry): only the members this app calls.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * Topic subscriptions, recorded in SharedPreferences.
 */
public class GcmPubSub {

    private static final String PREFS = "gcm_pubsub";
    private static final String KEY_TOPICS = "topics";

    private final Context context;

    private GcmPubSub(Context context) {
        this.context = context;
    }

    public static GcmPubSub getInstance(Context context) {
        return new GcmPubSub(context.getApplicationContext());
    }

    public void subscribe(String registrationToken, String topic, Bundle extras) throws IOException {
        Set<String> topics = getSubscribedTopics();
        topics.add(topic);
        prefs().edit().putStringSet(KEY_TOPICS, topics).apply();
    }

    /**
     * Every topic subscribed so far on this install.
     */
    public Set<String> getSubscribedTopics() {
        return new HashSet<>(prefs().getStringSet(KEY_TOPICS, new HashSet<String>()));
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
