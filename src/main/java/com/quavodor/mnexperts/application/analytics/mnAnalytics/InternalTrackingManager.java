/*
 * Stores analytics events in a local ORMLite table and uploads them to the tracking endpoint in
 * batches of ten; it also makes two one-off posts, for device location and for notification
 * tracking. Callers build a timestamped TrackingData with the factory methods and pass it to
 * sendInternalTracking. That starts a TrackingTask, which inserts the event off the main thread
 * and, when online, reads the ten oldest unsynced rows. If a full batch comes back and no upload
 * is in flight, postInternalTracking flattens it into indexed form fields and posts it; on success
 * the sent rows are deleted and another task checks for the next batch. The
 * isNotSendingBulkTracking flag, shared by these steps, keeps uploads to one at a time.
 */
package com.quavodor.mnexperts.application.analytics.mnAnalytics;

import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseConnection;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.data.SYNC_STATUS;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.application.model.listener.OnAPIResponseListener;
import com.quavodor.mnexperts.application.model.listener.OnLocationPostListener;
import com.quavodor.mnexperts.application.model.manager.Manager;
import com.quavodor.mnexperts.application.model.parser.ApiParser;
import com.quavodor.mnexperts.application.utilities.MLog;
import com.quavodor.mnexperts.application.utilities.Utils;

import java.sql.SQLException;
import java.sql.Savepoint;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InternalTrackingManager extends Manager {
    /**
     * Created lazily by getInstance, which uses only the private constructor; objects built
     * through the public constructors are separate instances.
     */
    private static InternalTrackingManager sInstance;
    private static final String API_TRACKING_ACTIVITY_V1 = "https://www.studyportal.example/trackingapi/v1/activity";
    /**
     * True while no batch upload is waiting for a reply. onPostExecute clears it before posting,
     * and every outcome of that post sets it back, so a second batch is not sent while one is in
     * flight.
     */
    private boolean isNotSendingBulkTracking = true;
    public static final String API_NOTIFICATION_TRACKING ="https://www.studyportal.example/notificationapi/track_notifications";
    /**
     * Base of the location URL; sendLocationUpdates appends the user id and /location.
     */
    public static final String LOCATION_SEND = "https://www.studyportal.example/userapi/users/";
    /**
     * The single receiver for location results. It is read when the reply arrives, so replacing it
     * also affects requests already sent, and a null value simply drops the result.
     */
    private OnLocationPostListener onLocationPostListener;

    private InternalTrackingManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one on every later call.
     */
    public static InternalTrackingManager getInstance() {
        if (sInstance == null) {
            sInstance = new InternalTrackingManager();
        }
        return sInstance;
    }

    /**
     * Builds a separate instance and hands its DAO to the Manager base.
     */
    public InternalTrackingManager(Dao trackingDataDao) {
        super(trackingDataDao);
    }

    public InternalTrackingManager(ApiParser apiParser, OnAPIResponseListener onApiResponseListener) {
        super(apiParser, onApiResponseListener);
    }


    /**
     * Reads the previous screen before storing the new one, so the event records where the user
     * came from. For example, moving from Home to Quiz gives screenName Quiz and referrer Home.
     * The time spent is read after the stored referrer has been replaced.
     */
    public TrackingData getPageViewTrackingInstance(String currentPageViewReferrer) {
        String oldPageViewReferrer = ApplicationObject.getInstance().getPageViewRefrer();
        ApplicationObject.getInstance().setPageViewRefrer(currentPageViewReferrer);
        int referrerTimeSpent = ApplicationObject.getInstance().getPageViewTimeSpent();
        return getTrackingInstance().setOType("PAGEVIEW").setScreenName(currentPageViewReferrer).setReferrer(oldPageViewReferrer).setReferrerTimeSpent(referrerTimeSpent);
    }

    /**
     * Builds the same kind of event from explicit values and leaves the page-view state kept in
     * ApplicationObject untouched.
     */
    public TrackingData getPageViewTrackingInstance(String currentPageViewReferrer, String oldPageViewReferrer, int referrerTimeSpent) {
        return getTrackingInstance().setOType("PAGEVIEW").setScreenName(currentPageViewReferrer).setReferrer(oldPageViewReferrer).setReferrerTimeSpent(referrerTimeSpent);
    }

    /**
     * Returns a timestamped event with only its type set; callers fill the other fields through
     * its chained setters.
     */
    public TrackingData getOTypeSpecificTrackingInstance(String oType) {
        return getTrackingInstance().setOType(oType);
    }

    /**
     * Stamps the event with the current time in epoch milliseconds; that value orders rows for
     * upload and is sent as date_time.
     */
    private TrackingData getTrackingInstance() {
        TrackingData trackingData = new TrackingData();
        trackingData.setTimeStamp(System.currentTimeMillis());
        return trackingData;
    }

    /**
     * Null is ignored. A single event still goes through a one-element list, so it follows the
     * same insert-then-check path as a bulk send.
     */
    public void sendInternalTracking(TrackingData trackingData) {
        if (trackingData != null) {
            MLog.e("Tracking", "---" + trackingData.getOType());
            ArrayList<TrackingData> arrayList = new ArrayList<>();
            arrayList.add(trackingData);
            new TrackingTask(arrayList).execute();
        }
    }

    /**
     * A null or empty list starts no task, whereas TrackingTask(null) is run only by the upload
     * callback to look for the next batch.
     */
    public void sendInternalTrackingArray(List<TrackingData> list) {
        if (list != null && list.size() > 0) {
            new TrackingTask(list).execute();
        }
    }

    /**
     * Does the database work off the main thread and passes the pending batch to onPostExecute on
     * the main thread; a null list means insert nothing and only query.
     */
    class TrackingTask extends AsyncTask<Void, Void, List<TrackingData>> {
        private List<TrackingData> trackingDataList;

        public TrackingTask(List<TrackingData> trackingDataList) {
            this.trackingDataList = trackingDataList;
        }

        @Override
        protected List<TrackingData> doInBackground(Void... params) {
            DatabaseConnection databaseConnection = null;
            Savepoint savepoint = null;
            List<TrackingData> list = null;
            try {
                // The inserts and the batch query share one thread connection and savepoint. The
                // finally block commits rather than rolls back, so rows inserted before an
                // exception are kept.
                databaseConnection = getHelper().getTrackingDataDao().startThreadConnection();
                savepoint = databaseConnection.setSavePoint(null);
                if (trackingDataList != null && trackingDataList.size() > 0) {
                    for (TrackingData trackingData : trackingDataList) {
                        getHelper().getTrackingDataDao().create(trackingData);
                    }
                }
                // When offline, no rows are read and the task returns null, so events only pile up
                // until a later task runs while connected.
                if (Utils.isInternetConnected(ApplicationObject.getInstance().getApplicationContext())) {
                    QueryBuilder<TrackingData, Integer> queryBuilder = getHelper().getTrackingDataDao().queryBuilder();
                    // Takes the 10 oldest rows not yet synced, by creation timestamp. Uploaded
                    // rows are deleted, not marked, so failed ones stay NOT_SYNCED and go out
                    // again in a later batch.
                    queryBuilder.orderBy("timeStamp", true).limit(10L).where().eq("syncStatus", SYNC_STATUS.NOT_SYNCED);
                    list = queryBuilder.query();
                }
            } catch (Exception e) {
                // Any failure is logged and swallowed; list then stays null, so no upload follows.
                if(e!=null) {
                    e.printStackTrace();
                }
            } finally {
                try {
                    // savepoint is set only after the connection was obtained, so the commit uses
                    // that connection.
                    if (savepoint != null) {
                        databaseConnection.commit(savepoint);
                    }
                    getHelper().getTrackingDataDao().endThreadConnection(databaseConnection);
                } catch (SQLException e) {
                    if(e!=null) {
                        e.printStackTrace();
                    }
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<TrackingData> trackingDataList) {
            super.onPostExecute(trackingDataList);
            // Three gates must pass: no upload in flight, a full batch of ten (the query's limit),
            // and connectivity at this later moment. For example, seven pending rows send nothing,
            // and the events wait until ten exist.
            if (InternalTrackingManager.this.isNotSendingBulkTracking) {
                if (trackingDataList != null && trackingDataList.size() >= 10) {
                    if (Utils.isInternetConnected(ApplicationObject.getInstance().getApplicationContext())) {
                        // Cleared before the post starts, so a task that finishes in the meantime
                        // sees an upload in flight and skips.
                        InternalTrackingManager.this.isNotSendingBulkTracking = false;
                        postInternalTracking(trackingDataList);
                    }
                }
            }
        }
    }

    /**
     * Flattens the batch into one form map with an index prefix per row; for example, the second
     * event's type goes under 1[otype]. The app and device fields are repeated for every index.
     */
    private void postInternalTracking(final List<TrackingData> list) {
        Map<String, String> params = new HashMap<>();
        String appId = ApplicationObject.getInstance().getApplicationContext().getPackageName();
        String appVersion = Utils.getAppVersionName(ApplicationObject.getInstance().getApplicationContext());
        String appVersionCode = "" + Utils.getAppVersionCode(ApplicationObject.getInstance().getApplicationContext());
        String osId = "Android SDK: " + Build.VERSION.SDK_INT + " (" + Build.VERSION.RELEASE + ")";
        String deviceId = "" + Utils.getDeviceId(ApplicationObject.getInstance().getApplicationContext());
        // Holds the ids of the rows sent; TrackingParser keeps them so that a successful reply
        // deletes exactly these rows.
        ArrayList<Integer> idsToMarkAsSync = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            params.put(i + "[appId]", appId);
            params.put(i + "[appVersion]", appVersion);
            params.put(i + "[appVersionCode]", appVersionCode);
            params.put(i + "[OS]", osId);
            params.put(i + "[deviceId]", deviceId);
            params.put(i + "[requestSource]", "android");
            // A null entry still gets the device fields at its index but adds no id and no event
            // fields.
            TrackingData trackingData = list.get(i);
            if (trackingData != null) {
                idsToMarkAsSync.add(trackingData.getId());
                params.put(i + "[otype]", trackingData.getOType());
                params.put(i + "[date_time]", "" + trackingData.getTimeStamp());
                // Optional fields are sent only when set: strings when non-empty and numbers when
                // non-zero, so a zero id counts as unset. refererTimeSpent is always sent, even
                // when it is 0.
                if (!TextUtils.isEmpty(trackingData.getScreenName())) {
                    params.put(i + "[screenName]", trackingData.getScreenName());
                }
                if (!TextUtils.isEmpty(trackingData.getReferrer())) {
                    params.put(i + "[referer]", trackingData.getReferrer());
                }
                params.put(i + "[refererTimeSpent]", "" + trackingData.getReferrerTimeSpent());
                if (trackingData.getUserId() != 0) {
                    params.put(i + "[uid]", "" + trackingData.getUserId());
                }
                if (trackingData.getCourseId() != 0) {
                    params.put(i + "[courseid]", "" + trackingData.getCourseId());
                }
                if (trackingData.getCurriculumId() != 0) {
                    params.put(i + "[cid]", "" + trackingData.getCurriculumId());
                }
                if (trackingData.getGradeId() != 0) {
                    params.put(i + "[gid]", "" + trackingData.getGradeId());
                }
                if (trackingData.getSubjectId() != 0) {
                    params.put(i + "[sid]", "" + trackingData.getSubjectId());
                }
                if (trackingData.getTextBookId() != 0) {
                    params.put(i + "[tid]", "" + trackingData.getTextBookId());
                }
                if (trackingData.getChapterId() != 0) {
                    params.put(i + "[chid]", "" + trackingData.getChapterId());
                }
                if (trackingData.getSloId() != 0) {
                    params.put(i + "[sloId]", "" + trackingData.getSloId());
                }
                if (trackingData.getQuestionId() != 0) {
                    params.put(i + "[qid]", "" + trackingData.getQuestionId());
                }
                if (!TextUtils.isEmpty(trackingData.getQuestionNumber())) {
                    params.put(i + "[qno]", trackingData.getQuestionNumber());
                }
                if (!TextUtils.isEmpty(trackingData.getQuestionPageNumber())) {
                    params.put(i + "[pageno]", trackingData.getQuestionPageNumber());
                }
                if (trackingData.getTestId() != 0) {
                    params.put(i + "[testId]", "" + trackingData.getTestId());
                }
                if (trackingData.getTestQuestionId() != 0) {
                    params.put(i + "[TestQuestionId]", "" + trackingData.getTestQuestionId());
                }
                if (trackingData.getTestUserId() != 0) {
                    params.put(i + "[testUserId]", "" + trackingData.getTestUserId());
                }
                if (!TextUtils.isEmpty(trackingData.getTextName())) {
                    params.put(i + "[textName]", trackingData.getTextName());
                }
                if (!TextUtils.isEmpty(trackingData.getCardType())) {
                    params.put(i + "[cardType]", trackingData.getCardType());
                }
                if (!TextUtils.isEmpty(trackingData.getCardFilter())) {
                    params.put(i + "[cardFilter]", trackingData.getCardFilter());
                }
                if (trackingData.getCardOwnerId() != 0) {
                    params.put(i + "[cardOwnerId]", "" + trackingData.getCardOwnerId());
                }
                if (0 != trackingData.getCreationTime()) {
                    params.put(i + "[creationTime]", "" + trackingData.getCreationTime());
                }
                if (0 != trackingData.getActionTime()) {
                    params.put(i + "[actionTime]", "" + trackingData.getActionTime());
                }
            }
        }
        // Parser and listener are registered before postData, as in every request in this class.
        // The tag passed to postData must match the case in TrackingParser.
        initWebService(new TrackingParser(idsToMarkAsSync), new OnAPIResponseListener() {
            @Override
            public void onInternalServerError(String message, String trackingTAG) {
                InternalTrackingManager.this.isNotSendingBulkTracking = true;
            }

            @Override
            public void onAPIResponse(AppData appData, String trackingTAG) {
                // On success, the sent rows are deleted, the gate is reopened, and an empty task
                // queries the next ten. This chains uploads until fewer than ten rows remain.
                if (appData != null && appData.isSucceeded()) {
                    try {
                        ArrayList<Integer> idsToMarkAsSync = (ArrayList<Integer>) appData.getData();
                        if (idsToMarkAsSync != null && idsToMarkAsSync.size() > 0) {
                            DeleteBuilder<TrackingData, Integer> deleteBuilder = getHelper().getTrackingDataDao().deleteBuilder();
                            deleteBuilder.where().in("id", idsToMarkAsSync);
                            deleteBuilder.delete();
                        }
                        InternalTrackingManager.this.isNotSendingBulkTracking = true;
                        new TrackingTask(null).execute();
                    } catch (Exception e) {
                        // If the delete fails, the gate is still reopened; the rows remain and are
                        // sent again in a later batch.
                        InternalTrackingManager.this.isNotSendingBulkTracking = true;
                    }
                } else {
                    InternalTrackingManager.this.isNotSendingBulkTracking = true;
                }
            }

            @Override
            public void onAPIParsingException(JSONException e, String trackingTAG) {
                InternalTrackingManager.this.isNotSendingBulkTracking = true;
            }
        });
        postData(API_TRACKING_ACTIVITY_V1, null, params, "SEND_ACTIVITY_TRACKING");
    }

    /**
     * Turns the upload reply into AppData that carries the ids sent; it checks only the reply's
     * status, not which rows the server accepted.
     */
    private class TrackingParser extends ApiParser {
        ArrayList<Integer> idsToMarkAsSync;

        TrackingParser(ArrayList<Integer> idsToMarkAsSync) {
            this.idsToMarkAsSync = idsToMarkAsSync;
        }

        @Override
        public AppData parseApiResponse(String data, String tag) throws JSONException {
            switch (tag) {
                case "SEND_ACTIVITY_TRACKING": {
                    JSONObject jsonObject = new JSONObject(data);
                    // Only a status equal to 1 counts. A missing or different status, or any other
                    // tag, yields null, and malformed JSON throws a JSONException out of this
                    // method.
                    if (jsonObject.has("status") && jsonObject.getInt("status") == 1) {
                        AppData appData = new AppData();
                        appData.setData(idsToMarkAsSync);
                        return appData;
                    }
                    break;
                }
            }
            return null;
        }
    }

    /**
     * Posts GPS coordinates for a user; for example, userId 42 goes to LOCATION_SEND followed by
     * 42/location. The parser and listener act only on the tag request_tag_location, so the
     * listener hears a result only when callers pass that exact value as TAG_LOCATION_POST.
     */
    public void sendLocationUpdates(String TAG_LOCATION_POST, String latitude, String longitude, int userId) {
        initWebService(new ApiParser() {
            @Override
            public AppData parseApiResponse(String data, String tag) throws JSONException {
                switch (tag) {
                    case "request_tag_location": {
                        JSONObject jsonObject = new JSONObject(data);
                        AppData mAppData = new AppData();
                        // optString gives an empty string when status is missing, so that case
                        // counts as failure; the comparison ignores case.
                        if (jsonObject.optString(STATUS).equalsIgnoreCase(SUCCESS)) {
                            mAppData.setData(true);
                        } else {
                            mAppData.setData(false);
                        }
                        return mAppData;
                    }
                }
                return null;
            }
        }, new OnAPIResponseListener() {
            @Override
            public void onInternalServerError(String message, String trackingTAG) {
                switch (trackingTAG) {
                    case "request_tag_location":
                        if(onLocationPostListener!=null) {
                            onLocationPostListener.onLocationPostFailed();
                        }

                }

            }

            @Override
            public void onAPIResponse(AppData appData, String trackingTAG) {
                if (appData != null && appData.isSucceeded()) {
                    switch (trackingTAG) {
                        case "request_tag_location": {
                            // Unboxes the flag set by the parser; the reply is reported as success
                            // only when its status matched SUCCESS.
                            if((Boolean)appData.getData()) {
                                if(onLocationPostListener!=null) {
                                    onLocationPostListener.onLocationPostSuccess();
                                }
                            }else {
                                if(onLocationPostListener!=null) {
                                    onLocationPostListener.onLocationPostFailed();
                                }
                            }
                        }
                        break;
                    }
                }
            }

            @Override
            public void onAPIParsingException(JSONException e, String trackingTAG) {
                switch (trackingTAG) {
                    case "request_tag_location":
                        if(onLocationPostListener!=null) {
                            onLocationPostListener.onLocationPostFailed();
                        }

                }

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("source","lat-long-gps");
        params.put("latitude",latitude);
        params.put("longitude",longitude);
        postData(LOCATION_SEND+userId+"/location", null, params, TAG_LOCATION_POST);
    }

    /**
     * Posts a notification's type and id without tracking the result: the parser returns nothing
     * and every callback is empty.
     */
    public void sendNotificationTracking(final String type, final String id){
        initWebService(new ApiParser() {
            @Override
            public AppData parseApiResponse(String data, String tag) throws JSONException {
                return null;
            }
        }, new OnAPIResponseListener() {
            @Override
            public void onInternalServerError(String message, String trackingTAG) {

            }

            @Override
            public void onAPIResponse(AppData appData, String trackingTAG) {

            }

            @Override
            public void onAPIParsingException(JSONException e, String trackingTAG) {

            }
        });
        Map<String, String> params = new HashMap<>();
        params.put("type",type);
        params.put("id",id);
        postData(API_NOTIFICATION_TRACKING, null, params, "TAG_SEND_NOTIFICATION_TRACKING");
    }
    /**
     * Replaces any earlier listener; passing null stops location results from being delivered.
     */
    public void setOnLocationPostListener(OnLocationPostListener listener ){
        this.onLocationPostListener= listener;
    }

}
