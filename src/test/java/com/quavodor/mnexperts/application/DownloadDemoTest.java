/*
 * Robolectric tests for the download demo screen and FileDownloaderService. open() builds the
 * activity and records every text shown in its messages view, click() presses the view labelled
 * "Download", and runService() runs the service that the click queued, because Robolectric does
 * not run started services by itself. Steps must come in the order open, create the dcim folder,
 * click, runService, then wait. Without a dcim folder the click starts no service. Results are
 * checked against a fixed 3 MB byte pattern served by the test server, and against the
 * DownloadState row stored for the URL.
 */
package com.quavodor.mnexperts.application;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.downloader.FileDownloaderService;
import com.quavodor.mnexperts.application.downloader.data.DownloadState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** The download demo fetches the stand-in file into the storage holding a dcim folder. */
@RunWith(RobolectricTestRunner.class)
public class DownloadDemoTest extends AppTestSupport {

    /**
     * The test server's request log is looked up by the file name "html_template.zip", and
     * stateRow queries the table by this full URL.
     */
    private static final String URL = "http://downloads.example/img/study_content/html_templates/html_template.zip";

    private DownloadDemoActivity activity;
    /**
     * Every text of the messages view, in order. Tests read progress lines and the final
     * "completed" from it.
     */
    private final List<String> texts = new ArrayList<>();

    @Test
    public void downloadFillsTheDcimFileAndShowsProgress() throws Exception {
        open();
        activity.findViewById(R.id.fab).performClick();
        // Clicking the fab shows a message with this text. find searches the whole window's view
        // tree until that message appears.
        waitFor(() -> find(activity.getWindow().getDecorView(), "Replace with your own action") != null);

        click(); // no storage has a dcim folder yet
        // With no dcim folder present, the click queues no service.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());

        assertTrue(new File(Environment.getExternalStorageDirectory(), "dcim").mkdirs());
        click();
        runService();
        waitFor(() -> texts.contains("completed"));
        // The entry before "completed" is the last progress line, and it shows the full 3.0 MB of
        // 3.0 MB.
        assertTrue(texts.get(texts.size() - 2).startsWith("Downloading 3.0 MB / 3.0 MB"));
        assertEquals(100, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());
        // The downloaded file must equal the served pattern byte for byte.
        assertArrayEquals(expected(), Files.readAllBytes(target().toPath()));
        assertEquals(FileDownloaderService.DOWNLOAD_STATE_COMPLETED, stateRow().getDownloadState());
    }

    @Test
    public void interruptedDownloadResumesWithARangeRequest() throws Exception {
        // The stored row says 1,000,000 bytes are saved, while the file on disk holds 1,005,000.
        int saved = 1_000_000;
        File file = target();
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(expected(), 0, saved + 5000); // bytes past the saved offset are fetched again
        }
        DownloadState row = new DownloadState();
        row.setDownloadUrl(URL);
        row.setDownloadFilePath(file.getPath());
        row.setDownloadedBytesSoFar(saved);
        row.setDownloadState(FileDownloaderService.DOWNLOAD_STATE_DOWNLOADING);
        // A row in the DOWNLOADING state with a saved byte count makes the service resume rather
        // than start over.
        ApplicationObject.getInstance().getHelper().getDownloadStatesDao().create(row);

        open();
        new File(Environment.getExternalStorageDirectory(), "dcim").mkdirs();
        click();
        runService();
        waitFor(() -> texts.contains("completed"));
        // The Range header is "bytes=1000000-". It is taken from the row's saved count, not from
        // the file's 1,005,000-byte length.
        assertEquals("bytes=" + saved + "-", ((Map<?, ?>) server.lastRequest("html_template.zip")
                .get("headers")).get("range"));
        assertArrayEquals(expected(), Files.readAllBytes(file.toPath()));
        // The total recorded is 3 * 1024 * 1024 = 3,145,728 bytes, the full file rather than the
        // resumed part.
        assertEquals(3 * 1024 * 1024, stateRow().getTotalBytes());
        assertEquals(FileDownloaderService.DOWNLOAD_STATE_COMPLETED, stateRow().getDownloadState());
    }

    @Test
    public void errorsShowTheirMessage() throws Exception {
        open();
        // the target folder cannot be made: a file stands where Android/ should be
        new File(Environment.getExternalStorageDirectory(), "dcim").mkdirs();
        // The error message must name the target file "very large file.db".
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Android").createNewFile());
        click();
        runService();
        waitFor(() -> !texts.isEmpty());
        // The first text is also the assertion message, so a failure shows what the screen
        // printed.
        assertTrue(texts.get(0), texts.get(0).contains("very large file.db"));

        // an HTTP error status
        FileDownloaderService.downloadFile(activity, "http://downloads.example/missing.zip",
                new File(activity.getCacheDir(), "missing.zip").getPath(), "missing.zip");
        runService();
        // The 404 produces a second text of the form "Download failed: HTTP <code> <reason>".
        waitFor(() -> texts.size() == 2);
        assertEquals("Download failed: HTTP 404 Not Found", texts.get(1));
    }

    @Test
    public void oneReceiverWhileStartedNoneAfterStop() {
        Intent progress = new Intent("com.quavodor.FILE_DOWNLOAD_RECEIVER");
        ActivityController<DownloadDemoActivity> screen = Robolectric.buildActivity(DownloadDemoActivity.class).setup();
        screen.pause().resume();
        // A pause followed by a resume still leaves exactly one receiver for the progress action,
        // so resuming does not register a second one.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(progress).size());
        screen.pause().stop();
        // Stopping the screen removes the receiver.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(progress).isEmpty());
    }

    /**
     * Each call builds a new activity and attaches a new watcher, but texts keeps any earlier
     * entries.
     */
    private void open() {
        activity = Robolectric.buildActivity(DownloadDemoActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.messages)).addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // The full text of the view is added after each change, not just the part that
            // changed.
            public void afterTextChanged(Editable s) {
                texts.add(s.toString());
            }
        });
    }

    private void click() {
        // If no view shows "Download", find returns null and this call throws a
        // NullPointerException.
        find(activity.getWindow().getDecorView(), "Download").performClick();
    }

    /** Runs the service the screen started, as the platform would. */
    private static void runService() {
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) delivers the queued intent with flags 0 and start id 1. If no service
        // was started, started is null.
        Robolectric.buildService(FileDownloaderService.class, started).create().startCommand(0, 1);
    }

    private File target() {
        // The path is under the app's own external files folder:
        // Android/data/<package>/files/dcim/very large file.db.
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + RuntimeEnvironment.getApplication().getPackageName() + "/files/dcim/very large file.db");
    }

    private static DownloadState stateRow() throws Exception {
        // Returns the first row stored for URL, and throws if there is none.
        return ApplicationObject.getInstance().getHelper().getDownloadStatesDao().queryForEq("downloadUrl", URL).get(0);
    }

    /** The stand-in's file: 3 MB of deterministic bytes. */
    private static byte[] expected() {
        byte[] b = new byte[3 * 1024 * 1024];
        // Each byte is the low 8 bits of i*31 + (i>>>10). For example, i = 1 gives 31, and i =
        // 1024 gives 31744 + 1 = 31745, whose low byte is 1.
        for (int i = 0; i < b.length; i++) b[i] = (byte) (i * 31 + (i >>> 10));
        return b;
    }

    private static View find(View v, String text) {
        // contentEquals compares against any CharSequence, so styled text also matches. The search
        // is depth-first and returns the first match.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        // The instanceof check in the loop condition means leaf views end the search at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
