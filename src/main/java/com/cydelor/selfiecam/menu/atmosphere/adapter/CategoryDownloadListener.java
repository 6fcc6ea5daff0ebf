/*
 * Wraps a download listener for one atmosphere resource. Each progress, success or error callback
 * first updates the adapter's record for that resource, then passes the same value unchanged to
 * the wrapped listener, so the row and the menu see each event in that order.
 */
package com.cydelor.selfiecam.menu.atmosphere.adapter;

import com.cydelor.selfiecam.download.ResourceDownloader;
import com.cydelor.selfiecam.resource.model.AtmosphereResource;

/**
 * Keeps the category row's download state and progress, and passes them on to the menu's listener.
 */
class CategoryDownloadListener implements ResourceDownloader.DownloadListener {
    final AtmosphereAdapter adapter;
    final AtmosphereResource resource;
    final ResourceDownloader.DownloadListener listener;

    CategoryDownloadListener(AtmosphereAdapter adapter, AtmosphereResource resource,
                             ResourceDownloader.DownloadListener listener) {
        this.adapter = adapter;
        this.resource = resource;
        this.listener = listener;
    }

    @Override
    public void onProgress(float progress) {
        adapter.onDownloadProgress(resource, progress);
        listener.onProgress(progress);
    }

    @Override
    public void onSuccess(String resPath) {
        // Success and error both end the download for the adapter, and the boolean tells which of
        // the two it was.
        adapter.onDownloadEnded(resource, true);
        listener.onSuccess(resPath);
    }

    @Override
    public void onError(String msg) {
        adapter.onDownloadEnded(resource, false);
        listener.onError(msg);
    }
}
