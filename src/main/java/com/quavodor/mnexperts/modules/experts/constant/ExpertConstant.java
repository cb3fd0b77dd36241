/*
 * Holds the server URLs, request tags, response keys and default screen size used by the expert
 * module, plus an enum mapping login methods to integer codes.
 */
package com.quavodor.mnexperts.modules.experts.constant;

/**
 * Constant class
 *
 */
public class ExpertConstant {
    public static final String DASHBOARD = "https://www.expertportal.example/mnexpertnew/expert/index";

    public static final String GET_QUESTION_DETAIL = "GET_QUESTION_DETAIL";
    /**
     * AnswerUploadActivity builds its question page URL by appending the question id to this same
     * base, written out there as a literal.
     */
    public static final String API_QUESTION = "https://www.expertportal.example/mnexpertnew/expert/question";

    /**
     * uploadBitmap appends /questionId/userId to this URL for a new answer.
     */
    public static final String API_PUT_ANSWER = "https://www.expertportal.example/mnexpertnew/expert/answerreply";
    /**
     * uploadBitmap appends /answerId/userId to this URL when updating an existing answer.
     */
    public static final String API_UPDATE_ANSWER = "https://www.expertportal.example/mnexpertnew/expert/updatereplyapi";
    public static final String API_DEVICE = "https://www.expertportal.example/notificationapi/devices";

    public static final String NEW_QUESTION_REQUEST = "NEW_QUESTION_REQUEST";

    public static final String ASKANSWER_QUESTION_THREAD_TAG = "ASKANSWER_QUESTION_THREAD_TAG";

    // default screen resolution
    public static final float DEFAULT_HEIGHT = 1280;
    public static final float DEFAULT_WIDTH = 800;

    /**
     * These key names are not final, so any code can reassign them at runtime.
     */
    public static String MESSAGE = "Message";
    public static String ERROR = "Error";
    public static String CODE = "code";
    public static final int USER_NOT_LOGGED_IN_FLAG = -1;

    public static final String REQ_TAG_ACCEPT_CHAT = "ACCEPT_STUENT_CHAT";

    public static final String REQ_TAG_TRACK_NOTIFICATIONS = "track_notifications";
    public static final String TRACK_NOTIFICATIONS_API = "https://www.expertportal.example/askanswerapi/v1/answeringnotificationrecieve";
    public static final String TRACK_OPEN_NOTIFICATIONS_API = "https://www.expertportal.example/askanswerapi/v1/answeringNotificationOpened";

    public static final String SEND_PUSH_NOTIFICATION_STATUS = "SEND_PUSH_NOTIFICATION_STATUS";
    public static final String GET_PUSH_NOTIFICATION_STATUS = "GET_PUSH_NOTIFICATION_STATUS";

    public static String MN_USERID = "userId";

    /**
     * Codes run 0, 1, 2 in declaration order, and getValue turns a stored code back into its
     * constant.
     */
    public enum LOGIN_API_TYPE {
        EMAIL(0),
        FACEBOOK(1),
        NO_LOGIN(2);

        private int code;

        private LOGIN_API_TYPE(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }

        /**
         * Linear search over values(). Any code with no match, such as 5 or -1, falls back to
         * EMAIL instead of returning null.
         */
        public static LOGIN_API_TYPE getValue(int typeCode) {
            for(LOGIN_API_TYPE apiType : LOGIN_API_TYPE.values()) {
                if (apiType.getCode() == typeCode) return apiType;
            }
            return EMAIL;
        }
    }
}
