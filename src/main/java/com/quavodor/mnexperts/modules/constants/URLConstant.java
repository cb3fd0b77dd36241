/*
 * Builds HTTP endpoint strings by appending paths to DOMAIN_NAME, next to standalone host
 * constants for other environments. Every endpoint here, including MN_ASK_LIKE through the private
 * DOMAIN prefix, starts from DOMAIN_NAME, so changing that one value moves all of them. None of
 * the other host constants feeds an endpoint in this class.
 */
package com.quavodor.mnexperts.modules.constants;

public class URLConstant {

	public static final String LIVE_SERVER = "https://www.eduportal.example";
	/**
	 * These fields refer to DOMAIN_NAME before its declaration. That works only because
	 * DOMAIN_NAME is a constant variable (static final with a literal), which Java initializes
	 * before other static fields. If it stopped being one, these would read null and start with
	 * "null".
	 */
	private static String DOMAIN = URLConstant.DOMAIN_NAME+"/mn_ask_answer/api";
	/**
	 * Not final, unlike the endpoints below, so any code can reassign them. The countries URL ends
	 * with a slash, while the states and cities URLs do not.
	 */
	public static String API_USER_COUNTRIES_INFO = URLConstant.DOMAIN_NAME+"/userapi/countries/";
	public static String API_USER_STATES_INFO = URLConstant.DOMAIN_NAME+"/userapi/states";
	public static String API_USER_CITIES_INFO = URLConstant.DOMAIN_NAME+"/userapi/cities";
	public static final String  DOMAIN_NAME_M_DOT = "https://m.eduportal.example";
	public static final String  LIVE_SERVER_M_DOT ="https://m.eduportal.example";
	public static final String  QA_SERVER_M_DOT = "https://m.eduportal-qa.example";
	public static final String DOMAIN_NAME = "https://www.eduportal.example";
	public static final String FBQA_SERVER = "http://fbqa.example";
	public static final String IMG_DOMAIN_NAME = "https://img1.eduimages.example";
	public static final String QA_SERVER_ISCORE = "https://qa2.eduportal-qa.example";
	public static final String QA_SERVER ="https://qa1.eduportal-qa.example";
	public static final String DEV_SERVER = "https://qa1.eduportal-qa.example";
	public static final String ZIP_DOMAIN_NAME = "https://zip.eduimages.example";
	public static final String ZIP_DOMAIN_NAME_LOCAL ="http://m12.devhost.example";
	public static final String MN_DOMAIN_NAME2 = "http://10.0.2.70";
	public static final String IAPPLECT_SERVER = "http://m101.devhost.example";
	public static final String HTTP_WWW_QUAVODOR_COM = "http://www.eduportal.example";
	public static final String SHEKHAR_SERVER = "http://dev5.devhost.example";
	public static final String HAPPY_POTU_SERVER = "http://devbox.example";

	/**
	 * Built from DOMAIN, which is already set by declaration order, giving DOMAIN_NAME +
	 * "/mn_ask_answer/api/putMessageLike".
	 */
	public static final String MN_ASK_LIKE = DOMAIN+"/putMessageLike";

	public static final String USER_LOGOUT = DOMAIN_NAME+"/userapi/users?op_code=logout";
	public static final String USER_FORGOT_PASSWORD= DOMAIN_NAME + "/userapi/users?op_code=forgot_password";
	public static final String LOGOUT_USER = DOMAIN_NAME+"/mnapi/json/logout/";


	/** Account related API */
    public static final String API_NOTIFICATION_DEVICE = DOMAIN_NAME +"/notificationapi/devices";
    public static final String USERS_API = DOMAIN_NAME + "/userapi/users/";
	public static final String LOGIN = DOMAIN_NAME + "/userapi/users/authenticate";
	/**
	 * Same value as API_GET_COUNTRY_DETAIL below; likewise, API_NOTIFICATION_DEVICE and
	 * API_SEND_GCM_TOKEN hold identical values.
	 */
	public static final  String URL_GET_COUNTRY_DETAIL = DOMAIN_NAME + "/userapi/location?op_code=ip_location&version=2";

	/**
	 * Ends with "?", so the caller appends the query parameters directly.
	 */
	public static final String API_USER_SCHOOL_INFO = DOMAIN_NAME + "/schoolapi/search?";
	public static final String API_NEARBY_SCHOOL = DOMAIN_NAME + "/schoolapi/schools?op_code=search_nearby_schools";
	public static final String API_GET_UPDATE_VERSION = DOMAIN_NAME + "/mobileapi/validate_version";
	public static final String API_GET_COUNTRY_DETAIL = DOMAIN_NAME + "/userapi/location?op_code=ip_location&version=2";
	/**
	 * Ends with "pincode=", so the pincode is appended as the last query parameter and must be
	 * URL-safe or encoded by the caller.
	 */
	public static final String API_GET_VALIDATE_PINCODE = DOMAIN_NAME + "/userapi/cities?op_code=validate_pincode&version=2&pincode=";
	public static final String API_GRADE_LIST = DOMAIN_NAME + "/contentapi/v1/grades?projection=name,id";
	/**
	 * Ends with a slash, like USERS_API, so a path segment is appended without adding a separator.
	 */
	public static final String API_UPDATE_PRFOILE = DOMAIN_NAME + "/userapi/users/";

    public static final String API_SEND_GCM_TOKEN = DOMAIN_NAME + "/notificationapi/devices";

    /** For ASK&ANSWER Questions */
    public static final String API_QUESTION_DETAIL = DOMAIN_NAME+"/askanswerapi/v1/getAnswersForQuestion";

	/**
	 * Already carries "?mode=1", so any further parameters must start with "&".
	 */
	public static final String TRACK_NOTIFICATIONS_API = DOMAIN_NAME + "/notificationapi/track?mode=1";


    /** Ask & Answer Expert **/
    public static final String API_ACCEPT_STUDENT_CHAT  =DOMAIN_NAME + "/expertapi/v1/expert/_accept_student_chat";
	public static final String API_GET_NEW_QUESTION   = DOMAIN_NAME + "/expertapi/v1/getquestion";

    public static final String VERIFY_PAYMENT_API  = DOMAIN_NAME + "/purchaseapi/v1/paymentResponse";
    public static final String CREATE_ORDER_API  = DOMAIN_NAME+"/purchaseapi/v1/orders";
}
