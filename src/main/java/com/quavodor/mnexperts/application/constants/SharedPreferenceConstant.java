/*
 * Preference key strings for the token-sent and registration flags, the last latitude and
 * longitude, and the times of location updates and reminders.
 */
package com.quavodor.mnexperts.application.constants;

public interface SharedPreferenceConstant {
    String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    String REGISTRATION_COMPLETE = "registrationComplete";
    String LOCATION_LATITUDE = "location_latitude";
    String LOCATION_LONGITUDE = "location_longitude";
    String CURRENT_TIME = "current_time";
    String LOCATION_REMINDER = "location_reminder";
    String LOCATION_UPDATED_TIME = "location_updated_time";
}
