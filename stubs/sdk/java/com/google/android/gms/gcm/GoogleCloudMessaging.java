// Stand-in for the Google Play services GCM SDK (not served by any registry): only the members this app calls.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    /**
     * Scope passed to InstanceID.getToken for a messaging token.
     */
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
