/*
 * Boots the app the way the home screen would and checks that the launcher resolves to
 * AppIntroActivity. It checks that ApplicationObject has opened its database helper and that the
 * intro shows its login and sign-up buttons. It then waits for the start-up version check to reach
 * the test server.
 */
package com.quavodor.mnexperts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.modules.app_init_auth.controller.AppIntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The manifest's launcher opens the intro screen under ApplicationObject and checks the version. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends AppTestSupport {

    @Test
    public void launcherShowsIntroAndChecksVersion() {
        // setPackage limits resolution to this app's own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        // found.get(0) throws if the manifest declares no launcher activity.
        assertEquals(AppIntroActivity.class.getName(), found.get(0).activityInfo.name);

        // The activity starts from the same launcher intent, now aimed at the resolved class;
        // setup() drives it through create, start and resume.
        AppIntroActivity intro = Robolectric.buildActivity(AppIntroActivity.class,
                main.setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name))
                .setup().get();
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationObject);
        assertTrue(ApplicationObject.getInstance().getHelper().isOpen());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.login).getVisibility());
        assertEquals(View.VISIBLE, intro.findViewById(R.id.signUp).getVisibility());

        // The pull-notification bundle is awaited first; only after that is the last
        // validate_version request checked, and its scheme must be https.
        waitFor(() -> ApplicationObject.getInstance().getPullNotificationBundle() != null);
        assertEquals("https", server.lastRequest("validate_version").get("scheme"));
    }
}
