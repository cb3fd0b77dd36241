/*
 * Holds string constants used by analytics calls: Android package names of other apps, keys named
 * after those apps, event names and attribute keys. Interface fields are implicitly public static
 * final, so each one is a compile-time constant that callers reference directly.
 */
package com.quavodor.mnexperts.application.analytics;

public interface WEB_ENGAGE {

    /**
     * Android package names, one for each app that is also named in the IS_ keys below; the
     * constant names do not always match those keys, as MOBIWICK shows.
     */
    interface PackagesInfo {
        String MN_PARENT = "com.quavodor.parent";
        String PAYTM = "net.one97.paytm";
        String AMERICAN_EXPRESS = "com.americanexpress.android.acctsvcs.in";
        String AXIS = "com.axis.mobile";
        String BRAINLY = "co.brainly";
        String HDFC = "com.snapwork.hdfc";
        String TOPPERS = "haygot.togyah.app";
        String MOBIWICK = "com.mobikwik_new";
        String ICICI = "com.csam.icici.bank.imobile";
        String BYJUS = "com.byjus.thelearningapp";
    }

    /**
     * Lower snake case keys, one per app in PackagesInfo; nothing here links a key to its package,
     * so callers must pair them.
     */
    String IS_PAYTM = "is_paytm";
    String IS_AMERICAN_EXPRESS = "is_american_express";
    String IS_AXIS = "is_axis";
    String IS_BRAINLY = "is_brainly";
    String IS_HDFC = "is_hdfc";
    String IS_ICICI = "is_icici";
    String IS_BYJUS = "is_byjus";
    String IS_TOPPERS = "is_toppers";
    String IS_MOBIKWIK = "is_mobikwik";
    String IS_MN_PARENT = "is_mn_parent";

    /**
     * Event names are written as readable phrases with spaces, so the constant name cannot be used
     * to rebuild the value.
     */
    String INSTALL_REFERRER = "Install Referrer";
    String SIGN_UP ="Sign-up";
    String LOGIN = "Login";
    String LOGOUT = "Logout";
    String ATTEND_LIVE_CLASS = "Attend Live Class";
    String WATCH_RECORDING = "Watch Recording";
    String PLAYED_A_VIDEO = "Played a video";
    String VIEW_TEXTBOOK_NCERT_SOLUTION = "View Textbook/NCERT Solution";
    String CREATE_TEST = "Create Test";
    String VIEW_REVISION_NOTES = "View Revision Notes";
    /**
     * The value ends with a space, and that space is part of the name that is sent.
     */
    String ASKED_QUESTION = "Asked Question ";
    String SEARCHED_QUESTION = "Searched Question";
    String ANSWERED_QUESTION = "Answered Question";
    String FOLLOWED_QUESTION = "Followed Question";
    String RATED_ANSWER = "Rated Answer";
    String PAYMENT_SUCCESSFUL = "Payment Successful";
    String CREATED_INACTIVE_ORDER = "Created Inactive Order";

    //attribute names
    String INBOUND = "Inbound";
    /**
     * Keys mix naming styles, such as UserType_Int, Test ID and post params, so each value must be
     * copied exactly as written.
     */
    String SUBSCRIBED = "Subscribed";
    String INBOUND_TYPE = "Type";
    String USERTYPE = "UserType_Int";
    String USER_ID = "UserId";
    String SIGNUP_DATE = "SignUpDate";
    String SCHOOL_ID = "SchoolId";
    String PINCODE = "PinCode_Int";
    String MENTOR_ID = "MentorId_Int";
    /**
     * Distinct from Chapter_IDs further down, whose value is Chapter IDs; the two constants differ
     * only in case and are not interchangeable.
     */
    String CHAPTER_IDS = "Chapter_Ids";
    String CHAPTER_NAMES = "Chapter_names";
    String COUNTRY = "Country";
    String CITY = "City";
    String STATE = "State";
    String SCHOOL = "School";
    String BOARD = "Board";
    String CHAPTER = "Chapter";
    String SUBJECT_NAME ="Subject_name";
    String TEXTBOOK = "Textbook";
    String CATEGORY = "Category";
    String CLASS = "Class";
    String GRADE_ID = "Grade_Id";
    String SUBJECT_ID = "SubjectId";
    String COURSE_NAME = "Course_Name";
    String IS_PAID = "IsPaid_Int";
    String COURSE_ID = "CourseId";
    String PLANNER_ID = "Planner_id" ;
    String TEST_ID = "Test ID" ;
    String TEST_TYPE = "Test Type" ;
    String DATE = "Date";
    String CHAPTER_NAME = "Chapter Name";
    String SLO_ID = "Slo ID";
    String QUESTION_ID = "Question ID";
    String SEARCH_TEXT = "Search Text";
    /**
     * call and chat are the only lower case values in this block.
     */
    String CALL = "call";
    String CHAT = "chat" ;
    /**
     * From here on, event-style phrases such as Download Successful sit among the attribute keys.
     */
    String DOWNLOAD_SUCCESSFUL = "Download Successful";
    String DOWNLOAD_ERROR = "Download Error";
    String CLASS_ID = "Class ID" ;
    String STARTED_TEST = "Started Test" ;
    String FINISHED_TEST = "Finished Test" ;
    String PAUSED_TEST = "Paused Test" ;
    String START_DATE = "Start_date";
    String END_DATE = "End_date";
    /**
     * These keys describe a failed network request: its parameters, tag, URL, response code and
     * message.
     */
    String POST_PARAMS = "post params";
    String REQUEST_TAG = "request tag";
    String ERROR_URL = "error url";
    String HTTP_RESPONSE_CODE = "response code";
    String HTTP_ERROR_MESSAGE = "error message";
    String INTERNAL_SERVER_ERROR = "Internal Server Error";
    /**
     * The constant is named PUZZLE_ID, but the value sent is activityId.
     */
    String PUZZLE_ID = "activityId";
    String METHOD_TYPE = "method type";
    String OPEN_DOWNLOAD_SCREEN = "Open asset download screen";
    String OPEN_PUZZLE_SCREEN = "Open html5 puzzle screen";

    String PRODUCT_ID = "ProductID";
    String PRODUCT_NAME = "ProductName";
    String PRODUCTS_PURCHASED = "Products_Purchased";
    String Chapter_IDs = "Chapter IDs";
    String VIEWED_QUESTION = "Viewed Question";
    String LOG_PUZZLE_ACTIVITY_ERROR = "Html Puzzle Activity Error";
    String PUZZLE_LOADED = "Puzzle loaded";
    String PUZZLE_ERROR_MESSAGE = "Error Message";
    String NEW_DATE = "New_Date";
    String OLD_DATE = "Old_Date";
    String IS_EMAIL_VERIFIED = "isEmailVerified";
    String IS_MOBILE_VERIFIED = "isMobileVerified";
    String FILLED_SCHOOL =  "Filled School";
    String ADD_PARENT_DETAILS = "Add Parent Details";
    String CHANGE_CLASS = "Change Class";
    String MOBILE_NUMBER_VERIFIED = "Mobile Number Verified";
    String REFERRAL = "Referral";
    /**
     * Parent contact keys use lower camel case, unlike most keys here.
     */
    String MOTHER_NAME = "motherName";
    String MOTHER_PHONE = "motherPhone";
    String MOTHER_EMAIL = "motherEmail";
    String FATHER_NAME = "fatherName";
    String FATHER_PHONE = "fatherPhone";
    String FATHER_EMAIL = "fatherEmail";
    String UPGRADE_TO_NEXT_GRADE = "Upgrade to next grade";
    String TP_PRE_DT = "TP_Pre_DT";
    /**
     * TP_TEST_TYPE and TP_SUBJECT_ID send Test_Type and Subject_Id, which differ from TEST_TYPE
     * (Test Type) and SUBJECT_ID (SubjectId) above.
     */
    String TP_TEST_TYPE= "Test_Type";
    String TP_SUBJECT_ID = "Subject_Id";
    String TP_CREATE = "TP_Create";
    String TP_EDIT = "TP_Edit";
    String TP_DELETE = "TP_Delete";
    String PURCHASE_PAGE = "purchase_page";
    String ADD_TO_CART = "Add to Cart";
}
