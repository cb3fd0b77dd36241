/*
 * Receives the outcome of a Manager request: one method for a parsed result and two for a server
 * error or a JSON parsing failure. Each is given the apiName that identifies the request.
 */
package com.quavodor.mnexperts.application.model.listener;

import com.quavodor.mnexperts.application.model.data.AppData;

import org.json.JSONException;

public interface OnAPIResponseListener {
    public void onAPIResponse(AppData appData, String apiName);

    public void onInternalServerError(String errorMessage, String apiName);

    public void onAPIParsingException(JSONException ex, String apiName);
}
