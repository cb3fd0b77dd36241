/*
 * Central store of the user module's absolute endpoint URLs and of the key strings used to read
 * fields such as code, message, error, status, grade, board and user id. The URLs are kept as
 * plain constants, and some end in an open query parameter so that a value can be appended to
 * them.
 */
package com.quavodor.mnexperts.modules.user.constant;

public class UserConstant {

    /**
     * The path holds a literal :userId segment instead of a real id.
     */
    public static final String API_EXPERT_DETAIL_REQUEST ="https://www.learnhub.example/expertapi/v1/expert/:userId/_detail";
    public static final String API_EXPERT_LOGIN = "https://www.learnhub.example/askanswerapi/v1/loginExpert";
    public static String CODE = "code";
    public static String MESSAGE = "message";
    public static String ERROR = "error";

    public static final String API_LOGIN = "https://www.learnhub.example/userapi/users/authenticate";
    public static final String API_REGISTER = "https://www.learnhub.example/userapi/users";
    public static String STATUS = "status";

    /**
     * Ends with "curriculumId=" so the curriculum id is concatenated directly after it.
     */
    public static final String API_SUBJECT = "https://www.learnhub.example/contentapi/v1/curriculum?filters[tree]=2&filters[curriculumId]=";
    public static String GRADEID ="Grade";
    public static String BOARDID = "Board";
    public static String MN_USERID="userId";
    public static final String API_ME_REQUEST = "https://www.learnhub.example/userapi/users/me";

    /**
     * Ends with "applogin=" so the value for that parameter is appended to the string.
     */
    public static final String EXPERT_LOGIN_WEB = "https://www.learnhub.example/mnexpertnew/expert/login?applogin=";

    public static final String API_FORGOT_PASSWORD = "https://www.learnhub.example/userapi/users?op_code=forgot_password";


    public static final String API_FB_CONNECT = "https://www.learnhub.example/userapi/thirdpartyauth/facebook?op_code=connect";
    public static final String API_FB_Register = "https://www.learnhub.example/userapi/thirdpartyauth/facebook?op_code=association";


}
