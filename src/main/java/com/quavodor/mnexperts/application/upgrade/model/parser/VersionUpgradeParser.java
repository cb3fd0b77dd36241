/*
 * Turns a version-check JSON response into an AppVersionStatusData object, choosing the parse by
 * response tag. Only TAG_APP_VERSION_UPDATE is parsed. A status of 1 together with a data object
 * fills the fields and the image list; any other response records the top-level message as an
 * error.
 */
package com.quavodor.mnexperts.application.upgrade.model.parser;

import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.upgrade.model.data.AppVersionStatusData;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VersionUpgradeParser extends ApiParser{

    @Override
    public AppData parseApiResponse(String response, String responseTag) throws JSONException {
        // Switching on a null tag throws NullPointerException, and any unknown tag returns null
        // instead of an object, so callers must check for null.
        switch (responseTag) {

            case "TAG_APP_VERSION_UPDATE":
                return parseVersionUpdateResponse(response);

            default:
                return null;
        }
    }

    private AppData parseVersionUpdateResponse(String response) throws JSONException {
        AppVersionStatusData appVersionStatusData = new AppVersionStatusData();
        JSONObject jsonObject = new JSONObject(response);
        // getInt throws JSONException if status is missing or can't be converted to an int, so
        // such a response fails the parse instead of giving an error result.
        final int responseStatus = jsonObject.getInt("status");
        if (responseStatus == 1 && jsonObject.has("data")) {
            JSONObject dataObject = jsonObject.getJSONObject("data");
            // optString gives an empty string for an absent key, so missing fields end up empty,
            // not null.
            appVersionStatusData.setId(dataObject.optString("id"));
            appVersionStatusData.setStatus(dataObject.optString("status"));
            appVersionStatusData.setMessage(dataObject.optString("message"));
            appVersionStatusData.setText(dataObject.optString("text"));
            appVersionStatusData.setUrl(dataObject.optString("url"));
            appVersionStatusData.setStart_date(dataObject.optString("start_date"));
            appVersionStatusData.setEnd_date(dataObject.optString("end_date"));

            // Without an images key setData is skipped, and the object keeps its own default for
            // that list.
            if (dataObject.has("images")) {
                ArrayList<String> list = new ArrayList<>();
                JSONArray imageArray = dataObject.getJSONArray("images");
                for (int i = 0; i < imageArray.length(); i++) {
                    list.add(imageArray.optString(i));
                }
                appVersionStatusData.setData(list);
            }

        } else {
            // Reached both when status is not 1 and when status is 1 but data is absent; the error
            // code is 0 in either case.
            appVersionStatusData.setErrorCode(0);
            appVersionStatusData.setErrorMessage(jsonObject.optString("message"));
        }
        return appVersionStatusData;
    }
}
