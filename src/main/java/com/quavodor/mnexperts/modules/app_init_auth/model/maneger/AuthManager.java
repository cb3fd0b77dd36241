/*
 * Issues the authentication and profile requests and keeps the local profile table. Each request
 * method passes an endpoint, optional form parameters and an apiType tag to the Manager base's
 * getData, postData or uploadAnswerFiles. AuthParser.parseApiResponse switches on that same tag.
 * The other methods read and write NewProfileData rows through the helper's profile DAO, where the
 * isUserLoggedIn column marks the signed-in user. SQL errors are printed and swallowed, so callers
 * get null, -1, false or no change instead of an exception.
 */
package com.quavodor.mnexperts.modules.app_init_auth.model.maneger;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;

import java.io.File;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AuthManager extends Manager {

	public AuthManager(ApiParser apiParser,
			OnAPIResponseListener apiResponseListener) {
		super(apiParser, apiResponseListener);
	}

	public AuthManager() {
		super();
	}

	public AuthManager(Dao currentDao) {
		super(currentDao);
	}

	/**
	 * Requests only the curricula that are both selectable and active.
	 */
	public void pullBoardFromServer(String apiType) {
		getData(
				"https://www.study-portal.example/contentapi/v1/curriculum?filters[isSelectable]=1&filters[isActive]=1",
				null, apiType);
	}

	/**
	 * boardId is appended to the query unencoded; a null boardId becomes the text "null" through
	 * string concatenation.
	 */
	public void pullGradeFromServer(String apiType, String boardId) {
		getData("https://www.study-portal.example/contentapi/v1/grades?filters[curriculumId]="
				+ boardId, null, apiType);
	}

	public NewProfileData getUserProfile(int userId) {
		// -1 is the "nobody" value that getLoggedInUserId returns, so it is answered without a
		// query. An id with no row also yields null.
		if (userId == -1) {

			return null;
		}
		NewProfileData profileData = null;
		try {
			profileData = getHelper().getProfileDataDao().queryForId(userId);

		} catch (SQLException e) {
			e.printStackTrace();
		}
		return profileData;
	}

	public boolean isUserLoggedIn() {
		// Starts at -1 so that an SQL failure reads as logged out. For example, one flagged row
		// gives a count of 1 and returns true, while zero rows give false.
		long countOf = -1;
		try {
			countOf = getHelper().getProfileDataDao().queryBuilder()
					.where().eq("isUserLoggedIn", true)
					.countOf();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return countOf <= 0 ? false : true;
	}

	/**
	 * Returns the userId of the first row flagged as logged in. Which row that is depends on the
	 * DAO's result order if several are flagged. It returns -1 when no row is flagged or the query
	 * fails.
	 */
	public int getLoggedInUserId() {

		int uniqueUserId = -1;
		try {
			List<NewProfileData> userProfileList = getHelper().getProfileDataDao()
					.queryForEq("isUserLoggedIn", true);
			if (userProfileList == null || userProfileList.size() <= 0) {
				return uniqueUserId;
			}
			uniqueUserId = userProfileList.get(0).getUserId();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return uniqueUserId;
	}

	public void doExpertLogin(String apiType, String moderatorId) {
		Map<String, String> params = new HashMap<String, String>();
		// The moderator id travels as the userId form field.
		params.put("userId", moderatorId);
		postData("https://www.study-portal.example/askanswerapi/v1/loginExpert", null, params, apiType);
	}

    public void FCMsendAndRequestResponse(String apiType, String userId, String boardId) {
        Map<String, String> params = new HashMap<String, String>();
        postData("https://www.study-portal.example/askanswerapi/v1/loginExpert", null, params, apiType);
    }
	/**
	 * Sends the files in fileMap as an image answer with an empty html body, to whatever url the
	 * caller supplies.
	 */
	public void putUpdateAnswer(String apiType,String url,String userId,HashMap<String, File> fileMap){
		Map<String, String> params = new HashMap<String, String>();
		params.put("requestType", "appRequest");
		params.put("userId", userId);
		params.put("isImageAnswer", "1");
		params.put("html","");

		uploadAnswerFiles(url, null, params, fileMap, apiType);
	}

	/**
	 * Sends the credentials as form fields along with the flag login=1.
	 */
	public void doLogin(String apiType, String emailId, String password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", emailId);
		params.put("password", password);
		params.put("login", "1");

		postData("https://www.study-portal.example/userapi/users/authenticate", null, params, apiType);
	}

	public void logout(String apiType) {
		postData("https://www.study-portal.example/userapi/users?op_code=logout", null, null, apiType);
	}

	public void logoutUser(String apiType) {

		// A null tag falls back to "LOGOUT", the tag AuthParser maps to its logout parser.
		if (apiType == null) {
			apiType = "LOGOUT";
		}

		logout(apiType);
	}

	public void getUserProfileData(String apiType, int userId) {

		// The type query asks for the profile together with its school, rewards, friend count,
		// parent and subscription sections.
		getData("https://www.study-portal.example/userapi/users/" + userId
				+ "?type=profile,school,rewards,friend_count,parent,subscription", null, apiType);
	}

	public void meRequest(String apiType) {

		getData("https://www.study-portal.example/userapi/users/me", null, apiType);
	}

	public void expertDetailRequest(String apiType, int unique_ID) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("userId", unique_ID + "");
		// The id fills the :userId placeholder in the path and is also sent as a form field; an id
		// of 42 gives a path ending in /expert/42/_detail.
		postData("https://www.study-portal.example/expertapi/v1/expert/:userId/_detail"
				.replace(":userId", unique_ID + ""), null, params,
				apiType);
	}

	public void forgotPassword(String apiType, String emailId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("username", emailId);
		postData("https://www.study-portal.example/userapi/users?op_code=forgot_password", null, params, apiType);
	}

	public void updateUserProfile(NewProfileData newProfileData) {
		try {
			getHelper().getProfileDataDao().update(newProfileData);
			// The cached profile is replaced only after the database write succeeds, because an
			// SQLException skips this line.
			ApplicationObject.getInstance().setNewProfileData(newProfileData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Clears the flag on every row except uniqueUserId and does not set that row's flag itself, so
	 * callers set it first. For example, with rows 5 and 7 flagged, passing 7 clears row 5 and
	 * leaves row 7 flagged.
	 */
	public void updateLoggedInUserInUserProfileTable(int uniqueUserId) {
		UpdateBuilder<NewProfileData, Integer> builder;
		try {
			builder = getHelper().getProfileDataDao().updateBuilder();
			builder.updateColumnValue("isUserLoggedIn",
					false);
			builder.where().not().eq("userId", uniqueUserId);
			builder.update();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Inserts a new row. Callers look the id up with getUserProfile first and choose between this
	 * method and updateUserProfile, as AuthParser does.
	 */
	public void saveUserProfile(NewProfileData newProfileData) {
		try {
			getHelper().getProfileDataDao().create(newProfileData);
			ApplicationObject.getInstance().setNewProfileData(newProfileData);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

}
