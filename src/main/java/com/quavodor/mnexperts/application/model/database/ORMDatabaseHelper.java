/*
 * Opens the app's SQLite database through ORMLite and supplies DAOs for four entity types:
 * download states, tracking data, profile data and questions. When the database is first created,
 * onCreate makes each table if it is missing. Each getter creates its DAO on the first call and
 * returns the cached one after that. close shuts the helper and clears the cached download and
 * tracking DAOs.
 */
package com.quavodor.mnexperts.application.model.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.data.TrackingData;
import com.quavodor.mnexperts.application.downloader.data.DownloadState;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.experts.model.data.QuestionData;

import java.sql.SQLException;

public class ORMDatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * The file name and schema version passed to the open helper. The version is compared with the
     * one stored on disk to decide whether onUpgrade runs.
     */
    private static final String DATABASE_NAME = "quavodor-db";
    private static final int DATABASE_VERSION = 1;

    /**
     * Lazily filled caches that stay null until the matching getter first runs.
     */
    private Dao<DownloadState, Integer> downloadStatesDao = null;
    private Dao<TrackingData, Integer> trackingDataDao = null;
    private Dao<NewProfileData, Integer> profileDataDao = null;
    private Dao<QuestionData, Integer> questionDataDao = null;

    public ORMDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        // createTableIfNotExists leaves existing tables alone instead of failing on them.
        try {
            TableUtils.createTableIfNotExists(connectionSource, DownloadState.class);
            TableUtils.createTableIfNotExists(connectionSource, TrackingData.class);
            TableUtils.createTableIfNotExists(connectionSource, NewProfileData.class);
            TableUtils.createTableIfNotExists(connectionSource, QuestionData.class);

        } catch (SQLException e) {
            e.printStackTrace();
            Log.e(ORMDatabaseHelper.class.getName(), "Can't create database", e);
            throw new RuntimeException(e);
        }
    }


    /**
     * Called when DATABASE_VERSION is higher than the version stored on disk.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {

    }

    /**
     * A SQLException from getDao reaches the caller and leaves the cache null, so the next call
     * tries again. On success the DAO is cached and later calls skip the lookup.
     */
    public Dao<DownloadState, Integer> getDownloadStatesDao() throws SQLException {
        if (downloadStatesDao == null) {
            downloadStatesDao = getDao(DownloadState.class);
        }
        return downloadStatesDao;
    }

    public Dao<TrackingData, Integer> getTrackingDataDao() throws SQLException {
        if (trackingDataDao == null) {
            trackingDataDao = getDao(TrackingData.class);
        }
        return trackingDataDao;
    }

    /**
     * Clears the download and tracking DAO caches after closing, so the next call to their getters
     * fetches new DAOs.
     */
    @Override
    public void close() {
        super.close();
        downloadStatesDao = null;
        trackingDataDao = null;
    }

    public Dao<NewProfileData, Integer> getProfileDataDao() throws SQLException {
        if (profileDataDao == null) {
            profileDataDao = getDao(NewProfileData.class);
        }
        return profileDataDao;
    }

    public Dao<QuestionData, Integer> getQuestionDataDao() throws SQLException {
        if (questionDataDao == null) {
            questionDataDao = getDao(QuestionData.class);
        }
        return questionDataDao;
    }
}
