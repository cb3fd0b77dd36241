/*
 * Hosts a WebView for the expert web app, with JavaScript turned on and a JavaBridge exposed to
 * page scripts under the name "Android". onCreate chooses the start URL. When extras are present
 * it uses the "url" extra, and records a notification open when "expertNotification" is "1".
 * Without extras it builds a login URL that carries the stored email and password, Base64-encoded.
 * MyBrowser keeps navigation to the start host or the dashboard host inside the WebView and hands
 * other links to an external viewer. Back presses step back through the WebView history before
 * leaving the activity.
 */
package com.quavodor.mnexperts.modules.app_init_auth.controller;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.common.util.JavaBridge;
import com.quavodor.mnexperts.modules.experts.constant.ExpertConstant;
import com.quavodor.mnexperts.modules.experts.fcm_push.PushNotificationManager;

import java.util.List;

import org.apache.commons.codec.binary.Base64;

public class WebViewActivity extends AppCompatActivity {
    private WebView wv1;
    private String url;

    private static final String BETA_PACKAGE = "com.chrome.beta";
    private static final String DEV_PACKAGE = "com.chrome.dev";
    private static final String LOCAL_PACKAGE = "com.google.android.apps.chrome";
    private static final String STABLE_PACKAGE = "com.android.chrome";

    private static final String ACTION_CUSTOM_TABS_CONNECTION =  "android.support.customtabs.action.CustomTabsService";
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only the expert web app's own pages load here, where the "Android" bridge is
            // exposed; links to other sites open outside the app.
            String host = Uri.parse(url).getHost();
            // A URL with no host, such as "mailto:x", gives null and goes to the external branch.
            if (host != null && (host.equals(Uri.parse(WebViewActivity.this.url).getHost())
                    || host.equals(Uri.parse(ExpertConstant.DASHBOARD).getHost()))) {
                view.loadUrl(url);
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
            // Returning true tells the WebView the URL is handled here, so in-app pages load only
            // through the explicit loadUrl call.
            return true;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        wv1 = (WebView) findViewById(R.id.webview);
        wv1.setWebViewClient(new MyBrowser());
        wv1.getSettings().setJavaScriptEnabled(true);
        // The bridge is added before the first loadUrl, so it is already present on the first
        // page.
        wv1.addJavascriptInterface(new JavaBridge(this), "Android");
        wv1.getSettings().setLoadsImagesAutomatically(true);
        wv1.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        final Bundle extras = getIntent().getExtras();
        if (extras != null) {
            url = extras.getString("url");
            String mnexpertNotification = extras.getString("expertNotification");
            if (mnexpertNotification != null) {
                // Only the exact string "1" turns on tracking; any other value or an absent key
                // skips it.
                if(mnexpertNotification.equals("1")){
                    String questionId  = extras.getString("questionId");
                    PushNotificationManager pushNotificationManager=new PushNotificationManager();
                    pushNotificationManager.openNotificationTracing("open_notifications","",questionId,2);
                }
            }
        } else{
            // Without extras, log in to the expert web app with the stored credentials
            NewProfileData newProfileData = ApplicationObject.getInstance().getNewProfileData();
            String credentials = newProfileData.getEmail()+"--"+newProfileData.getPassword();
            // Commons Codec returns ASCII Base64 bytes, which new String turns back into text for
            // the query parameter.
            byte[] encodedBytes = Base64.encodeBase64(credentials.getBytes());
            url = "https://www.quavodor.com/mnexpertnew/expert/login?applogin="+new String(encodedBytes);
        }
        wv1.loadUrl(url);
    }

    public void openPage(View view) {
    }

    @Override
    public void onBackPressed() {
        // Steps back one page in the WebView history while one exists; otherwise the activity
        // closes as usual.
        if(wv1.canGoBack())
            wv1.goBack();
        else
            super.onBackPressed();
    }

    /**
     * Asks the package manager for the activities that resolve the intent, including their
     * filters. It returns true for the first handler whose filter lists at least one data
     * authority and at least one data path and that has activity info. A runtime exception from
     * the lookup is logged and treated as false.
     */
    private static boolean hasSpecializedHandlerIntents(Context context, Intent intent) {
        try {
            PackageManager pm = context.getPackageManager();
            List<ResolveInfo> handlers = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            if (handlers == null || handlers.size() == 0) {
                return false;
            }
            for (ResolveInfo resolveInfo : handlers) {
                IntentFilter filter = resolveInfo.filter;
                if (filter == null) continue;
                if (filter.countDataAuthorities() == 0 || filter.countDataPaths() == 0) continue;
                if (resolveInfo.activityInfo == null) continue;
                return true;
            }
        } catch (RuntimeException e) {
            Log.e("LOG", "Runtime exception while getting specialized handlers");
        }
        return false;
    }

}
