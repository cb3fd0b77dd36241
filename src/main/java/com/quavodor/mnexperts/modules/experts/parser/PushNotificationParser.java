/*
 * Maps responses for three push-notification request types into AppData, choosing a parser by an
 * exact, case-sensitive type string. The send and get status parsers build an APIResponseData or
 * PushNotificationStatus when the JSON has a "status" key; otherwise they store the raw response
 * string. The tracking parser stores either the raw response or a fixed text. Callers must
 * therefore check the runtime type of getData.
 */
package com.quavodor.mnexperts.modules.experts.parser;

import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.modules.user.model.data.APIResponseData;
import com.quavodor.mnexperts.modules.user.model.data.PushNotificationStatus;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotificationParser extends ApiParser {
    
    @Override
    public AppData parseApiResponse(String response,String type)
            throws JSONException{

        // Stays null when type matches none of the three strings; a null type throws
        // NullPointerException at equals.
        AppData appData = null;

        if (type.equals("SEND_PUSH_NOTIFICATION_STATUS")) {
            appData = parseSendPushStatus(response);
        } else if (type.equals("GET_PUSH_NOTIFICATION_STATUS")) {
            appData = parseGetPushStatus(response);
        } else if (type.equals("track_notifications")) {
            appData = parseTrackNotificationResponse(response);
        }
        return appData;
    }

    private AppData parseTrackNotificationResponse(String response) throws JSONException {
        AppData data = new AppData();
        
        // A null response returns an AppData with nothing set instead of throwing.
        if(response != null){
            JSONObject responseJson = new JSONObject(response);
            if(responseJson.has("status")){
                String status = responseJson.getString("status");
                // Success needs the status text to be "1". The success message is that status
                // text, and data is the unparsed response string.
                if(status.equalsIgnoreCase("1")){
                    data.setSuccessMessage(status);
                    data.setData(response);
                } else{
                    // The failure and missing-key cases set only data to a fixed text and leave
                    // the message fields unset, so callers can tell the outcomes apart only by the
                    // data value.
                    data.setData("failed");
                }
            } else {
                data.setData("Json does not contain Key named status");
            }
        }
        return data;
    }
    
    public AppData parseSendPushStatus(String response) throws JSONException {
        AppData data = new AppData();
        APIResponseData pushStatus = new APIResponseData();
        
        JSONObject resultJson = new JSONObject(response);

        // The presence of "status" decides between a structured result and the raw string. optInt
        // and optString give 0 and "" for absent error fields rather than throwing.
        if (resultJson.has("status")) {
            if (resultJson.has("error")) {
                JSONObject errorJson = resultJson.getJSONObject("error");
                pushStatus.setErrorCode(errorJson.optInt("code"));
                pushStatus.setErrorMessage(errorJson.optString("message"));
            }
            // Missing "status" or "message" values become "" through optString.
            pushStatus.setStatus(resultJson.optString("status"));
            pushStatus.setMessage(resultJson.optString("message"));
            data.setData(pushStatus);
            
        } else {
            data.setData(response);
        }
        
        return data;

    }

    public AppData parseGetPushStatus(String response) throws JSONException {
        AppData data = new AppData();
        PushNotificationStatus pushStatusData = new PushNotificationStatus();

        JSONObject resultJson = new JSONObject(response);

        if (resultJson.has("status")) {
            if (resultJson.has("error")) {
                JSONObject errorJson = resultJson.getJSONObject("error");
                pushStatusData.setErrorCode(errorJson.optInt("code"));
                pushStatusData.setErrorMessage(errorJson.optString("message"));
            } else {
                // Unlike the opt calls, getJSONObject("data") throws JSONException when a
                // non-error response lacks a "data" object.
                JSONObject pushStatusJson = resultJson.getJSONObject("data");
                pushStatusData.setPushNotificationStatus(pushStatusJson
                        .optString("status"));
            }

            data.setData(pushStatusData);
        } else {
            data.setData(response);
        }
        
        return data;
    }

}
