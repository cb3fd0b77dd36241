/*
 * Wraps android.util.Log so that debug, error and info messages are written only while the
 * application object reports debugging as enabled. logHeapMemory skips that check and always
 * prints native heap and Java runtime memory figures in megabytes.
 */
package com.quavodor.mnexperts.application.utilities;

import android.os.Debug;
import android.util.Log;

import com.quavodor.mnexperts.application.ApplicationObject;

import java.text.DecimalFormat;

public class MLog {

    public static void d(String TAG, String MESSAGE) {
        // The flag is read on every call, so changing it affects the very next message.
        if(ApplicationObject.getInstance().getDebuggingStatus()) {
            Log.d(TAG, MESSAGE);
        }
    }

    public static void e(String TAG, String MESSAGE) {
        if(ApplicationObject.getInstance().getDebuggingStatus()) {
            Log.e(TAG, MESSAGE);
        }
    }

    public static void i(String TAG, String MESSAGE) {
        if(ApplicationObject.getInstance().getDebuggingStatus()) {
            Log.i(TAG, MESSAGE);
        }
    }

    public static void logHeapMemory() {

        // Byte counts are divided by 1048576 (1024 × 1024) to get megabytes; for example 3145728
        // bytes becomes 3.00.
        Double allocated = new Double(Debug.getNativeHeapAllocatedSize()) / new Double((1048576));
        Double available = new Double(Debug.getNativeHeapSize()) / 1048576.0;
        Double free = new Double(Debug.getNativeHeapFreeSize()) / 1048576.0;

        // Setting both the minimum and maximum fraction digits to 2 makes every figure print with
        // exactly two decimals.
        DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(2);
        Log.e("heap_size", "debug. =================================");
        Log.e("heap_size", "debug.heap native: allocated " + df.format(allocated) + "MB of " + df.format(available) + "MB (" + df.format(free) + "MB free)");

        // Here the long division runs before conversion to Double, so these figures are whole
        // megabytes; for example 1572864 bytes prints 1.00.
        Log.e("heap_size", "debug.memory: allocated: " + df.format(new Double(Runtime.getRuntime().totalMemory() / 1048576)) + "MB of " +
                df.format(new Double(Runtime.getRuntime().maxMemory() / 1048576)) + "MB (" + df.format(new Double(Runtime.getRuntime().freeMemory() / 1048576)) + "MB free)");
    }
}
