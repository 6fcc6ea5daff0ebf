/*
 * Turns network read progress from the progress interceptor into the first half of the overall 0
 * to 1 download progress and forwards it to ResourceDownloader.notifyProgress.
 */
package com.cydelor.selfiecam.download;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.download.ResourceDownloader.DownloadListener;
import com.cydelor.selfiecam.download.net.progress.ProgressCallback;

class DownloadProgressListener implements ProgressCallback {
    final ResourceDownloader downloader;
    final DownloadListener listener;

    DownloadProgressListener(
            ResourceDownloader downloader, DownloadListener listener) {
        this.downloader = downloader;
        this.listener = listener;
    }

    @Override
    public void onProgress(long hasRead, long total, boolean finished) {
        // Example: 300 of 1000 bytes read gives 0.3 / 2 = 0.15; the disk write in
        // ProgressForwarder covers 0.5 to 1 afterwards.
        AppLogger.debug("ResDownLoadManger", "hasread " + hasRead + " total " + total);
        // the network transfer makes up the first half of the progress
        float progress = ((1.0f * hasRead) / total) / 2f;
        // The finished tick is not posted; the next update comes from the disk write, starting at
        // 0.5.
        if (!finished) {
            downloader.notifyProgress(progress, listener);
        }
    }
}
