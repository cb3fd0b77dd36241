// Stand-in for the WebEngage SDK (not served by any registry): only the members this app calls.
package com.webengage.sdk.android;

/**
 * Channels a user can opt in to.
 */
public enum Channel {
    IN_APP, PUSH
}
