/*
 * Holds a result passed from parsers to listeners: an untyped payload plus success or error
 * details. succeeded starts true. Setting an error code or message turns it false, and setting a
 * success message turns it true again, so the last of these setters called decides the flag.
 */
package com.quavodor.mnexperts.application.model.data;

import java.io.Serializable;

public class AppData implements Serializable {

    /**
     * The payload type depends on the API; GcmParser stores a String id here.
     */
    private Object data;

    private boolean succeeded = true;
    private int errorCode;
    private String errorMessage;
    private String successMessage = "";

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean isSucceeded() {
        return succeeded;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.succeeded = false;
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.succeeded = false;
        this.errorMessage = errorMessage;
    }

    public void setSuccessMessage(String message) {
        this.succeeded = true;
        this.successMessage = message;
    }

    public String getSuccessMessage() {
        return this.successMessage;
    }
}
