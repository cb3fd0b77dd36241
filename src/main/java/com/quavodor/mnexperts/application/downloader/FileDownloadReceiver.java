package com.quavodor.mnexperts.application.downloader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the progress broadcasts of FileDownloaderService and turns each into one call on the
 * listener. The EXTRA_ and TYPE_ keys below are the ones the service writes.
 */
public class FileDownloadReceiver extends BroadcastReceiver {

    public static final String ACTION_FILE_DOWNLOAD = "com.quavodor.FILE_DOWNLOAD_RECEIVER";

    /**
     * Which callback a broadcast is for: one of the TYPE_ values.
     */
    public static final String EXTRA_TYPE = "downloadEventType";
    public static final String TYPE_PREPARING = "preparing";
    public static final String TYPE_PROGRESS = "progress";
    public static final String TYPE_COMPLETED = "completed";
    public static final String TYPE_ERROR = "error";

    /**
     * long: bytes already in the file (preparing, progress).
     */
    public static final String EXTRA_DOWNLOADED_BYTES = "downloadedBytes";
    /**
     * long: size of the whole file, 0 when the server does not tell (preparing, progress).
     */
    public static final String EXTRA_TOTAL_BYTES = "totalBytes";
    /**
     * String: estimated time left as "mm:ss left", empty while unknown (progress).
     */
    public static final String EXTRA_REMAINING_TIME = "remainingTime";
    /**
     * String: path of the downloaded file (completed).
     */
    public static final String EXTRA_FILE_PATH = "filePath";
    /**
     * String: what went wrong (error).
     */
    public static final String EXTRA_ERROR_MESSAGE = "errorMessage";

    public interface FileDownloaderListener {
        /**
         * Called once the server has answered, before any bytes are read. mainFileSize is what the
         * file already holds (more than 0 when a download resumes), secondaryFileSize the whole
         * size, or 0 when unknown.
         */
        void onPreparingDownload(long mainFileSize, long secondaryFileSize);

        void onProgress(long currentDownloadFileSize, long totalFileSize, String remainingTimeInMinuteSeconds);

        void onDownloadCompleted(String filePath);

        void onError(String errorMessage);
    }

    private FileDownloaderListener fileDownloaderListener;

    public FileDownloadReceiver(FileDownloaderListener fileDownloaderListener) {
        this.fileDownloaderListener = fileDownloaderListener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String type = intent.getStringExtra(EXTRA_TYPE);
        if (fileDownloaderListener == null || type == null) {
            return;
        }
        switch (type) {
            case TYPE_PREPARING:
                fileDownloaderListener.onPreparingDownload(intent.getLongExtra(EXTRA_DOWNLOADED_BYTES, 0),
                        intent.getLongExtra(EXTRA_TOTAL_BYTES, 0));
                break;
            case TYPE_PROGRESS:
                fileDownloaderListener.onProgress(intent.getLongExtra(EXTRA_DOWNLOADED_BYTES, 0),
                        intent.getLongExtra(EXTRA_TOTAL_BYTES, 0), intent.getStringExtra(EXTRA_REMAINING_TIME));
                break;
            case TYPE_COMPLETED:
                fileDownloaderListener.onDownloadCompleted(intent.getStringExtra(EXTRA_FILE_PATH));
                break;
            case TYPE_ERROR:
                fileDownloaderListener.onError(intent.getStringExtra(EXTRA_ERROR_MESSAGE));
                break;
        }
    }
}
