/*
 * Holds the string labels used for analytics events: screen and activity identifiers, action and
 * category values, and two numeric error codes stored as strings. Because this is an interface,
 * every field is implicitly public static final. The values are sent as written, so changing a
 * value changes how reports group events, while renaming a field does not.
 */
package com.quavodor.mnexperts.modules.constants;

public interface AnalyticsConstant {

    /*activity name*/
    String ONBOARDING_ACTIVITY = "Splash";

    /**
     * Identifiers for the login and signup fragments.
     */
    String LOGIN_FRAGMENT = "login";
    String SIGUP_FRAGMENT = "signup";

    String FB_CONNECT_ACTIVITY = "fb_connect";
    String FB_REGISTER_ACTIVITY = "fb_register";


    //actin field
    String ACTION_EMAIL_LOGIN = "Email_Login";
    String ACTION_FACEBOOK_LOGIN = "Facebook_Login";

    String ACTION_EMAIL_REGISTRATION = "Email_Registration";
    String ACTION_FACEBOOK_REGISTRATION = "Facebook_Registration";

    /**
     * Action values without the email or Facebook qualifier used by the pairs above.
     */
    String ACTION_REGISTRATION = "Registration";
    String ACTION_LOGIN = "Login";
    String ACTION_SELECT_CLASS = "Select_Class";
    String ACTION_CONTENT = "Content";

    /**
     * Action values that name the kind of UI element involved.
     */
    String ACTION_BUTTON = "Button";
    String ACTION_HEADER = "Header";

    //category field
    String CATEGORY_DASHBOARD = "Dashboard";

    /**
     * Category values for the different app areas and popups.
     */
    String CATEGORY_SELECT_CLASS = "Select_Class";
    String CATEGORY_CHAPTER_LISTING = "Chapter_Listing";
    String CATEGORY_SOLUTION = "Solutions";
    String CATEGORY_PROFILE = "Profile";

    String CATEGORY_LOGIN_POPUP = "Login_Popup";
    String CATEGORY_SIGNUP_POPUP = "Signup_Popup";
    String CATEGORY_FACEBOOK_POPUP = "Feedback_Popup";

    String CATEGORY_QUESTION_JUMPER = "Question_Jumper";

    /**
     * Crash marker value; its name matches the "otype" tracking key in CommonConstant.
     */
    String OTYPE_CRASH = "CRASH";

    /**
     * Screen identifiers in snake_case.
     */
    String CLASS_SELECT_ACTIVITY = "class_select";
    String DASHBOARD_FRAGMENT = "dashboard_fragment";
    String DASHBOARD = "dashboard_activity";
    String CHAPTER_LISTING_ACTIVITY = "chapter_listing";
    String PROFILE_EDIT_ACTIVITY = "profile_edit";
    String PROFILE_SETTINGS_ACTIVITY = "profile_settings";
    String LOGIN_SIGIN_ACTIVITY = "login_signup";
    String FORGOT_PASSWORD_ACTIVITY = "fb_register";
    String QUESTION_LIST_FRAGMENT = "question_list_fragment";
    String QUESTION_LIST_ACTIVITY = "question_list_activity";
    String QUESTION_ANSWER_ACTIVITY = "question_answer";
    String SCREEN_ASk_EXPERT = "screen_ask_expert";
    String SCREEN_ASK_QUESTION = "screen_ask_question";
    String SCREEN_PAYMENT = "paytm_screen";
    String FULL_SCREEN_AD = "full_screen_ad";
    String SCREEN_SUBSCRIPTION = "screen_subscription";

    /**
     * Readable screen names with spaces and mixed case. They are a separate naming style from the
     * snake_case identifiers above, so the two sets should not be mixed within one report
     * dimension.
     */
    String SCREEN_CHAPTER_TESTLISTING = "chapter list for tg";
    String SCREEN_TEXT_BOOK_ACTIVITY = "Text Books Screen";
    String SCREEN_CHAPTER_ACTIVITY = "Chapter List Screen";
    String SCREEN_ANSWER_ACTIVITY = "Textbook Solution Screen";
    String SCREEN_QUESTION_LIST_ACTIVITY = "Question List Screen";
    String SCREEN_CLASS_SELECT_ACTIVITY = "Class select Screen";
    String SCREEN_PROFILE_SETTINGS_ACTIVITY = "Profile Settings Screen";
    /**
     * Error code for a failed image download; ERROR_APP_CRASH below uses the neighboring code
     * "1001".
     */
    String ERROR_IMAGE_DOWNLOAD_FAIL = "1002";
    String SCREEN_PROFILE_EDIT_ACTIVITY = "Edit Profile Screen";
    String SCREEN_FORGET_PASSWORD_ACTIVITY = "Forget Passward Screen";
    String SCREEN_LOGIN_ACTIVITY = "Login Screen";
    String SCREEN_FACEBOOK_REGISTER_ACTIVITY = "Facebook Register Screen";
    String SCREEN_FACEBOOK_CONNECT_ACTIVITY = "Facebook connect Screen";
    String SCREEN_SIGNUP_ACTIVITY = "Signup Screen";
    String ERROR_APP_CRASH = "1001";
}
