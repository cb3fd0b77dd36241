/*
 * Demo screen for the file downloader. While the screen is visible, a broadcast receiver turns the
 * download service's events into message text and progress-bar updates. downloadFile takes a View,
 * as a layout click handler does. It picks the first storage that has a dcim folder and asks
 * FileDownloaderService to save the file under the app's files directory on that storage. If no
 * storage has that folder, nothing is downloaded.
 */
package com.quavodor.mnexperts.application;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.downloader.FileDownloadReceiver;
import com.quavodor.mnexperts.application.downloader.FileDownloaderService;
import com.quavodor.mnexperts.application.downloader.StorageUtils;

import java.io.File;
import java.util.List;

public class DownloadDemoActivity extends AppCompatActivity implements FileDownloadReceiver.FileDownloaderListener {

    /**
     * A new receiver is created on every onStart and unregistered in onStop, so progress is shown
     * only while the screen is visible.
     */
    FileDownloadReceiver fileDownloadReceiver;
    TextView tvMessage;
    ProgressBar progressBar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_demo);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Snackbar.make(view, "Replace with your own action", Snackbar.LENGTH_LONG)
                        .setAction("Action", null).show();
            }
        });

        tvMessage = (TextView) findViewById(R.id.messages);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new receiver is registered for this action each time the screen starts; onStop
        // unregisters it.
        fileDownloadReceiver = new FileDownloadReceiver(DownloadDemoActivity.this);
        // Only broadcasts with exactly this action string reach the receiver.
        registerReceiver(fileDownloadReceiver, new IntentFilter("com.quavodor.FILE_DOWNLOAD_RECEIVER"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The null check guards against unregistering when no receiver was ever created.
        if (fileDownloadReceiver != null) {
            unregisterReceiver(fileDownloadReceiver);
        }
    }

    /**
     * Fixed source and file name. The name is used in the target path and is also passed to the
     * service as a separate argument.
     */
    public void downloadFile(View view) {
        String url = "http://downloads.example/img/study_content/html_templates/html_template.zip";
        String fileName = "very large file.db";
        downloadCustomCode(url, fileName);
    }

    //************FileDownloadReceiver callbacks************//

    @Override
    public void onDownloadCompleted(String filePath) {
        tvMessage.setText("completed");
    }

    @Override
    public void onError(String errorMessage) {
        tvMessage.setText(errorMessage);
    }

    @Override
    public void onPreparingDownload(long mainFileSize, long secondaryFileSize) {
        // A secondary size of 0 gives no total to compare against, so the bar spins. Otherwise the
        // bar shows mainFileSize as a percentage of secondaryFileSize. The MiB conversion cancels
        // out: 5 MiB of 20 MiB gives 5 × 100 / 20 = 25.
        if (secondaryFileSize == 0) {
            progressBar.setIndeterminate(true);
        } else {
            progressBar.setIndeterminate(false);
            progressBar.setMax(100);
            float p1 = mainFileSize / (1024f * 1024f);
            float p2 = secondaryFileSize / (1024f * 1024f);
            float percentage = p1 * 100f / p2;
            progressBar.setProgress((int) percentage);
        }
    }

    @Override
    public void onProgress(long currentDownloadFileSize, long totalFileSize, String remainingTimeInMinuteSeconds) {
        // Sizes are shown in MiB (bytes / 1048576) and the bar runs from 0 to 100. For example,
        // 3145728 of 12582912 bytes shows "3.0 MB / 12.0 MB" and progress 25.
        float current = currentDownloadFileSize / (1024f * 1024f);
        float total = totalFileSize / (1024f * 1024f);
        tvMessage.setText("Downloading " + current + " MB / " + total + " MB " + remainingTimeInMinuteSeconds);
        progressBar.setIndeterminate(false);
        progressBar.setMax(100);
        float percentage = 100f * current / total;
        progressBar.setProgress((int) percentage);
    }



    //!!!!!!!!!!!!!!!!!!!!!!!!!!! CUSTOM CODE !!!!!!!!!!!!!!!!!!!!!!!!!!!!//
    private void downloadCustomCode(String link, String fileName) {
        // Target path is <storage root>/Android/data/<package>/files/dcim/<fileName> on the first
        // storage whose root already has a dcim folder.
        StorageUtils.StorageInfo info = readExternalStorage("dcim");
        if (info != null) {
            FileDownloaderService.downloadFile(this, link, info.path + File.separator + "Android/data/" + getPackageName() + "/files" + File.separator + "dcim" + File.separator + fileName, fileName);
        }
    }

    // first storage that contains the given folder, or null
    private StorageUtils.StorageInfo readExternalStorage(String folderName) {
        // Storages are checked in the order StorageUtils returns them, so the first one with the
        // folder wins.
        List<StorageUtils.StorageInfo> infoList = StorageUtils.getStorageList(this);
        for (int i = 0; i < infoList.size(); i++) {
            StorageUtils.StorageInfo info = infoList.get(i);
            String path = info.path + File.separator + folderName;
            File file = new File(path);
            if (file.exists()) {
                return info;
            }
        }
        return null;
    }
}
