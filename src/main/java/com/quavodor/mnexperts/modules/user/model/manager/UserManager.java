/*
 * Builds request URLs and parameter maps for the user, profile, location, school and grade
 * endpoints, then passes them to the inherited getData or postData together with a caller-supplied
 * tag. The first constructor hands an ApiParser and an OnAPIResponseListener to the Manager base
 * class. validateUserName is the only method that does its work locally, and it returns its result
 * directly.
 */
package com.quavodor.mnexperts.modules.user.model.manager;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;

import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.modules.constants.URLConstant;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserManager extends Manager {

    private static final String TAG = "UserManager";

    public UserManager(ApiParser apiParser, OnAPIResponseListener onAPIResponseListener) {
        super(apiParser, onAPIResponseListener);
    }

    public UserManager() {
        super();
    }

    /**
     * Posts one field whose name and value come from the bundle entries "key" and "value",
     * addressed to the logged-in user's id.
     */
    public void updateProfile(String tag, Bundle bundle) {
        String url = "https://www.learnhub.example/userapi/users/" + ApplicationObject.getInstance().getLoggedInUserId();
        Map<String, String> postParameters = new HashMap<String, String>();
        postParameters.put(bundle.getString("key"), bundle.getString("value"));
        postData(url, null, postParameters, tag);
    }

    /**
     * Same endpoint as the Bundle overload, but the whole given map is posted as the request body.
     */
    public void updateProfile(String tag, Map<String, String> postParameters) {
        String url = "https://www.learnhub.example/userapi/users/" + ApplicationObject.getInstance().getLoggedInUserId();
        postData(url, null, postParameters, tag);
    }

    public void getGradesList(String tag) {
        String url = "https://www.learnhub.example/contentapi/v1/grades?projection=name,id";
        getData(url, null, tag);
    }

    /**
     * Both copies of the new password are sent as "new" and "confirmed"; this method does not
     * check that they match.
     */
    public void changePassword(String tag, String userId, String oldPass, String newPass1, String newPass2) {
        String url = "https://www.learnhub.example/userapi/users/" + userId + "?op_code=change_password";
        Map<String, String> postParameters = new HashMap<String, String>();
        postParameters.put("old", oldPass);
        postParameters.put("new", newPass1);
        postParameters.put("confirmed", newPass2);
        postData(url, null, postParameters, tag);
    }

    /**
     * Returns ContentValues in which "isValid" is a boolean, with "message" added only when the
     * name is invalid. For example, "john.doe" passes, while "john..doe" (two separators in a row)
     * and "John1" (uppercase) fail.
     */
    public ContentValues validateUserName(String username) {
        ContentValues values = new ContentValues();
        values.put("isValid", true);
        // The length check comes first, so names outside 5 to 20 characters get the length message
        // and never reach the pattern.
        if (username.length() >= 5 && username.length() <= 20) {
            // After the leading run of [a-z0-9_-], every '.', '_' or '-' must be followed by a
            // lowercase letter or digit, so the name must end in one of those.
            Pattern pattern = Pattern.compile("^[a-z0-9_-]+([._-]{0,1}[a-z0-9]){4,20}$");
            Matcher matcher = pattern.matcher(username);
            values.put("isValid", matcher.matches());
            if (!matcher.matches()) {
                values.put("message", "Invalid username. Username can contain a-z, 0-9, ., - and _ only");
            }
        } else {
            values.put("isValid", false);
            values.put("message", "Username should be between 5 to 20 characters");
        }
        return values;
    }

    public void getCurrentCountryDetail(String tag) {
        String url = "https://www.learnhub.example/userapi/location?op_code=ip_location&version=2";
        getData(url, null, tag);
    }

    public void validatePinCode(String tag, String pinCode) {
        String url = "https://www.learnhub.example/userapi/cities?op_code=validate_pincode&version=2&pincode=" + pinCode;
        getData(url, null, tag);
    }

    public void getVersionUpgradeData(String tag) {
        String url = "https://www.learnhub.example/mobileapi/validate_version";
        getData(url, null, tag);
    }

    /**
     * Unlike updateProfile, the user id here comes from getNewProfileData() rather than
     * getLoggedInUserId().
     */
    public void UpadateProfile(String tag, String key, String value) {
        String url = "https://www.learnhub.example/userapi/users/"
                + ApplicationObject.getInstance().getNewProfileData().getUserId();
        Map<String, String> postParameters = new HashMap<String, String>();
        postParameters.put(key, value);
        postData(url, null, postParameters, tag);
    }

    /**
     * The Double values are turned into text by string concatenation, so 12.5 becomes "lat=12.5"
     * and a null becomes "null".
     */
    public void getNearBySchoolSearchResults(String tag, Double lat, Double lon) {
        String url = "https://www.learnhub.example/schoolapi/schools?op_code=search_nearby_schools&lat=" + lat;
        url = url +
                "&long=" + lon;
        getData(url, null, tag);
    }

    public void getSchoolSearchResults(String tag, String query, String country_id) {
        // Only the query is URI-encoded, while country_id is appended as given; mode=2, offset=0
        // and certified=1 are fixed, so this always asks for results from offset zero.
        String url = "https://www.learnhub.example/schoolapi/search?&country_id=" + country_id;
        url = url +
                "&query=" + Uri.encode(query) + "&mode=2&offset=0" + "&certified=1";
        getData(url, null, tag);
    }

    /**
     * Overload that takes an address instead of coordinates and calls the maps.googleapis.com
     * geocoding JSON endpoint.
     */
    public void getNearBySchoolSearchResults(String tag, String address) {
        String url = "http://maps.googleapis.com/maps/api/geocode/json?address=" + address;
        getData(url, null, tag);
    }

    /**
     * The id arguments are posted under the camelCase keys countryId, stateId and cityId.
     */
    public void addSchoolManually(String tag, String name, String address, String country_id, String state_id, String city_id) {
        String url = "https://www.learnhub.example/schoolapi/schools/";
        Map<String, String> postParameters = new HashMap<String, String>();
        postParameters.put("name", name);
        postParameters.put("address", address);
        postParameters.put("countryId", country_id);
        postParameters.put("stateId", state_id);
        postParameters.put("cityId", city_id);
        postData(url, null, postParameters, tag);
    }

    public void getCountriesList(String tag) {
        String url = URLConstant.API_USER_COUNTRIES_INFO;
        getData(url, null, tag);
    }

    public void getStatesList(String tag, int country_id) {
        String url = URLConstant.API_USER_STATES_INFO + "?country_id=" + country_id;
        getData(url, null, tag);
    }

    /**
     * id is taken as a state id only when flag equals "India" exactly (case-sensitive), otherwise
     * as a country id; a null flag throws NullPointerException.
     */
    public void getCitiesList(String tag, int id, String flag) {
        String url;
        // For India cities are listed per state, elsewhere per country
        if (flag.equals("India")) {
            url = URLConstant.API_USER_CITIES_INFO + "?state_id=" + id;
        } else {
            url = URLConstant.API_USER_CITIES_INFO + "?country_id=" + id;
        }
        getData(url, null, tag);
    }

}
