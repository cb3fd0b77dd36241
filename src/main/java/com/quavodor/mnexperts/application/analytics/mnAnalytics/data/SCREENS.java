/*
 * Holds the string names of screens, from login and registration through ad screens to
 * country-code selection.
 */
package com.quavodor.mnexperts.application.analytics.mnAnalytics.data;

public interface SCREENS {
    /**
     * These two have no modifiers, but as interface fields they are public static final like the
     * rest.
     */
    String LOGIN = "login";
    String REGISTER = "registration";
    public static final String FORGOT_PASSWORD = "forgot_password";
    public static final String FB_CONNECT = "facebook_connect";
    public static final String FB_REGISTER = "facebook_registration";
    public static final String POST_AUTH = "post_login_screen";
    public static final String AD_IMAGES = "ad_images_in_Detial";
    public static final String MN_AD = "mn_ad_screen";
    public static final String CHOOSE_ISD = "choose_isd";
}
