/*
 * Category, action and label strings for analytics events on the login screen, covering login and
 * logout.
 */
package com.quavodor.mnexperts.application.constants;

public interface AnalyticsConstant {
    String CATEGORY_LOGIN_SCREEN = "Login Screen";
    String ACTION_LOGIN = "login";
    String LABEL_LOGIN = "login";
    String ACTION_LOGOUT = "logout";
    String LABEL_LOGOUT = "logout";
}
