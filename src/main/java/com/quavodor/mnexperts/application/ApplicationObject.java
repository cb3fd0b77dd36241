/*
 * Holds process-wide state and services. onCreate stores the instance in a static field, and other
 * classes reach it through getInstance to get the Volley request queue, image loader, cookie
 * store, OrmLite helper, analytics tracker and cached profile and question data. Several of these
 * are built lazily on first call. getImageLoader builds the request queue first, and that queue's
 * HTTP client uses the persistent cookie store from which the MNATION cookie is later read. The
 * class also offers a single low-priority background thread and a main-thread Handler for posting
 * work, and it copies the cached profile into the WebEngage user.
 */
package com.quavodor.mnexperts.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.firebase.iid.FirebaseInstanceId;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.cookies.PersistentCookieStore;
import com.quavodor.mnexperts.application.model.database.ORMDatabaseHelper;
import com.quavodor.mnexperts.application.utilities.LruBitmapCache;
import com.quavodor.mnexperts.application.validator.FormValidatorBuilder;
import com.quavodor.mnexperts.application.webengage.InAppNotificationCallbacksImpl;
import com.quavodor.mnexperts.application.webengage.PushNotificationCallbacksImpl;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.experts.maneger.ExpertManager;
import com.quavodor.mnexperts.modules.experts.model.data.QuestionData;
import com.webengage.sdk.android.Channel;
import com.webengage.sdk.android.User;
import com.webengage.sdk.android.WebEngage;
import com.webengage.sdk.android.WebEngageActivityLifeCycleCallbacks;
import com.webengage.sdk.android.WebEngageConfig;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.net.ssl.HttpsURLConnection;

import org.apache.http.client.CookieStore;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.DefaultHttpRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.HttpParams;

public class ApplicationObject extends Application {

    /**
     * Default Volley request tag, used by addToRequestQueue when the caller passes an empty tag.
     */
    public static final String TAG = ApplicationObject.class.getSimpleName();

    private RequestQueue mRequestQueue;
    private ImageLoader mImageLoader;
    private LruBitmapCache mLruBitmapCache;
    /**
     * A new PersistentCookieStore is assigned here in onCreate and again when the request queue is
     * first built. The HTTP client uses the instance created at that later point.
     */
    public CookieStore cookieStore;

    /**
     * Set in onCreate, so getInstance returns null until Application.onCreate has run.
     */
    private static ApplicationObject sInstance;

    private Boolean isDebuggingEnabled = false;

    /**
     * Zero is the "not timing" marker that getPageViewTimeSpent checks for.
     */
    private long pageViewStartTime = 0;
    private String pageViewReferer = "null";
    /**
     * Timeout in milliseconds given to every request sent through addToRequestQueue.
     */
    private int ONE_MINUTE = 60000;

    private NewProfileData newProfileData;

    private ORMDatabaseHelper databaseHelper = null;
    /**
     * Cached question. getNewQuestionData reads local storage only while this is null, so once a
     * question is cached its id argument has no effect.
     */
    private QuestionData newQuestionData;
    private String YOUR_WEBENGAGE_LICENSE_CODE = "YOUR_WEBENGAGE_LICENSE_CODE";
    private Bundle pullNotificationBundle;

    public Bundle getPullNotificationBundle() {
        return pullNotificationBundle;
    }

    public void setPullNotificationBundle(Bundle pullNotificationBundle) {
        this.pullNotificationBundle = pullNotificationBundle;
    }

    public void setNewProfileData(NewProfileData newProfileData) {
        this.newProfileData = newProfileData;
    }

    /**
     * Loads the logged-in user's profile through AuthManager only when none is cached. After that
     * it returns the same object until setNewProfileData replaces it.
     */
    public NewProfileData getNewProfileData() {
        if(newProfileData==null) {
            AuthManager authManager = new AuthManager();
            int userId = authManager.getLoggedInUserId();
            newProfileData = authManager.getUserProfile(userId);
        }
        return newProfileData;
    }

    public int getLoggedInUserId(){
        // Stays -1 when no profile can be obtained.
        int userId = -1;
        NewProfileData profileData  = getNewProfileData();
        if(profileData!=null){
            userId = profileData.getUserId();
        }
        return userId;
    }

    public void setPageViewRefrer(String viewRefrer){
        this.pageViewReferer = viewRefrer;
    }
    public String getPageViewRefrer(){
        return pageViewReferer;
    }

    /**
     * Resetting to 0 makes the next getPageViewTimeSpent call start a new timing window and return
     * 0.
     */
    public void initPageViewTimeSpent(){
        pageViewStartTime = 0;

    }

    /*
    *  return time spent on page in seconds
    * */
    public int getPageViewTimeSpent(){
        // Each call returns the whole seconds since the previous call and restarts the window.
        // After a reset, the first call stores the current time and returns 0. If the next call
        // comes 90500 ms later, (90500)/1000 truncates to 90, and timing restarts from that
        // moment.
        long current_time = Calendar.getInstance().getTimeInMillis();
        int total_secondsSpent = 0;
        if(pageViewStartTime==0){
            pageViewStartTime = current_time;
            return 0;
        }
        total_secondsSpent = (int)((current_time - pageViewStartTime)/1000);
        pageViewStartTime = current_time;
        return total_secondsSpent;
    }

    /**
     * Bound to the main looper, so runOnUiThread can be called from any thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single worker thread, so jobs from runInBackground run one at a time in the order they
     * were submitted. The daemon flag means this thread does not keep the JVM alive.
     */
    private final ExecutorService backgroundExecutor = Executors
            .newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable r) {
                    Thread thread = new Thread(r, "Background executor service");
                    thread.setPriority(Thread.MIN_PRIORITY);
                    thread.setDaemon(true);
                    return thread;
                }
            });

    public void runInBackground(final Runnable r) {
        // Exceptions from r are printed to stderr with r's toString and stack trace. Without this
        // they would stay inside the Future that submit returns, which is discarded here.
        backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    r.run();
                } catch (Exception e) {
                    System.err.println(r.toString());
                    System.err.println(getStackTrace(e));
                }

            }
        });
    }

    /**
     * Prints the stack trace into a StringWriter and returns the resulting text.
     */
    private static String getStackTrace(final Exception e) {

        final StringWriter sw = new StringWriter();

        final PrintWriter pw = new PrintWriter(sw);

        e.printStackTrace(pw);

        return sw.toString();

    }

    public void runOnUiThread(Runnable r) {
        handler.post(r);
    }

    /**
     * delay is in milliseconds, as Handler.postDelayed expects.
     */
    public void runOnUiThreadDelay(Runnable r, long delay) {
        handler.postDelayed(r, delay);
    }

    Tracker mTracker = null;


    @Override
    public void onCreate() {
        super.onCreate();

        // Set first so getInstance already works for the calls below and for any component created
        // afterwards.
        sInstance = this;


        //Setup Global Rules if any
        FormValidatorBuilder.buildAppFormValidatorRulesFromNetwork(getApplicationContext());
        // Opens the OrmLite helper eagerly. onTerminate releases it.
        getHelper();

        try {
            // Read from the FLAG_DEBUGGABLE bit of the installed app. Any failure leaves debugging
            // off.
            isDebuggingEnabled = isDebuggable();
        } catch (Exception e) {
             isDebuggingEnabled = false;
        }

        cookieStore = new PersistentCookieStore(this);

    }
    /**
     * onCreate does not call this. It registers lifecycle callbacks so the SDK sees activity
     * changes, passes the Firebase token as the push registration id, and installs the push and
     * in-app notification callbacks.
     */
    public void initWebEngage() {
        WebEngageConfig webEngageConfig = new WebEngageConfig.Builder()
                .setWebEngageKey(YOUR_WEBENGAGE_LICENSE_CODE)
                .setDebugMode(false)
                .build();

        this.registerActivityLifecycleCallbacks(new WebEngageActivityLifeCycleCallbacks(this, webEngageConfig));

        // map the push registration ID
        WebEngage.get().setRegistrationID(FirebaseInstanceId.getInstance().getToken());


        WebEngage.registerPushNotificationCallback(new PushNotificationCallbacksImpl());

        WebEngage.registerInAppNotificationCallback(new InAppNotificationCallbacksImpl());

    }



    private boolean isDebuggable() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static ApplicationObject getInstance() {
        return sInstance;
    }

    public boolean getDebuggingStatus() {
        return isDebuggingEnabled;
    }

    public RequestQueue getRequestQueue() {
        // Built once: an Apache DefaultHttpClient routes http on port 80 and https on port 443,
        // shares the cookie store, and is wrapped in a Volley HttpClientStack.
        if (mRequestQueue == null) {
                DefaultHttpClient client = new DefaultHttpClient();
                X509HostnameVerifier hostNameVerifier = SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER;

                SchemeRegistry schemeRegistry = new SchemeRegistry();
                SSLSocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
                sslSocketFactory.setHostnameVerifier(hostNameVerifier);
                schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
                schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

                client.setRoutePlanner(new DefaultHttpRoutePlanner(schemeRegistry));

                // This sets the default verifier for every HttpsURLConnection in the process, not
                // just for this client.
                HttpsURLConnection.setDefaultHostnameVerifier(hostNameVerifier);
                HttpParams httpParameters = client.getParams();
                ThreadSafeClientConnManager clientConnectionManager = new ThreadSafeClientConnManager(httpParameters, schemeRegistry);
                // The first client only supplied default params. This one replaces it and uses a
                // thread-safe connection manager, because Volley runs several network threads on
                // one stack.
                client = new DefaultHttpClient(clientConnectionManager, httpParameters);
            cookieStore = new PersistentCookieStore(this);
            client.setCookieStore(cookieStore);
                client.setRoutePlanner(new DefaultHttpRoutePlanner(schemeRegistry));

                HttpClientStack httpClientStack = new HttpClientStack(client);
                mRequestQueue = Volley.newRequestQueue(getApplicationContext(), httpClientStack);

        }

        return mRequestQueue;
    }

    public void setNewQuestionData(QuestionData questionData) {
        this.newQuestionData = questionData;
    }

    public QuestionData getNewQuestionData(int question_id) {
        if (newQuestionData == null) {
            ExpertManager expertManager = new ExpertManager();
            newQuestionData = expertManager.getQuestionData(question_id);
        }
        return newQuestionData;
    }

    /**
     * Logs the user in under the numeric id as text and copies only the name, email and phone
     * fields that are not empty. The two opt-ins at the end run even when no profile is available.
     */
    public void initWebEngageUser(){
        NewProfileData newProfile = getNewProfileData();

        User webEngageUser = WebEngage.get().user();
        if(newProfile!=null) {
            webEngageUser.login(newProfile.getUserId()+"");
            if (!TextUtils.isEmpty(newProfile.getFirstName()))
                webEngageUser.setFirstName(newProfile.getFirstName());

            if (!TextUtils.isEmpty(newProfile.getLastName()))
                webEngageUser.setLastName(newProfile.getLastName());

            if (!TextUtils.isEmpty(newProfile.getEmail()))
                webEngageUser.setEmail(newProfile.getEmail());

            if (!TextUtils.isEmpty(newProfile.getMobileNumber()))
                webEngageUser.setPhoneNumber(newProfile.getMobileNumber());


            webEngageUser.setAttribute("UserId", newProfile.getUserId());
            webEngageUser.setAttribute("UserType_Int", newProfile.getUserType());
            // The integer flags become booleans: any non-zero value counts as verified.
            webEngageUser.setAttribute("isMobileVerified", (newProfile.getIsMobileVerified() != 0));
            webEngageUser.setAttribute("isEmailVerified", (newProfile.getIsEmailVerified() != 0));


        }
        //Subscribe User to IN_APP and PUSH channels
        webEngageUser.setOptIn(Channel.IN_APP, true);
        webEngageUser.setOptIn(Channel.PUSH, true);
    }

    /**
     * Every request gets a 60000 ms timeout and one retry. With Volley's default backoff
     * multiplier of 1, the retry's timeout is 60000 + 60000 × 1 = 120000 ms.
     */
    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // set the default tag if tag is empty
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        req.setRetryPolicy(new DefaultRetryPolicy(
                ONE_MINUTE,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // If the queue was never built, no request can be pending, so there is nothing to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }

    public ORMDatabaseHelper getHelper() {
        // Created on first call and reused. OpenHelperManager counts helpers it hands out, and
        // onTerminate gives this one back.
        if (databaseHelper == null) {
            databaseHelper = OpenHelperManager.getHelper(this, ORMDatabaseHelper.class);
        }
        return databaseHelper;
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, so on devices the helper stays
        // open until the process ends.
        super.onTerminate();
        if (databaseHelper != null) {
            OpenHelperManager.releaseHelper();
            databaseHelper = null;
        }
    }

    public ImageLoader getImageLoader() {
        // Called first so mRequestQueue is non-null when the loader is built on it.
        // getLruBitmapCache fills mLruBitmapCache in the same way.
        getRequestQueue();
        if (mImageLoader == null) {
            getLruBitmapCache();
            mImageLoader = new ImageLoader(this.mRequestQueue, mLruBitmapCache);
        }

        return this.mImageLoader;
    }

    public LruBitmapCache getLruBitmapCache() {
        if (mLruBitmapCache == null)
            mLruBitmapCache = new LruBitmapCache();
        return this.mLruBitmapCache;
    }

    /**
     * synchronized so concurrent callers share one Tracker. The logger level (0) and
     * advertising-id collection are set only when the tracker is created.
     */
    synchronized public Tracker getTracker() {
        if (mTracker != null)
            return mTracker;
        else {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            analytics.getLogger().setLogLevel(0);

            Tracker t = analytics.newTracker(R.xml.app_tracker);
            t.enableAdvertisingIdCollection(true);

            mTracker = t;

            return mTracker;
        }
    }

    public String getMnationCookie() {
        // Creates a cookie store if none exists yet. It then returns the value of the first cookie
        // named MNATION (case ignored), or null when there is none.
        if (cookieStore == null) cookieStore = new PersistentCookieStore(this);
        List<Cookie> listOfCookies = cookieStore.getCookies();
        Cookie mNationCookie = null;
        for (Cookie cookie : listOfCookies) {
            if (cookie.getName().equalsIgnoreCase("MNATION")) {
                mNationCookie = cookie;
                break;
            }
        }

        if (mNationCookie != null) return mNationCookie.getValue();
        return null;
    }

    public Cookie getCookie(){
        // Same search as getMnationCookie, but it returns the whole Cookie or null. It relies on
        // cookieStore already existing, which onCreate ensures.
        List<Cookie> listOfCookies = cookieStore.getCookies();
        Cookie mNationCookie = null;
        for (Cookie cookie : listOfCookies) {
            if (cookie.getName().equalsIgnoreCase("MNATION")) {
                mNationCookie = cookie;
                break;
            }
        }
        return mNationCookie;
    }
}
