/*
 * Turns JSON response bodies into AppData and picks the parse by apiName. Only
 * "SEND_GCM_ACCESS_TOKEN" is handled; any other name returns null.
 */
package com.quavodor.mnexperts.application.gcm.model.parser;

import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.utilities.MLog;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmParser extends ApiParser {
    private static final String TAG = "GcmParser";

    @Override
    public AppData parseApiResponse(String apiResponse, String apiName) throws JSONException {
        switch (apiName) {
            case "SEND_GCM_ACCESS_TOKEN":
                return parseSendGcmTokenResponse(apiResponse);
        }
        return null;
    }

    /**
     * A status that is present and not 1 means failure: the code and message are read from the
     * "error" object, and a JSONException is thrown if that object is missing. Otherwise data.id,
     * defaulting to "", becomes the payload. If neither branch applies, the AppData has no data
     * and succeeded stays true.
     */
    private AppData parseSendGcmTokenResponse(String apiResponse) throws JSONException {
        MLog.d(TAG, "apiResponse" + "\t" + apiResponse);
        AppData appData = new AppData();
        JSONObject rootObject = new JSONObject(apiResponse);
        if (rootObject.has("status") && rootObject.getInt("status") != 1) {
            JSONObject errorObject = rootObject.getJSONObject("error");
            appData.setErrorCode(errorObject.getInt("code"));
            appData.setErrorMessage(errorObject.getString("message"));
        } else if (rootObject.has("data")) {
            String id = rootObject.getJSONObject("data").optString("id", "");
            appData.setData(id);
        }
        return appData;
    }
}
