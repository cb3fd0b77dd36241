/*
 * Int codes 0, 1 and 2, one per supported sign-in route, compared by value.
 */
package com.quavodor.mnexperts.modules.app_init_auth;

/**
 * Defines types of login.
 */

public interface LOGIN_TYPE {

    public static final int QUAVODOR = 0;
    public static final int FACEBOOK = 1;
    public static final int TRUE_CALLER = 2;
}
