/*
 * Shared base for response parsers: subclasses turn a raw response string into AppData for a named
 * API, while static helpers convert text to numbers or strings, falling back instead of throwing.
 */
package com.quavodor.mnexperts.application.model.parser;

import com.quavodor.mnexperts.application.model.data.AppData;

import org.json.JSONException;

/**
 * Parses an API response String into a AppData object
 */
public abstract class ApiParser {

    /**
     * Key names shared by subclasses, e.g. OTPParser reads STATUS and DATA from the response JSON.
     */
    public static String SUCCESS = "success";
    public static String STATUS = "status";
    public static String CODE = "code";
    public static String DATA = "data";
    public static String MESSAGE = "message";
    public static String ERROR = "error";
    public static String RESPONSE_CODE = "responseCode";

    public static String ExpertError = "Error";

    /**
     * Returns 0 for null, empty or non-numeric text, since Integer.parseInt throws
     * NumberFormatException for each; "42" gives 42, "4.2" gives 0.
     */
    public static int parseInt(String message) {
        int num = 0;
        try {
            num = Integer.parseInt(message);
        }
        catch (NumberFormatException e){
            num = 0;
        }
        return num;
    }

    public static Float parseFloat(String message) {
        try {
            // Float.parseFloat throws NullPointerException on null, which the catch would miss, so
            // null and empty are checked first.
            if(message==null || message.isEmpty()){
                return 0.0f;
            }
            return Float.parseFloat(message);
        }
        catch (NumberFormatException e){
            return 0.0f;
        }
    }

    /**
     * Falls back to def instead, e.g. parseInt("x", -1) returns -1.
     */
    public static int parseInt(String message, int def) {
        int num = 0;
        try {
            num = Integer.parseInt(message);
        }
        catch (NumberFormatException e){
            num = def;
        }
        return num;
    }

    public static Float parseFloat(String message, Float def) {
        Float num = 0f;
        try {
            if(message==null || message.isEmpty()){
                return def;
            }
            num = Float.parseFloat(message);
        }
        catch (NumberFormatException e){
            num = def;
        }
        return num;
    }

    public abstract AppData parseApiResponse(String response, String apiName) throws JSONException;

    /**
     * Treats null and the literal text null in any case, such as "NULL", as missing.
     */
    public static String parseString(String textValue, String defaultText) {
        try{
            if(textValue == null || textValue.equalsIgnoreCase("null")){
                return defaultText;
            }
        }catch (Exception ex){
            return defaultText;
        }
        return textValue ;
    }
    /**
     * Same check, but a missing value yields null.
     */
    public static String parseString(String textValue) {
        if(textValue == null || textValue.equalsIgnoreCase("null")){
            return null;
        }
        return textValue ;
    }
}
