/*
 * Ties one download to the pack that was tapped and forwards the downloader's success or error to
 * the adapter's handlers for that pack; the downloaded path itself is not used.
 */
package com.cydelor.selfiecam.menu.filter.adapter;

import com.cydelor.selfiecam.download.ResourceDownloader;
import com.cydelor.selfiecam.resource.model.FilterResource;

class FilterDownloadListener extends ResourceDownloader.NoOpDownloadListener {
    final FilterAdapter adapter;
    final FilterResource pack;

    FilterDownloadListener(FilterAdapter adapter, FilterResource pack) {
        this.adapter = adapter;
        this.pack = pack;
    }

    @Override
    public void onSuccess(String resPath) {
        adapter.onDownloaded(pack);
    }

    @Override
    public void onError(String msg) {
        adapter.onDownloadFailed(pack);
    }
}
