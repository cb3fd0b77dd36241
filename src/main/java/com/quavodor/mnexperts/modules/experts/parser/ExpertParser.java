/*
 * Turns raw JSON response strings for question requests into QuestionData objects, picking the
 * parsing routine from a request-type string. Each routine builds a new QuestionData. On success
 * it sets the message "success" and stores the relevant JSON; otherwise it records error code 0
 * and the server's message. handleFailure is a separate static helper that copies the code and
 * message of a nested "error" object onto any AppData.
 */
package com.quavodor.mnexperts.modules.experts.parser;

import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.modules.experts.model.data.QuestionData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExpertParser extends ApiParser {

    private String TAG = getClass().getName();

    @Override
    public QuestionData parseApiResponse(String result,String type) throws JSONException {
        
        // A switch on a String matches with equals, so a null type throws NullPointerException.
        // Case labels must match the caller's strings exactly, and any other type returns null.
        switch (type) {
            case "GET_QUESTION_DETAIL":
                return parseOpenQuestionResponse(result);
            case "NEW_QUESTION_REQUEST":
                return parseNewQuestionResponse(result);
            case "ACCEPT_STUENT_CHAT" :
                return parseAcceptChatResponse(result);
            default:
                break;
        }
        return null;
    }

    private QuestionData parseOpenQuestionResponse(String result)
            throws JSONException {
        
        QuestionData data = new QuestionData();
        JSONObject resultJson = new JSONObject(result);
        // The "id" key is required: if it is missing, getString throws JSONException before the
        // branch runs. A positive id counts as success, and the whole response object is kept as
        // data.
        if (parseInt(resultJson.getString("id")) > 0) {
            data.setSuccessMessage("success");
            data.setData(resultJson);
        } else {
           // On failure this routine reads its message from a nested "error" object, while the
           // other two routines read a top-level "message".
           JSONObject errorJson = resultJson.getJSONObject("error");
           // The error code is always 0 here; only handleFailure copies the server's own code.
           data.setErrorCode(0);
           data.setErrorMessage(errorJson.getString("message"));
        }
        return data;
    }

    private QuestionData parseAcceptChatResponse(String result)
            throws JSONException {
        
        QuestionData data = new QuestionData();
        JSONObject resultJson = new JSONObject(result);
        if (parseInt(resultJson.getString("status")) == 1) {
            data.setSuccessMessage("success");
            data.setData(resultJson);
        } else {
           data.setErrorCode(0);
           data.setErrorMessage(resultJson.getString("message"));
        }
        return data;
    }

    private QuestionData parseNewQuestionResponse(String result)
                        throws JSONException {
        
        QuestionData data = new QuestionData();
        JSONObject resultJson = new JSONObject(result);
        if (parseInt(resultJson.getString("status")) == 1) {
            data.setSuccessMessage("success");
            // Only the first element of the "data" array is kept. An empty array makes
            // getJSONObject(0) throw JSONException.
            JSONArray jsonArray = resultJson.getJSONArray("data");
            data.setData(jsonArray.getJSONObject(0));
        } else {
            data.setErrorCode(0);
            data.setErrorMessage(resultJson.getString("message"));
        }

        return data;
    
    }

    public static void handleFailure(JSONObject response, AppData failedData)
            throws JSONException {
        // Without an "error" key, failedData is left unchanged. With one, getInt and getString
        // throw JSONException if "code" or "message" is absent.
        if (response.has("error")) {
            JSONObject errorObject = response.getJSONObject("error");
            int code = errorObject.getInt("code");
            String message = errorObject.getString("message");
            failedData.setErrorMessage(message);
            failedData.setErrorCode(code);
        }
    }
}
