package com.quavodor.mnexperts;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.provider.Settings;

import com.android.volley.RequestQueue;
import com.google.firebase.FirebaseApp;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.analytics.mnAnalytics.InternalTrackingManager;
import com.quavodor.standin.StandInServer;
import com.webengage.sdk.android.WebEngage;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

/** Starts the stand-in server, resets its state, and waits for Volley answers on the main looper. */
public abstract class AppTestSupport {

    protected StandInServer server;
    private final AtomicInteger inFlight = new AtomicInteger();
    /** Tags of the requests that finished in this test, in order. */
    protected final List<Object> finishedTags = new CopyOnWriteArrayList<>();

    @Before
    public void startStandIn() {
        server = StandInServer.ensureStarted();
        server.reset();
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test-device-1");
        ApplicationObject.getInstance().getRequestQueue().addRequestEventListener((request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) inFlight.incrementAndGet();
            if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) {
                finishedTags.add(request.getTag());
                inFlight.decrementAndGet();
            }
        });
    }

    /**
     * Lets every request and background task (page-view tracking writes the database) finish within
     * its own test, then drops the singletons that outlive the app.
     */
    @After
    public void stopRequestQueue() throws ReflectiveOperationException {
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> inFlight.get() == 0 && tasks.getActiveCount() == 0 && tasks.getQueue().isEmpty());
        ApplicationObject.getInstance().getRequestQueue().stop();
        clearStatic(InternalTrackingManager.class, "sInstance");
        clearStatic(WebEngage.class, "instance");
        clearStatic(FirebaseApp.class, "instance");
    }

    private static void clearStatic(Class<?> owner, String name) throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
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
