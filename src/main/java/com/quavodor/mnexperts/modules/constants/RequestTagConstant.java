/*
 * Defines only public static String fields, each a literal labelling one kind of request, such as
 * sign-in, profile field updates, school and location lookups, question traffic, tracking and
 * purchase steps. There is no logic, so behaviour depends entirely on the exact literal values. No
 * two fields share a value, so each value identifies exactly one field, and a new tag should keep
 * that true. Most fields are final, but a few are not, and any code can reassign those at runtime.
 */
package com.quavodor.mnexperts.modules.constants;

public class RequestTagConstant {
	public static final String COURSE_PURCHASE_TAG             = "COURSE_PURCHASE_TAG";
	public static final String VERIFY_PAYMENT_TAG              = "VERIFY_PAYMENT_TAG";
	public static final String UPDATE_PROFILE_VALUE            = "UPDATE_PROFILE_VALUE";
	public static final String CREATE_PURCHASE_ORDER           = "CREATE_PURCHASE_ORDER";
	public static final String YOUR_BOARD                      = "YOUR_BOARD";
	public static final String YOUR_GRADE                      = "YOUR_GRADE";
	/**
	 * Not final, like FB_CONNECT, FB_REGISTER, FB_ACCOUNT_LINK, FORGOT_PASSWORD,
	 * NEW_QUESTION_REQUEST, EMAIL_LOGIN and ME_REQUEST_TAG, so such a field is not a compile-time
	 * constant and cannot serve as a switch case label. Reassigning it changes the value for every
	 * later reader. Its value is also "TEXTBOOK_LISTS", not the field name.
	 */
	public static String TEXTBOOK_DATA                         = "TEXTBOOK_LISTS";
	public static String FB_CONNECT                            = "fb_connect_quavodor";
	public static final String FB_LOGIN                        = "fb_login";
	public static String FB_REGISTER                           = "fb_register_quavodor";
	public static String FB_ACCOUNT_LINK                       = "fb_register_quavodor_link";
	public static final String ASK_AND_ANSWER_SUBJECT          = "ASK_AND_ANSWER_SUBJECT";
	/**
	 * LOGIN ("LOGIN") and LOGIN_REQUEST_TAG ("LogInRequest") are different strings, and so are
	 * LOGOUT and LOGOUT_REQUEST_TAG. An equality check against one never matches the other.
	 */
	public static final String LOGIN                           = "LOGIN";
	public static final String REGISTER                        = "REGISTER";
	public static final String SEND_ANALYTICS_DATA             = "SEND_ANALYTICS_DATA";
	public static final String ASKANSWER_ASK_QUESTION_TAG      = "ASKANSWER_ASK_QUESTION_TAG";
	public static final String PUT_ASK_ANYWAY_QUESTION_TAG     = "PUT_ASK_ANYWAY_QUESTION_TAG";
	/**
	 * Values need not match field names. This one is lower case, the next ends in "SS", and the
	 * value of UN_UBSCRIPTION_TAG starts with an extra S, so search by field name rather than by
	 * guessing the literal.
	 */
	public static final String GET_GRADE_DATA_TAG              = "grade_data_tag";
	public static final String CHAPTERS_CALL_TAG               = "chapter_call_tagSS";
	public static final String LOGOUT                          = "LOGOUT";
	public static final String SEND_SCREEN_VIEW                = "SEND_SCREEN_VIEW";
	public static final String SEND_ACTIVITY_TRACKING          = "SEND_ACTIVITY_TRACKING";
	public static final String VALIDATE_PINCODE          		= "VALIDATE_PINCODE";
	/**
	 * Separate from REQUEST_TAG_NEARBY_SCHOOL_LIST, whose value is
	 * "request_tag_nearby_school_list"; an equality check against one does not match the other.
	 */
	public static final String NEARBY_SCHOOL_LIST_BY_PIN_CODE = "nearby_school_list_by_pin_code";
	public static final String LOGOUT_REQUEST_TAG = "LogOutRequest";
	public static final String LOGIN_REQUEST_TAG = "LogInRequest";
	public static final String UPDATE_PROFILE = "UPDATE_PROFILE";
	public static final String POST_ADDRESS = "post_address";
	public static final String GET_CITIES = "get_cities";
	public static final String GET_CURRENT_COUNTRY_DETAIL = "GET_CURRENT_COUNTRY_DETAIL";
	public static final String GET_COUNTRIES = "get_countries";
	public static final String GET_STATES = "get_states";
	public static final String GET_ALL_NCERT_PRODUCTS = "GET_ALL_NCERT_PRODUCTS";
	public static final String GET_ALL_NCERT_PRODUCTS_PRICES = "GET_ALL_NCERT_PRODUCTS_PRICES";
	/**
	 * Separate from FORGOT_PASSWORRD_TAG, whose value is "forgot_password_tag"; the two strings
	 * differ and cannot stand in for each other.
	 */
	public static String FORGOT_PASSWORD = "FORGOT_PASSWORD";
	public static final String VERIFY_OTP = "VERIFY_OTP";
	public static final String SEND_OTP_SMS_FOR_AUTH = "SEND_OTP_SMS_FOR_AUTH";
	public static final String UPDATE_PROFILE_MOBILE = "UPDATE_PROFILE_MOBILE";
	public static String NEW_QUESTION_REQUEST = "NEW_QUESTION_REQUEST";
	public static final String PUT_ANSWER_REQUEST_TAG = "PutAnswer";
	public final static String EXPERT_LOGIN_REQUEST = "EXPERT_LOGIN";
	public static final String GET_CURRICULUM_IDS_TAG = "get_curriculum_ids";
	public final static String EXPERT_DETAIL_REQUEST = "EXPERT_DETAIL_REQUEST";
	/**
	 * ME_REQUEST_TAG further down is a different value, "quavodor_me", and is not final, so the
	 * two are not interchangeable.
	 */
	public static final String ME_REQUEST = "ME_REQUEST";
	public static final String UPDATE_PROFILE_FIRST_NAME = "UPDATE_PROFILE_FIRST_NAME";
	public static final String UPDATE_PROFILE_LAST_NAME = "UPDATE_PROFILE_LAST_NAME";
	public static final String UPDATE_PROFILE_GENDER = "UPDATE_PROFILE_GENDER";
	public static final String UPDATE_PROFILE_EMAIL = "UPDATE_PROFILE_EMAIL";
	public static final String UPDATE_PROFILE_USERNAME = "UPDATE_PROFILE_USERNAME";
	public static final String UPDATE_PROFILE_DOB = "UPDATE_PROFILE_DOB";
	public static final String UPDATE_PROFILE_CITY_NAME = "UPDATE_PROFILE_CITY_NAME";
	public static final String UPDATE_PROFILE_ALTERNATE_EMAIL = "UPDATE_PROFILE_ALTERNATE_EMAIL";
	public static final String UPDATE_PROFILE_SCHOOL_ID = "UPDATE_PROFILE_SCHOOL_ID";
	public static final String UPDATE_PROFILE_ADDRESS = "UPDATE_PROFILE_ADDRESS";
	public static final String UPDATE_PROFILE_COUNTRY_NAME = "UPDATE_PROFILE_COUNTRY_NAME";
	public static final String UPDATE_PROFILE_STATE_NAME = "UPDATE_PROFILE_STATE_NAME";
	public static final String UPDATE_PROFILE_PASSWORD = "UPDATE_PROFILE_PASSWORD";
	public static final String AUTO_LOGIN_PROFILE_TAG = "AUTO_LOGIN_PROFILE_TAG";
	public static final String NEW_USER_PROFILE_TAG = "NEW_USER_PROFILE_TAG";
	public static final String UPDATE_PROFILE_GRADE = "UPDATE_PROFILE_GRADE";
	public static final String UPDATE_PROFILE_CURRICULUM = "UPDATE_PROFILE_CURRICULUM";
	public static final String FORGOT_PASSWORRD_TAG = "forgot_password_tag";
	public static final String REGISTRATION = "REGISTRATION";
	public static final String CURRICULUM_LIST = "CURRICULUM_LIST";
	public static final String GRADE_LIST = "GRADE_LIST";
	public static final String REQUEST_TAG = "REQUEST_TAG";
	public static final String TAG_SEND_NOTIFICATION_TRACKING = "TAG_SEND_NOTIFICATION_TRACKING";
	public static final String REQ_TAG_OPEN_NOTIFICATIONS = "open_notifications";
	public static final String REQ_TAG_TRACK_NOTIFICATIONS= "track_notifications";
	public static String EMAIL_LOGIN = "EMAIL_LOGIN";
	public static final String AUTO_LOGIN = "AUTO_LOGIN";
	public static final String REQUEST_TAG_SCHOOL_LIST   = "request_tag_school_list";
	public static final String REQUEST_TAG_NEARBY_SCHOOL_LIST   = "request_tag_nearby_school_list";
	public static String ME_REQUEST_TAG                        = "quavodor_me";
	public static final String ADD_SCHOOL_MANUALLY_TAG = "add_school_manually_tag";
	public static final String TRACK_USER_ACTIVITY_TAG = "TRACK_USER_ACTIVITY_TAG";
	public static final String UN_UBSCRIPTION_TAG = "SUN_UBSCRIPTION_TAG";
	public static final String REQUEST_TAG_LOCATION = "request_tag_location";
	public static final String POST_PARENT_CONTACT = "POST_PARENT_CONTACT";
	public static final String UPLOAD_USER_PROFILE_PIC = "UPLOAD_USER_PROFILE_PIC";
	public static final String PROFILE_TAG 					= "PROFILE_TAG";
	public static final String SEND_GCM_ACCESS_TOKEN = "SEND_GCM_ACCESS_TOKEN";
	public static final String GET_HOMEWORK_PRICING_TAG = "GET_HOMEWORK_PRICING_TAG";
	public static final String TAG_APP_VERSION_UPDATE = "TAG_APP_VERSION_UPDATE";
}
