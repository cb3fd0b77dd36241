/*
 * Contract for saving an AppData to a named file through a Context, deleting that file and
 * reporting success as a boolean, and reading the AppData back. Saving and reading may throw
 * IOException.
 */
package com.quavodor.mnexperts.application.model.manager;

import android.content.Context;

import com.quavodor.mnexperts.application.model.data.AppData;

import java.io.IOException;

public interface SerializeAndDeserializePOJORules {
    void saveSerializedBeanObject(Context context, String fileName, AppData appData) throws IOException;
    boolean cleanSerializedFile(Context context, String fileName);
    AppData getDeSerializedBeanObject(Context context, String fileName) throws IOException;
}
