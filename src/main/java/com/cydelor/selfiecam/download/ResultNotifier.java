/*
 * Delivers a download's outcome on the main handler's thread. It first removes the call entry so
 * the same resource can be downloaded again, then calls onSuccess with the saved path, or onError
 * when the path is null or empty.
 */
package com.cydelor.selfiecam.download;

import android.text.TextUtils;

import com.cydelor.common.utils.AppLogger;

class ResultNotifier implements Runnable {
    final ResponseWriter writer;
    final String path;

    ResultNotifier(ResponseWriter writer, String path) {
        this.writer = writer;
        this.path = path;
    }

    @Override
    public void run() {
        DownloadCallback callback = writer.callback;
        callback.downloader.cancelCall(callback.path);
        AppLogger.debug(
                "ResDownLoadManger",
                "download res path "
                        + path);
        if (callback.listener != null) {
            if (!TextUtils.isEmpty(path)) {
                callback.listener.onSuccess(path);
            } else {
                callback.listener.onError("download error");
            }
        }
    }
}
