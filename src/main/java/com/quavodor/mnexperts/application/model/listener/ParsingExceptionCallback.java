/*
 * Callback for a JSON parsing failure, which carries the exception, or for any other failure,
 * which carries nothing.
 */
package com.quavodor.mnexperts.application.model.listener;

import org.json.JSONException;

public interface ParsingExceptionCallback {
    void onApiParsingException(JSONException ex);
    void onException();
}
