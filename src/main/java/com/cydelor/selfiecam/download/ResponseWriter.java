/*
 * Runs on the worker thread started by DownloadCallback. It saves and extracts the body through
 * saveResponse, then posts a ResultNotifier with the resulting path, which may be null, to the
 * main handler.
 */
package com.cydelor.selfiecam.download;

import okhttp3.ResponseBody;

class ResponseWriter implements Runnable {
    final DownloadCallback callback;
    final ResponseBody body;

    ResponseWriter(DownloadCallback callback, ResponseBody body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        String path = callback.downloader.saveResponse(body, callback.resource, callback.listener);
        callback.downloader.mainHandler.post(new ResultNotifier
                (this, path));
    }
}
