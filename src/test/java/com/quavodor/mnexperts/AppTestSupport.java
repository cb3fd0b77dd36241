package com.quavodor.mnexperts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.provider.Settings;

import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/** Starts the stand-in server, resets its state, and waits for Volley answers on the main looper. */
public abstract class AppTestSupport {

    protected StandInServer server;

    @Before
    public void startStandIn() {
        server = StandInServer.ensureStarted();
        server.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device-1");
    }

    @After
    public void stopRequestQueue() {
        ApplicationObject app = ApplicationObject.getInstance();
        if (app != null) app.getRequestQueue().stop();
    }

    /** Idles the main looper until the condition holds (responses are posted to it). */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.nanoTime() + 15_000_000_000L;
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > deadline) fail("no response in time");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
