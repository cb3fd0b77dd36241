/*
 * Turns server replies to the authentication requests into AppData objects. It picks a parse
 * routine from the apiType tag the request was sent with. Login, me and expert-detail replies also
 * write through to the local profile table using fresh AuthManager instances. Each of these looks
 * the profile up by user id, then either updates it or creates it. Server-reported errors are
 * copied into the AppData's error code and message, while malformed JSON surfaces to the caller as
 * JSONException.
 */
package com.quavodor.mnexperts.modules.app_init_auth.model.parser;

import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.utilities.Utils;
import com.quavodor.mnexperts.modules.app_init_auth.LOGIN_TYPE;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.experts.constant.ExpertConstant;
import com.quavodor.mnexperts.modules.user.constant.UserConstant;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthParser extends ApiParser {

    private String TAG = this.getClass().getName();
    /**
     * Set only through the constructor and read only when parsing a me reply, where it marks the
     * profile's login type as FACEBOOK.
     */
    boolean isFacebookLogin = false;

    public AuthParser() {
        super();
    }

    public AuthParser(boolean isFacebookLogin) {
        super();
        this.isFacebookLogin = isFacebookLogin;
    }

    @Override
    public AppData parseApiResponse(String response, String apiType) throws JSONException {
        AppData data = null;
        // "LOGIN" and "EXPERT_LOGIN" share the same login parser, and a tag not listed leaves data
        // null. A null apiType throws NullPointerException, because Java's switch on a String
        // dereferences it.
        switch (apiType) {
            case "LOGIN":
                data = parseLoginResponse(response);
                break;
            case "EXPERT_LOGIN":
                data = parseLoginResponse(response);
                break;
            case "EXPERT_DETAIL_REQUEST":
                data = parseExpertDetailResponse(response);
                break;
            case "ME_REQUEST":
                data = parseMeResponse(response);
                break;
            case "PutAnswer":
                data = parsePutAnswerResponse(response);
                break;
            case "UPLOAD_USER_PROFILE_PIC":
                data = parseUploadProfilePicResponse(response);
                break;
            case "LOGOUT":
                data = parseLogoutResponse(response);
                break;
        }
        return data;
    }

    private AppData parseLogoutResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootObject = new JSONObject(response);

        JSONObject data;

        String status = rootObject.getString("status");

        // Any casing of "success" counts. Otherwise the reply must contain an error object, or
        // getJSONObject throws JSONException. The code stored is always 0, whatever the server
        // sent.
        if (status.equalsIgnoreCase("success")) {
            appData.setData(true);
        } else {
            data = rootObject.getJSONObject("error");
            appData.setErrorCode(0);
            appData.setErrorMessage(data.getString("message"));
        }

        return appData;
    }

    private AppData parseForgotPasswordResponse(String response) throws JSONException {
        AppData appData = new AppData();

        return appData;
    }

    /**
     * Returns an AppData that carries only error fields. On success nothing is set on it, and the
     * result is the profile side effect instead.
     */
    private AppData parseLoginResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootObject = new JSONObject(response);
        JSONObject data = null;
        int errorCode = 0;

        int gradeId = 0;
        int boardId = 0;
        if (rootObject.has(UserConstant.ERROR)) {
            // error part
            data = rootObject.getJSONObject(UserConstant.ERROR);
            errorCode = data.getInt(UserConstant.CODE);
            appData.setErrorCode(errorCode);
            appData.setErrorMessage(data.getString(UserConstant.MESSAGE));
        } else {
            // A missing board or grade is stored as 0 rather than left at the profile's previous
            // value.
            if (rootObject.has(UserConstant.BOARDID)) {
                boardId = rootObject.getInt(UserConstant.BOARDID);
            }
            if (rootObject.has(UserConstant.GRADEID)) {
                gradeId = rootObject.getInt(UserConstant.GRADEID);
            }

            // Without a uid nothing is stored locally, and the reply still counts as error-free.
            if (rootObject.has("uid")) {
                int uniqueUserId = rootObject.getInt("uid");
                AuthManager userManager = new AuthManager();
                NewProfileData profile = userManager
                        .getUserProfile(uniqueUserId);
                if (profile != null) {
                    profile.setBoardId(boardId);
                    profile.setGradeId(gradeId);
                    profile.setUserLoggedIn(true);
                    // Marks the stored profile as logged in with login type QUAVODOR. The same
                    // steps run for an existing row, which is updated, and for a new row, which is
                    // created.
                    profile.setLoginType(LOGIN_TYPE.QUAVODOR);
                    userManager.updateUserProfile(profile);
                } else {
                    profile = new NewProfileData();
                    profile.setUserId(uniqueUserId);
                    profile.setBoardId(boardId);
                    profile.setGradeId(gradeId);
                    profile.setUserLoggedIn(true);
                    profile.setLoginType(LOGIN_TYPE.QUAVODOR);
                    userManager.saveUserProfile(profile);
                }
                // Runs after the flag is set so this user is the only row still flagged. That
                // makes getLoggedInUserId and isUserLoggedIn agree with this login.
                userManager.updateLoggedInUserInUserProfileTable(uniqueUserId);
            }
        }
        return appData;
    }

    private AppData parsePutAnswerResponse(String response) throws JSONException {
        AppData appData = new AppData();

        // The reply is a JSON array and only its first element is read; an empty array throws
        // JSONException.
        JSONArray rootArray = new JSONArray(response);
        JSONObject rootObject = rootArray.getJSONObject(0);

        // Only an error value of exactly 1 counts as failure. A missing error key or any other
        // value takes the success branch and reads its message.
        if (rootObject.has(ExpertConstant.ERROR) && rootObject.getInt(ExpertConstant.ERROR) == 1) {
            appData.setErrorMessage(rootObject.getString(UserConstant.MESSAGE));
        } else {
            appData.setSuccessMessage(rootObject.getString(ExpertConstant.MESSAGE));
        }

        return appData;
    }

   private AppData parseLoginExpertResponse(String response) throws JSONException {
        AppData appData = new AppData();
        JSONObject rootObject = new JSONObject(response);
        if (rootObject.has(UserConstant.ERROR)) {
            // error part
            JSONObject data = rootObject.getJSONObject(UserConstant.ERROR);
            int errorCode = data.getInt(UserConstant.CODE);
            appData.setErrorCode(errorCode);
            appData.setErrorMessage(data.getString(UserConstant.MESSAGE));
        }
        return appData;
    }

    private AppData parseMeResponse(String response) throws JSONException {
        AppData appData = null;
        // an array instead of a user object means there is no session
        if(response.charAt(0) == '['){
            appData = new AppData();
            appData.setErrorCode(0);
            appData.setErrorMessage("Session does not exist");
            return appData;
        }
        JSONObject rootObject = new JSONObject(response);

            // The id is read as a string and converted with 0 passed as the fallback, so the
            // profile lookup and store below use that value.
            int userId = Utils.parseInt(rootObject.getString("uid"), 0);
            AuthManager authManager = new AuthManager();
            NewProfileData profile = authManager.getUserProfile(userId);
            boolean isNewProfile = false;
            if (profile == null) {
                profile = new NewProfileData();
                isNewProfile = true;
            }
            profile.setUserId(userId);
            // When the flag is false the login type is left untouched. An existing row keeps its
            // stored type and a new one keeps NewProfileData's default.
            if (isFacebookLogin) {
                profile.setLoginType(LOGIN_TYPE.FACEBOOK);
            }
            // Email, curriculum and grade overwrite any stored values on every me reply, with null
            // and 0 passed as the fallbacks.
            profile.setEmail(Utils.parseString(rootObject.getString("email"),
                    null));
            profile.setBoardId(Utils.parseInt(
                    rootObject.getString("curriculum_id"), 0));
            profile.setGradeId(Utils.parseInt(
                    rootObject.getString("grade_id"), 0));
            profile.setUserLoggedIn(true);
            if (isNewProfile) {
                new AuthManager().saveUserProfile(profile);
            } else {
                new AuthManager().updateUserProfile(profile);
            }
            // The saved profile itself is returned as the AppData, so callers receive the same
            // object that was written to the table.
            appData = profile;
        return appData;
    }

   private AppData parseExpertDetailResponse(String response) throws JSONException {
        AppData data = null;
        JSONObject rootObject = new JSONObject(response);

        String status = rootObject.getString("status");
        // Anything other than a status that converts to 1 returns null, not an AppData carrying an
        // error.
        if (Utils.parseInt(status, 0) == 1) {
            JSONObject dataObject = rootObject.getJSONObject("data");
            JSONObject expertInfoObject = dataObject
                    .getJSONObject("ExpertInfo");

            String displayName = expertInfoObject.getString("displayName");
            String thumbnail = expertInfoObject.getString("thumbnail");
            int userId = Utils.parseInt(
                    expertInfoObject.getString("userId"), 0);

            boolean isNewProfile = false;
            AuthManager authManager = new AuthManager();
            NewProfileData profile = authManager.getUserProfile(userId);
            if (profile == null) {
                profile = new NewProfileData();
                profile.setUserId(userId);
                isNewProfile = true;
            }

            // Only the image URL and full name change, so the board, grade and login flag of an
            // existing profile are kept.
            profile.setUserImageUrlOriginal(thumbnail);
            profile.setFullName(displayName);

            if (isNewProfile) {
                new AuthManager().saveUserProfile(profile);
            } else {
                new AuthManager().updateUserProfile(profile);
            }
            data = profile;
        }
        return data;
    }

    /**
     * Copies error.code and error.message into the given AppData when the reply has an error key.
     * Without one the AppData is left as it was. A present error object missing code or message
     * throws JSONException.
     */
    public static void handleFailure(JSONObject rootObject, AppData data)
            throws JSONException {
        JSONObject errorObject;
        int errorCode;

        if (rootObject.has("error")) {
            // error part
            errorObject = rootObject.getJSONObject("error");
            errorCode = errorObject.getInt("code");
            data.setErrorMessage(errorObject.getString("message"));
            data.setErrorCode(errorCode);
        }


    }

    private AppData parseUploadProfilePicResponse(String response)
            throws JSONException {
        return null;
    }

}
