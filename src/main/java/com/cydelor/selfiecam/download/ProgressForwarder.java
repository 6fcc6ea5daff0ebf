/*
 * Maps disk-write progress from FileUtils.writeResponseBody onto the second half, 0.5 to 1, of the
 * overall progress and posts it through ResourceDownloader.notifyProgress.
 */
package com.cydelor.selfiecam.download;

import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.download.ResourceDownloader.DownloadListener;

class ProgressForwarder implements FileUtils.ProgressListener {
    final ResourceDownloader downloader;
    final DownloadListener listener;

    ProgressForwarder(ResourceDownloader downloader, DownloadListener listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public void onProgress(long hasReadLen, long
            totalLen, boolean done) {
        // writing to disk makes up the second half of the progress
        float progress = 0.5f + ((hasReadLen * 1f) / totalLen) / 2f;
        // Example: 300 of 1000 bytes written gives 0.5 + 0.3 / 2 = 0.65, and a complete write
        // gives 1.0.
        downloader.notifyProgress(progress, listener);
    }
}
