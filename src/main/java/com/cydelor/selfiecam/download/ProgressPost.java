/*
 * Carries one progress value to a listener; notifyProgress posts it to the main handler, so
 * onProgress runs on that handler's thread.
 */
package com.cydelor.selfiecam.download;

import com.cydelor.selfiecam.download.ResourceDownloader.DownloadListener;

class ProgressPost implements Runnable {
    final ResourceDownloader downloader;
    final DownloadListener listener;
    final float progress;

    ProgressPost(ResourceDownloader downloader, DownloadListener listener, float progress) {
        this.downloader = downloader;
        this.listener = listener;
        this.progress = progress;
    }

    @Override
    public void run() {
        listener.onProgress(progress);
    }
}
