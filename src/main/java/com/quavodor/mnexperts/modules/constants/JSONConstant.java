/*
 * Holds key names read from JSON responses. LOGIN_JSON_ERROR and ERROR share the value "error",
 * and the login error code and message keys equal CODE and MESSAGE, so each pair reads the same
 * field.
 */
package com.quavodor.mnexperts.modules.constants;

public class JSONConstant {

    public static final String STATUS  = "status";
    public static final String DATA = "data";
    public static final String CODE = "code";
    public static final String MESSAGE = "message";
    public static final String LOGIN_JSON_ERROR = "error";
    public static final String LOGIN_JSON_ERROR_CODE = "code";
    public static final String LOGIN_JSON_ERROR_MESSAGE = "message";
    public static final String ERROR = "error";

}
