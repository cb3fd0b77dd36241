package com.quavodor.mnexperts.application.downloader;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the storage roots the app can write its files to.
 */
public class StorageUtils {

    public static class StorageInfo {
        /**
         * Absolute path of the storage root, e.g. /storage/emulated/0.
         */
        public final String path;

        StorageInfo(String path) {
            this.path = path;
        }
    }

    /**
     * The primary external storage first, then the root of every other storage holding an
     * app-specific files folder (such as an SD card). Each root is listed once.
     */
    public static List<StorageInfo> getStorageList(Context context) {
        List<StorageInfo> storageList = new ArrayList<StorageInfo>();
        addStorage(storageList, Environment.getExternalStorageDirectory());
        // Each app-specific folder is <root>/Android/data/<package>/files; the root is what
        // comes before "/Android/data/".
        for (File filesDir : context.getExternalFilesDirs(null)) {
            if (filesDir == null) {
                continue;
            }
            String filesPath = filesDir.getAbsolutePath();
            int index = filesPath.indexOf("/Android/data/");
            if (index > 0) {
                addStorage(storageList, new File(filesPath.substring(0, index)));
            }
        }
        return storageList;
    }

    private static void addStorage(List<StorageInfo> storageList, File root) {
        if (root == null) {
            return;
        }
        String path = root.getAbsolutePath();
        for (StorageInfo info : storageList) {
            if (info.path.equals(path)) {
                return;
            }
        }
        storageList.add(new StorageInfo(path));
    }
}
