package com.quavodor.mnexperts.application.downloader;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.SelectArg;
import com.quavodor.mnexperts.application.ApplicationObject;
import com.quavodor.mnexperts.application.downloader.data.DownloadState;
import com.quavodor.mnexperts.application.utilities.MLog;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.SQLException;
import java.util.Locale;

/**
 * Downloads one file per request on a worker thread and reports through
 * FileDownloadReceiver.ACTION_FILE_DOWNLOAD broadcasts (preparing, progress, completed, error).
 * Progress is kept in the DownloadState row of the URL, so a download that stopped part way
 * continues from the saved offset with a Range request and appends to the file.
 */
public class FileDownloaderService extends IntentService {

    private static final String TAG = "FileDownloaderService";

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_FILE_PATH = "filePath";
    public static final String EXTRA_FILE_NAME = "fileName";

    /**
     * Values of DownloadState.downloadState. A row left at DOWNLOADING is an unfinished download
     * that the next request for the same URL and path resumes.
     */
    public static final int DOWNLOAD_STATE_DOWNLOADING = 1;
    public static final int DOWNLOAD_STATE_COMPLETED = 2;

    private static final int BUFFER_SIZE = 8192;
    /**
     * At most one progress broadcast (and one save of the offset) per half second.
     */
    private static final long PROGRESS_INTERVAL_NANOS = 500000000L;

    public FileDownloaderService() {
        super(TAG);
    }

    /**
     * Starts the service to download url into the file filePath (the full path, including the
     * name). fileName is the name shown in logs.
     */
    public static void downloadFile(Context context, String url, String filePath, String fileName) {
        Intent intent = new Intent(context, FileDownloaderService.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FILE_PATH, filePath);
        intent.putExtra(EXTRA_FILE_NAME, fileName);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String url = intent.getStringExtra(EXTRA_URL);
        String filePath = intent.getStringExtra(EXTRA_FILE_PATH);
        String fileName = intent.getStringExtra(EXTRA_FILE_NAME);
        HttpURLConnection connection = null;
        try {
            Dao<DownloadState, Integer> dao = ApplicationObject.getInstance().getHelper().getDownloadStatesDao();
            File file = new File(filePath);
            DownloadState state = findState(dao, url);
            long offset = 0;
            if (state == null) {
                state = new DownloadState();
                state.setDownloadUrl(url);
            } else if (state.getDownloadState() == DOWNLOAD_STATE_DOWNLOADING
                    && filePath.equals(state.getDownloadFilePath()) && file.exists()) {
                // Bytes written after the last saved offset are dropped and fetched again.
                offset = Math.min(state.getDownloadedBytesSoFar(), file.length());
            }
            state.setDownloadFilePath(filePath);
            state.setDownloadState(DOWNLOAD_STATE_DOWNLOADING);

            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }

            connection = (HttpURLConnection) new URL(url).openConnection();
            if (offset > 0) {
                connection.setRequestProperty("Range", "bytes=" + offset + "-");
            }
            int responseCode = connection.getResponseCode();
            if (responseCode == HttpURLConnection.HTTP_OK) {
                // The server sent the whole file, so it is written from the start.
                offset = 0;
            } else if (responseCode != HttpURLConnection.HTTP_PARTIAL) {
                sendError("Download failed: HTTP " + responseCode + " " + connection.getResponseMessage());
                return;
            }
            long length = getContentLength(connection);
            long total = length < 0 ? 0 : offset + length;
            MLog.d(TAG, "Downloading " + fileName + " from byte " + offset + " of " + total);

            state.setDownloadedBytesSoFar(offset);
            state.setTotalBytes(total);
            dao.createOrUpdate(state);
            sendPreparing(offset, total);

            long downloaded = offset;
            RandomAccessFile out = new RandomAccessFile(file, "rw");
            InputStream in = null;
            try {
                out.setLength(offset);
                out.seek(offset);
                in = connection.getInputStream();
                byte[] buffer = new byte[BUFFER_SIZE];
                long startTime = System.nanoTime();
                long lastReport = startTime;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    downloaded += read;
                    long now = System.nanoTime();
                    if (now - lastReport >= PROGRESS_INTERVAL_NANOS) {
                        lastReport = now;
                        state.setDownloadedBytesSoFar(downloaded);
                        dao.update(state);
                        sendProgress(downloaded, total,
                                getRemainingTime(downloaded - offset, total - downloaded, now - startTime));
                    }
                }
            } finally {
                // Saved on failure too, so the next request resumes from here.
                out.close();
                if (in != null) {
                    in.close();
                }
                state.setDownloadedBytesSoFar(downloaded);
                dao.update(state);
            }

            if (total == 0) {
                total = downloaded;
            }
            state.setTotalBytes(total);
            state.setDownloadState(DOWNLOAD_STATE_COMPLETED);
            dao.update(state);
            sendProgress(downloaded, total, "00:00 left");
            sendCompleted(filePath);
        } catch (Exception e) {
            MLog.e(TAG, "Download of " + url + " failed: " + e);
            sendError(e.getMessage() != null ? e.getMessage() : e.toString());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private DownloadState findState(Dao<DownloadState, Integer> dao, String url) throws SQLException {
        SelectArg urlArg = new SelectArg(url);
        return dao.queryForFirst(dao.queryBuilder().where().eq("downloadUrl", urlArg).prepare());
    }

    /**
     * Content-Length as a long, or -1 when the server does not send it.
     */
    private long getContentLength(HttpURLConnection connection) {
        String header = connection.getHeaderField("Content-Length");
        if (header == null) {
            return -1;
        }
        try {
            return Long.parseLong(header.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /**
     * Time left at the speed so far, as "mm:ss left": 3 MB done in 10 s with 9 MB to go gives
     * "00:30 left". Empty while the speed or the size left is unknown.
     */
    private String getRemainingTime(long bytesThisRun, long bytesLeft, long elapsedNanos) {
        if (bytesThisRun <= 0 || bytesLeft < 0 || elapsedNanos <= 0) {
            return "";
        }
        long seconds = (long) (bytesLeft * (elapsedNanos / 1e9) / bytesThisRun);
        return String.format(Locale.US, "%02d:%02d left", seconds / 60, seconds % 60);
    }

    private void sendPreparing(long downloadedBytes, long totalBytes) {
        Intent intent = newBroadcast(FileDownloadReceiver.TYPE_PREPARING);
        intent.putExtra(FileDownloadReceiver.EXTRA_DOWNLOADED_BYTES, downloadedBytes);
        intent.putExtra(FileDownloadReceiver.EXTRA_TOTAL_BYTES, totalBytes);
        sendBroadcast(intent);
    }

    private void sendProgress(long downloadedBytes, long totalBytes, String remainingTime) {
        Intent intent = newBroadcast(FileDownloadReceiver.TYPE_PROGRESS);
        intent.putExtra(FileDownloadReceiver.EXTRA_DOWNLOADED_BYTES, downloadedBytes);
        intent.putExtra(FileDownloadReceiver.EXTRA_TOTAL_BYTES, totalBytes);
        intent.putExtra(FileDownloadReceiver.EXTRA_REMAINING_TIME, remainingTime);
        sendBroadcast(intent);
    }

    private void sendCompleted(String filePath) {
        Intent intent = newBroadcast(FileDownloadReceiver.TYPE_COMPLETED);
        intent.putExtra(FileDownloadReceiver.EXTRA_FILE_PATH, filePath);
        sendBroadcast(intent);
    }

    private void sendError(String message) {
        Intent intent = newBroadcast(FileDownloadReceiver.TYPE_ERROR);
        intent.putExtra(FileDownloadReceiver.EXTRA_ERROR_MESSAGE, message);
        sendBroadcast(intent);
    }

    private Intent newBroadcast(String type) {
        Intent intent = new Intent(FileDownloadReceiver.ACTION_FILE_DOWNLOAD);
        intent.putExtra(FileDownloadReceiver.EXTRA_TYPE, type);
        return intent;
    }
}
