/*
 * Two integer flags for a stored record's sync state: 0 for not synced, 1 for synced.
 */
package com.quavodor.mnexperts.application.analytics.mnAnalytics.data;

public interface SYNC_STATUS {
    int NOT_SYNCED = 0;
    int SYNCED = 1;
}
