/*
 * Receives the HTTP result of one resource download started by ResourceDownloader.download. On
 * success it passes the body to a ResponseWriter on a new thread, which later posts a
 * ResultNotifier to the main handler; on error it drops the in-flight entry and reports failure.
 */
package com.cydelor.selfiecam.download;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.download.ResourceDownloader.DownloadListener;
import com.cydelor.selfiecam.download.net.callback.ResponseCallback;
import com.cydelor.selfiecam.resource.model.Resource;

import okhttp3.ResponseBody;

class DownloadCallback extends ResponseCallback {
    final Resource resource;
    final DownloadListener listener;
    final String path;
    final ResourceDownloader downloader;

    DownloadCallback(ResourceDownloader downloader,
                     Resource resource,
                     DownloadListener listener,
                     String path) {
        this.downloader = downloader;
        this.resource = resource;
        this.listener = listener;
        this.path = path;
    }

    @Override
    protected void onSuccess(ResponseBody responseBody) {
        // The body is saved and possibly extracted on its own thread, so disk work does not block
        // the thread that delivers this callback.
        Thread thread = new Thread(new ResponseWriter(this, responseBody));
        thread.start();
    }

    @Override
    protected void onError(int code, String msg) {
        // Removing the path entry lets a later download of the same resource start a new request
        // instead of being ignored as a duplicate.
        downloader.cancelCall(path);
        if (listener != null) {
            listener.onError("download error");
        }
        AppLogger.debug("ResDownLoadManger", "download res error  ");
    }
}
