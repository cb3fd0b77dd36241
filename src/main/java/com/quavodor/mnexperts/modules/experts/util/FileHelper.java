/*
 * Appends lines to, and reads back, one log text file in an "expertlog" folder under external
 * storage. saveToFile adds one line per call. ReadFile returns the whole file, or null if it
 * cannot be read. Both methods catch IO failures and only log them.
 */
package com.quavodor.mnexperts.modules.experts.util;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class FileHelper {
    static final String path = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/expertlog/";
    static final String fileName = "notification_log_latest.txt";
    final static String TAG = FileHelper.class.getName();

    public static String ReadFile(Context context) {

        // Stays null when the file is missing or a read fails; an empty file returns "".
        String s = null;
        try {
            File file = new File(path + fileName);
            FileInputStream fIn = new FileInputStream(file);
            InputStreamReader isr = new InputStreamReader(fIn);
            BufferedReader buffreader = new BufferedReader(isr);
            String read;
            StringBuilder sb = new StringBuilder();
            while ((read = buffreader.readLine()) != null) {
                // readLine strips line terminators, so each line, including the last, gets the
                // platform separator back. For example, a file holding "a\nb" returns "a\nb\n".
                sb.append(read + System.getProperty("line.separator"));
            }
            fIn.close();
            s = sb.toString();
            buffreader.close();
        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
        return s;
    }

    public static boolean saveToFile(String data) {

        try {
            File folder = new File(path);
            // The result of mkdir is ignored. If the folder cannot be made, FileOutputStream
            // throws and the method returns false.
            folder.mkdir();
            File outFile = new File(path + fileName);
            if (!outFile.exists()) {
                outFile.createNewFile();
            }
            // The stream opens in append mode, so earlier entries are kept.
            FileOutputStream fOut = new FileOutputStream(outFile, true);

            fOut.write((data + System.getProperty("line.separator")).getBytes());
            fOut.close();
            return true;

        } catch (FileNotFoundException e) {
            Log.d(TAG, e.getMessage());
        } catch (IOException e) {
            Log.d(TAG, e.getMessage());
        }
        return false;

    }
}
