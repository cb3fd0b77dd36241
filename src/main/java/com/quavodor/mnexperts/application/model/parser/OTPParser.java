/*
 * Parses responses of the two OTP calls into AppData: parseApiResponse picks a private parser by
 * API name, which checks the status field and fills either the payload or an error code and
 * message. Other API names yield null, and missing required keys surface as JSONException.
 */
package com.quavodor.mnexperts.application.model.parser;

import android.text.TextUtils;

import com.quavodor.mnexperts.application.model.data.AppData;

import org.json.JSONException;
import org.json.JSONObject;

public class OTPParser extends ApiParser {

    @Override
    public AppData parseApiResponse(String response, String apiName) throws JSONException {
        switch (apiName) {
            case "SEND_OTP_SMS_FOR_AUTH":
                return parseSendOtpResponse(response);
            case "VERIFY_OTP":
                return parseVerifyOtpResponse(response);
            default:
                return null;
        }
    }

    private AppData parseVerifyOtpResponse(String response) throws JSONException {

        AppData appData = new AppData();
        JSONObject jsonObject = new JSONObject(response);
        // Only status 1 counts as success.
        if (jsonObject.getInt("status") == 1) {
            jsonObject = jsonObject.getJSONObject("data");
            if(jsonObject.has("UserIdentity")) {
                jsonObject = jsonObject.getJSONObject("UserIdentity");
                // optString returns null when verified is absent; any non-empty value other than
                // "0" counts as verified, so "1" gives true while "" or "0" gives false.
                String verified = jsonObject.optString("verified", null);
                if(verified != null && !TextUtils.isEmpty(verified) && !verified.equals("0")) {
                    appData.setData(true);
                } else
                    appData.setData(false);
            } else {
                // A success without UserIdentity is reported as an error with code 0.
                appData.setErrorCode(0);
                appData.setErrorMessage("Sorry! Something went wrong. Please try again later.");
            }
        } else {
            JSONObject errorObject = jsonObject.getJSONObject("error");
            appData.setErrorCode(errorObject.getInt("code"));
            appData.setErrorMessage(errorObject.getString("message"));
        }
        return appData;
    }

    private AppData parseSendOtpResponse(String response) throws JSONException {
        AppData data = new AppData();

        JSONObject object = new JSONObject(response);
        if (object.getInt(STATUS) == 1) {
            // If data is absent the AppData carries neither payload nor error.
            JSONObject innerObject = object.optJSONObject(DATA);
            if (innerObject != null) {
                data.setData(innerObject.optString("otp"));
            }
        } else {
            // The error value is read as text and parsed again as a JSON object.
            JSONObject inner = new JSONObject(object.getString("error"));
            // Only for this code is the server's message passed on; both branches use error code
            // 0.
            if(inner.getString("code").equals("140013")) {
                data.setErrorCode(0);
                data.setErrorMessage(inner.getString("message"));
            } else {
                data.setErrorCode(0);
                data.setErrorMessage("Sorry! Something went wrong. Please try again later.");
            }
        }
        return data;
    }

}
