/*
 * Holds app-wide constants: request parameter names for the login, signup and profile APIs,
 * user-facing messages, broadcast action strings, service endpoints, integer flags, and an enum
 * that maps login types to numeric codes. Because this is a class rather than an interface,
 * members are accessed through CommonConstant. payment_status is the only non-final field, so any
 * code can reassign it at runtime.
 */
package com.quavodor.mnexperts.modules.constants;

public class CommonConstant {

    /**
     * This is a boxed Boolean, so a check on it unboxes the value.
     */
    public static final Boolean DEBUG_ENABLED = true;
    /**
     * Parameter names sent to the server; each value must match the field name the server expects.
     */
    public static final String API_PARAM_LOGIN = "login";
    public static final String API_PARAM_USERNAME = "username";
    public static final String API_PARAM_PASSPHRASE = "password";
    public static final String API_PARAM_FULL_NAME = "fullname";
    public static final String API_PARAM_MOBILE = "mobile";

    public static final String FEEDBACK_EMAIL = "help@app.example";
    public static final String API_PARAM_ISD = "isd";
    public static final String API_PARAM_CONFIRM_PASSPHRASE = "confirmpassword";
    public static final String FEEDBACK_EMAIL_SUBJECT = "My Feedback for NCERT Solutions by Example Learning Android App";

    /**
     * Field names for the profile-update request.
     */
    public static final String API_PARAMS_UPDATEUSERPROFILE_EMAIL = "email";
    public static final String API_PARAMS_UPDATEUSERPROFILE_CURRICULAM_ID = "curriculumId";
    public static final String API_PARAMS_UPDATEUSERPROFILE_GRADE_ID = "gradeId";
    public static final String QUESTION_ID = "questionId";
    public static final String NO_NETWORK_MESSAGE = "No Internet Access! Please check your network settings and try again.";
    public static final String NO_NETWORK_MESSAGE2 = "Oops! Your network is refusing to connect with our servers. Don't worry. Try again, in a bit :)";
    //response code for common activity
    public static final int REQUEST_TAG_LOGIN = 6;
    public static final String USER_DETAIL_FLAG = "userDetailFlag";
    public static final String CHAT_DOMAIN = "https://www.app.example/chat/support-client";
    public static final String APP_TRACKING_OTYPE_KEY = "otype";
    public static final String APP_TRACKING_REFERER_TIME_SPENT_KEY = "refererTimeSpent";
    /**
     * Broadcast action strings. A receiver's intent filter matches only when sender and receiver
     * use exactly the same string.
     */
    public static final String UPDATE_PROFILE = "com.meritnaton.ACTION_PROFILE_UPDATE";
    public static final String SHOW_BOTTOM_SHEET = "com.meritnaton.ACTION_SHOW_BOTTOM_SHEET";
    public static final String CLOSE_SCREEN = "com.meritnaton.ACTION_CLOSE_SCREENS";
    public static final String ASK_QUESTION = "com.meritnaton.ACTION_ASK_QUESTION";
    public static final String ASK_ISQUESTION_LIKE = "isQuesitonLike";
    public static final String BOARD_CHANGE = "com.meritnaton.ACTION_DIFFERENT_BARRD";
    public static final String BOARD_REFRESH = "com.meritnaton.ACTION_BOARD_REFRESH";
    public static final String CHANGEDOWNLOAD_STATUS = "com.meritnaton.ACTION_CHANGE_DOWNLOAD";
    public static final String MN_ASKANDANSWER_ANSWERS_FOR_QUSTIONS = "https://www.app.example/askanswerapi/v1/getAnswersForQuestion";
    public static String payment_status ="app.example/products/paymentStatus" ;

    public static final int IS_TRUE= 1;
    public static final int IS_FALSE = 0;
    /**
     * Three dialog states numbered 0 to 2.
     */
    public static final int SHOW_DIALOG_PROCESSING =0;
    public static final int SHOW_DIALOG_SUCCESS =1;
    public static final int SHOW_DIALOG_FAILED =2;

    public static final int RESPONSE_CODE_CHAPTER_CLICKED = 9;


    /**
     * Each login type carries an integer code that getValue can turn back into the type.
     */
    public enum LOGIN_API_TYPE {
        EMAIL(0),
        FACEBOOK(1),
        NO_LOGIN(2);
        private int code;

        LOGIN_API_TYPE() {
        }

        LOGIN_API_TYPE(int code) {
            this.code = code;
        }

        /**
         * Searches the values in order and falls back to EMAIL for an unknown code. For example,
         * getValue(2) gives NO_LOGIN and getValue(5) gives EMAIL.
         */
        public static LOGIN_API_TYPE getValue(int code) {
            for (LOGIN_API_TYPE type : LOGIN_API_TYPE.values()) {
                if (type.getCode() == code) {
                    return type;
                }
            }
            return EMAIL;
        }

        public int getCode() {
            return code;
        }
    }

}
