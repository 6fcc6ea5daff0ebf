/*
 * Handles the response to a resource list request from ResourceListFetcher. A success refreshes
 * the local JSON cache at most once per day per key and passes the data on. An error falls back to
 * that cache, and only an empty cache leads to onFailure.
 */
package com.cydelor.selfiecam.download;

import android.content.Context;
import android.text.TextUtils;

import com.cydelor.common.utils.AppLogger;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.download.net.JsonContent;
import com.cydelor.selfiecam.download.net.callback.FetchCallback;

class ResourceFetchCallback extends FetchCallback {
    final String fileName;
    final Context context;
    final ResourceListFetcher.FetchListener listener;
    final String key;
    final ResourceListFetcher fetcher;

    ResourceFetchCallback(ResourceListFetcher fetcher,
                          String key,
                          String fileName,
                          ResourceListFetcher.FetchListener listener,
                          Context context) {
        this.fetcher = fetcher;
        this.key = key;
        this.fileName = fileName;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected void onSuccess(JsonContent jsonContent) {
        // The cache file and request date are written only if this key has not been marked today;
        // markRequested runs after the write.
        if (!RequestDateStore.getInstance().isRequestedToday(key)) {
            FileUtils.writeToFile(jsonContent.raw, fileName);
            RequestDateStore.getInstance().markRequested(key);
        }
        if (listener != null) {
            // The listener gets the parsed data field, not the raw text that was cached.
            listener.onSuccess(jsonContent.data);
        }
    }

    @Override
    protected void onError(int code, String msg) {
        AppLogger.debug("ResourceManager", "error code " + code + " msg " + msg);
        if (listener != null) {
            // The cache is read only when a listener exists; without one, the error is only
            // logged.
            String response = FileUtils.readFile(context, fileName);
            if (!TextUtils.isEmpty(response)) {
                JsonContent jsonContent = new JsonContent(response);
                listener.onSuccess(jsonContent.data);
            } else {
                listener.onFailure();
            }
        }
    }
}
