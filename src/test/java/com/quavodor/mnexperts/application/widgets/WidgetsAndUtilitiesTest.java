/*
 * Covers the app's view widgets and helper classes under Robolectric's native graphics mode, so
 * bitmaps really decode, draw and rotate. Font widgets are inflated by class name and compared
 * against the Typefaces cache. CircleImageView and ScreenPagerAdapter load images from server
 * through the app's image loader, and AttachmentAdapter binds options and reports clicks.
 * CommonUtils, FileHelper, NetworkUtils and the several SharedPrefUtils classes are then checked.
 * The last test writes real PNG and JPEG files to the cache dir and serves a JPEG path through
 * MediaProvider so BitmapUtils can read its EXIF orientation, then checks the FCM token and
 * user-insight rules kept in shared preferences.
 */
package com.quavodor.mnexperts.application.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.DownloadDemoActivity;
import com.quavodor.mnexperts.application.upgrade.controller.ScreenPagerAdapter;
import com.quavodor.mnexperts.application.upgrade.model.data.AppVersionStatusData;
import com.quavodor.mnexperts.application.utilities.Utils;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.common.util.CommonUtils;
import com.quavodor.mnexperts.modules.common.util.NetworkUtils;
import com.quavodor.mnexperts.modules.constants.SharedPrefUtils;
import com.quavodor.mnexperts.modules.experts.controller.AttachmentAdapter;
import com.quavodor.mnexperts.modules.experts.model.data.AttachmentOption;
import com.quavodor.mnexperts.modules.experts.util.BitmapUtils;
import com.quavodor.mnexperts.modules.experts.util.FileHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;

/** Font widgets, image views and adapters, and the common utilities. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetsAndUtilitiesTest extends AppTestSupport {

    /**
     * The application instance is the context for every view and utility here.
     */
    private final Context context = ApplicationObject.getInstance();

    /**
     * Measures and lays out the view as an exact square, which the list and image views need
     * before they create children or draw.
     */
    private static void layout(View view, int size) {
        int spec = View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, size, size);
    }

    @Test
    public void fontWidgetsInflateWithAssetFonts() throws Exception {
        // Pairs of widget class name and the asset font that widget must use.
        String[] widgets = {"TextViewBold", "PTbold.ttf", "TextViewRegular", "PTsansregular.ttf", "TextViewCondensed",
                "PTNarrwowbold.ttf", "TextViewCaptionBold", "PTCcaption.ttf", "ButtonBold", "PTbold.ttf", "ButtonRegular",
                "PTsansregular.ttf", "ButtonCondensed", "PTNarrwowbold.ttf", "EditTextRegular", "PTsansregular.ttf"};
        for (int i = 0; i < widgets.length; i += 2) {
            // createView builds the widget by its full class name in this package with an empty
            // attribute set, so the font is set without any XML attributes.
            TextView view = (TextView) LayoutInflater.from(context).createView(getClass().getPackage().getName() + "."
                    + widgets[i], null, Robolectric.buildAttributeSet().build());
            assertNotNull(Typefaces.get(context, widgets[i + 1]));
            // assertSame shows the widget holds the cached Typeface instance, not a fresh load of
            // the same file.
            assertSame(widgets[i], Typefaces.get(context, widgets[i + 1]), view.getTypeface());
        }
    }

    @Test
    public void imagesAndAdapters() {
        CircleImageView circle = new CircleImageView(context);
        // Uses the app-wide image loader, so the request goes to server like any other image.
        circle.setImageUrl("https://www.expertportal.example/images/expert101.png", ApplicationObject.getInstance().getImageLoader());
        layout(circle, 96);
        AppVersionStatusData data = new AppVersionStatusData();
        data.setData(new ArrayList<>(Arrays.asList("https://www.expertportal.example/images/p1.png",
                "https://www.expertportal.example/images/p2.png")));
        ScreenPagerAdapter pages = new ScreenPagerAdapter(context, data);
        FrameLayout container = new FrameLayout(context);
        // Instantiates both pages into the container, each starting its own image request.
        for (int i = 0; i < pages.getCount(); i++) pages.instantiateItem(container, i);
        layout(container, 96);
        // Volley's image deliveries are batched on a delay: let the clock run
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            // Done once the circle has a bitmap and both pager images have been requested.
            return circle.getDrawable() instanceof BitmapDrawable && server.requests("/images/p").size() == 2;
        });
        Bitmap drawn = Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888);
        circle.draw(new Canvas(drawn));
        // The centre pixel matches the source bitmap while a corner pixel is transparent, so the
        // image is clipped to a circle.
        assertEquals(((BitmapDrawable) circle.getDrawable()).getBitmap().getPixel(48, 48), drawn.getPixel(48, 48));
        assertEquals(0, Color.alpha(drawn.getPixel(2, 2)));
        assertEquals(2, container.getChildCount());
        // Two distinct paths: each page asked for its own image, not the same one twice.
        assertEquals(2, server.requests("/images/p").stream().map(r -> r.get("path")).distinct().count());

        List<AttachmentOption> clicked = new ArrayList<>();
        List<AttachmentOption> options = Arrays.asList(new AttachmentOption().setText("Camera").setIcon("C"),
                new AttachmentOption().setText("Gallery").setIcon("G"));
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The click callback is the list's add method, so each click appends the tapped option.
        list.setAdapter(new AttachmentAdapter(clicked::add, options));
        layout(list, 400);
        // Child 1 is the second option; its text and icon fields show the binding.
        View item = list.getChildAt(1);
        assertEquals("Gallery", ((TextView) item.findViewById(R.id.text)).getText().toString());
        assertEquals("G", ((TextView) item.findViewById(R.id.tvIcon)).getText().toString());
        item.performClick();
        assertEquals(options.subList(1, 2), clicked);
    }

    @Test
    public void commonUtilsFileHelperNetworkAndPrefs() throws Exception {
        // Before the first save nothing is cached, and the getter gives null rather than an empty
        // list.
        assertNull(CommonUtils.getOfflineTrackedList());
        LinkedHashMap<String, String> row = new LinkedHashMap<>();
        row.put("otype", "PAGEVIEW");
        ArrayList<LinkedHashMap<String, String>> offline = new ArrayList<>(Arrays.asList(row));
        CommonUtils.CacheTrackingOfflineData(offline);
        assertEquals(offline, CommonUtils.getOfflineTrackedList());

        DownloadDemoActivity screen = Robolectric.buildActivity(DownloadDemoActivity.class).setup().get();
        ProgressBar bar = screen.findViewById(R.id.progressBar);
        CommonUtils.setProgressBarColor(screen, bar);
        // PorterDuffColorFilter equality compares colour and mode, so this checks app_light in
        // SRC_IN.
        assertEquals(new PorterDuffColorFilter(screen.getColor(R.color.app_light), PorterDuff.Mode.SRC_IN),
                bar.getIndeterminateDrawable().getColorFilter());
        // false hides the bar.
        CommonUtils.showProgress(screen, false);
        assertEquals(View.GONE, bar.getVisibility());

        // FileHelper keeps the storage path of the first test that loaded it: make sure it exists
        Field path = FileHelper.class.getDeclaredField("path");
        path.setAccessible(true);
        new File((String) path.get(null)).getParentFile().mkdirs();
        String sep = System.getProperty("line.separator");
        assertTrue(FileHelper.saveToFile("one") && FileHelper.saveToFile("two"));
        // Each save appends one line, so the file ends with both lines in order whatever earlier
        // tests wrote.
        assertTrue(FileHelper.ReadFile(context).endsWith("one" + sep + "two" + sep));

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The default network here is mobile; removing that info makes the type fall back to
        // OTHERS.
        assertEquals(NetworkUtils.CONNECTION_TYPE.MOBILE, NetworkUtils.getConnectionType(context));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        assertEquals(NetworkUtils.CONNECTION_TYPE.OTHERS, NetworkUtils.getConnectionType(context));
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        List<String> classes = new ArrayList<>();
        // EDGE, HSPA and LTE map to 2g, 3g and 4g; NR has no mapping and yields Notfound.
        for (int t : new int[] {TelephonyManager.NETWORK_TYPE_EDGE, TelephonyManager.NETWORK_TYPE_HSPA,
                TelephonyManager.NETWORK_TYPE_LTE, TelephonyManager.NETWORK_TYPE_NR}) {
            shadowOf(tm).setNetworkType(t);
            classes.add(NetworkUtils.getNetworkType(context));
        }
        assertEquals(Arrays.asList("2g", "3g", "4g", "Notfound"), classes);

        // The value written through the utilities SharedPrefUtils is read back through the
        // constants one, so the two classes read the same stored keys.
        com.quavodor.mnexperts.application.utilities.SharedPrefUtils.putLatitudeLongitude("19.07", "72.87");
        assertEquals("72.87", SharedPrefUtils.getLongitude());
        SharedPrefUtils.putUserId(101);
        // Storing a user id is enough to count as logged in.
        assertTrue(SharedPrefUtils.isUserLoggedIn());
        com.quavodor.mnexperts.modules.experts.util.SharedPrefUtils.putPushSupportedStatus(false);
        assertFalse(com.quavodor.mnexperts.modules.experts.util.SharedPrefUtils.getIsPushSupported());
    }

    /** Answers MediaStore DATA queries with the path of the last test image. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Static so the test can set it before the provider is queried.
         */
        static String path;

        @Override public boolean onCreate() { return true; }

        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Ignores the URI and selection: any query gets one row, in the requested projection,
            // holding path.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[] {path});
            return cursor;
        }

        @Override public String getType(Uri uri) { return null; }

        @Override public Uri insert(Uri uri, ContentValues values) { return null; }

        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }

        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private File file(String name, Bitmap bitmap, Bitmap.CompressFormat format) throws Exception {
        File file = new File(context.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 keeps JPEG loss small so the colour checks on rotated bitmaps hold; PNG
            // ignores it.
            bitmap.compress(format, 100, out);
        }
        return file;
    }

    private int sampleSize(int width, int height) throws Exception {
        File png = file("s.png", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888), Bitmap.CompressFormat.PNG);
        // Only the saved file's dimensions matter for the sample size.
        return BitmapUtils.calculateBitmapSampleSize(context, Uri.fromFile(png));
    }

    /** The source (left half red, right half blue) saved as JPEG with the EXIF orientation, then rotated. */
    private Bitmap rotated(Bitmap source, String orientation) throws Exception {
        // The orientation is in the file name, so each case writes its own file.
        File jpeg = file("e" + orientation + ".jpg", source, Bitmap.CompressFormat.JPEG);
        ExifInterface exif = new ExifInterface(jpeg.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, orientation);
        exif.saveAttributes();
        // The provider answers the content URI below with this file's path, which is how
        // BitmapUtils reaches the EXIF data.
        MediaProvider.path = jpeg.getPath();
        return BitmapUtils.getRotatedBitmap(source, Uri.parse("content://exif.test/images/1"));
    }

    private static boolean tokenChanged(String token) {
        return com.quavodor.mnexperts.modules.experts.util.SharedPrefUtils.isFCMTokenValid(token);
    }

    @Test
    public void bitmapTokenAndInsightRules() throws Exception {
        // halves while a side exceeds 1048 (no GL texture limit here)
        assertEquals(1, sampleSize(1048, 10));
        // 1049 exceeds 1048, so one halving gives 2; 2200 needs two halvings (1100, then 550),
        // giving 4.
        assertEquals(2, sampleSize(1049, 10));
        assertEquals(4, sampleSize(10, 2200));

        Robolectric.setupContentProvider(MediaProvider.class, "exif.test");
        Bitmap source = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        source.eraseColor(Color.BLUE);
        // Paints the left 20 by 20 half red and leaves the right half blue.
        for (int x = 0; x < 20; x++) for (int y = 0; y < 20; y++) source.setPixel(x, y, Color.RED);
        // EXIF 6 turns the image a quarter clockwise, 8 counter-clockwise and 3 half a turn; the
        // pixel checks read which colour ends up at the top or left.
        Bitmap right = rotated(source, "6"), left = rotated(source, "8"), upsideDown = rotated(source, "3");
        assertEquals(20, right.getWidth());
        assertTrue(Color.red(right.getPixel(10, 2)) > 200);
        assertTrue(Color.blue(left.getPixel(10, 2)) > 200);
        assertTrue(Color.blue(upsideDown.getPixel(2, 10)) > 200);
        // Orientation 2 involves no quarter turn, so the width stays 40.
        assertEquals(40, rotated(source, "2").getWidth());
        // A null URI returns the same bitmap object.
        assertSame(source, BitmapUtils.getRotatedBitmap(source, null));

        NewProfileData profile = new NewProfileData();
        profile.setUserId(101);
        ApplicationObject.getInstance().setNewProfileData(profile);
        // True means the token differs from the one stored for the current user, so it needs
        // sending.
        assertTrue(tokenChanged("tok"));
        // Tokens are stored per user in the FCMAccessToken preferences under TId followed by the
        // user id.
        context.getSharedPreferences("FCMAccessToken", 0).edit().putString("TId101", "tok").commit();
        assertFalse(tokenChanged("tok"));
        assertTrue(tokenChanged("tok2"));
        // User 102 reads a different key, so the same token counts as new.
        profile.setUserId(102);
        assertTrue(tokenChanged("tok"));

        // With no last sync date stored, insight is due.
        assertTrue(SharedPrefUtils.shouldSendUserInsight());
        SharedPrefUtils.reSetLastSyncDate();
        assertFalse(SharedPrefUtils.shouldSendUserInsight());
        // With a 25-day interval, a last sync 24 days ago is not due and 25 days ago is.
        SharedPrefUtils.setUserDataPingInterval(25);
        long day = 24L * 60 * 60 * 1000;
        for (int days = 24; days <= 25; days++) {
            context.getSharedPreferences("user_insight_config", 0).edit()
                    .putLong("lastSyncDate", Utils.getTodayMillis() - days * day).commit();
            assertEquals(days == 25, SharedPrefUtils.shouldSendUserInsight());
        }
    }
}
