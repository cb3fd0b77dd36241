/*
 * Saves a list of string maps for offline tracking as one Java-serialized file in a private app
 * directory and reads it back. It also has two small view helpers: one tints a progress bar and
 * one shows or hides a progress view. CacheTrackingOfflineData and getOfflineTrackedList build the
 * same path: directory "offlineTrackingdir", subfolder "offlineTracking", file
 * "offlineTrackingContent". A path change must therefore be made in both methods. Each save
 * deletes the folder's files first, so it replaces the stored list instead of appending to it.
 */
package com.quavodor.mnexperts.modules.common.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ProgressBar;

import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.utilities.MLog;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;

public class CommonUtils {

    public static void CacheTrackingOfflineData(ArrayList<LinkedHashMap<String, String>> offlineListTracking) {
        // The application context comes from ApplicationObject, so the cache can be written
        // without an Activity.
        Context context = ApplicationObject.getInstance().getApplicationContext();
        File file = context.getDir("offlineTrackingdir", Context.MODE_PRIVATE);
        File trackingDir = new File(file, "offlineTracking");
        MLog.e("offlineTracking", "check file exists" + trackingDir.exists());
        // Deletes every file in the folder before writing, so only the newest list stays on disk.
        if (trackingDir.exists() && trackingDir.isDirectory()) {
            String[] children = trackingDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(trackingDir, children[i]).delete();
            }
        }
        // Recreates the folder when it is missing; when it already exists this call simply returns
        // false.
        trackingDir.mkdir();

        // Any I/O or serialization failure is swallowed and the caller gets no signal, while the
        // earlier file has already been deleted.
        try {
            File resultFile = new File(trackingDir, "offlineTrackingContent");
            FileOutputStream fileOutputStream = new FileOutputStream(resultFile);
            ObjectOutputStream oos = new ObjectOutputStream(fileOutputStream);
            // ArrayList, LinkedHashMap and String are all serializable, so each map keeps its key
            // insertion order through the round trip.
            oos.writeObject(offlineListTracking);
            oos.close();
        } catch (Exception e) {
        }
    }

    /**
     * Returns null when no file has been saved yet or when reading or casting fails, so callers
     * must check for null. The cast checks only for ArrayList at runtime; the element types are
     * assumed to match what CacheTrackingOfflineData wrote.
     */
    public static ArrayList<LinkedHashMap<String, String>> getOfflineTrackedList() {
        Context context = ApplicationObject.getInstance().getApplicationContext();
        File file = context.getDir("offlineTrackingdir", Context.MODE_PRIVATE);
        File trackingDir = new File(file, "offlineTracking");
        // Makes sure the folder exists, so a missing cache fails only when the file is opened and
        // then gives null.
        trackingDir.mkdir();

        File resultFile = new File(trackingDir, "offlineTrackingContent");
        try (FileInputStream fileinputStream = new FileInputStream(resultFile)) {
            ObjectInputStream objectInputStream = new ObjectInputStream(fileinputStream);
            ArrayList<LinkedHashMap<String, String>> offlineListTracking;
            offlineListTracking = (ArrayList<LinkedHashMap<String, String>>) objectInputStream.readObject();
            objectInputStream.close();
            return offlineListTracking;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * SRC_IN keeps the drawable's shape and alpha but replaces its color with app_light. A null
     * activity or bar makes the call do nothing.
     */
    public static void setProgressBarColor(Activity activity, ProgressBar bar) {
        if (activity == null || bar == null) {
            return;
        }
        Drawable circularProgressBar = bar.getIndeterminateDrawable();
        circularProgressBar.setColorFilter(activity.getResources().getColor(R.color.app_light), PorterDuff.Mode.SRC_IN);

    }

    public static void showProgress(Context context, boolean show) {
        // The context must be an Activity for this cast. The method looks up the view with id
        // progressBar in the current layout and does nothing when that view is absent.
        View progressLayout = ((Activity) context).findViewById(R.id.progressBar);
        if (progressLayout == null) {
            return;
        }
        if (show) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            // GONE also frees the view's layout space, which INVISIBLE would not.
            progressLayout.setVisibility(View.GONE);
        }
    }
}
