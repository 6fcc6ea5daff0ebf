/*
 * Fetches the JSON list of resources for one resource type, going to the network at most once per
 * day per type. fetchList serves the cached file under ResourcePaths.rootDir when RequestDateStore
 * says the list was requested today. Otherwise it builds the query parameters and enqueues a
 * ResourceFetchCallback, which caches the response, marks the date and falls back to the cache on
 * error. ResourcePaths.init must have run first so that rootDir is set.
 */
package com.cydelor.selfiecam.download;

import android.content.Context;
import android.text.TextUtils;

import com.cydelor.selfiecam.AppEnv;
import com.cydelor.selfiecam.common.util.FileUtils;
import com.cydelor.selfiecam.download.net.JsonContent;
import com.cydelor.selfiecam.download.net.ResourceApi;
import com.cydelor.selfiecam.download.net.RetrofitFactory;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Used to fetch resource list from server.
 */
public class ResourceListFetcher {
    private ResourceApi api;
    /**
     * Sent as the "ver" parameter; the constructor sets it to 999 in debug builds, and since the
     * field is static this applies to every later request.
     */
    private static int version = 1;

    private Map<String, Call> pendingCalls;

    public static ResourceListFetcher getInstance() {
        return InstanceHolder.instance;
    }

    private ResourceListFetcher() {
        pendingCalls = new HashMap<>();
        if (AppEnv.getInstance().isDebug()) {
            version = 999;
        }
    }

    public void fetchList(final Context context, int resourceType, final FetchListener listener) {
        // An unknown type yields an empty key, which RequestDateStore treats as requested today,
        // so the call reads rootDir + ".json" and never goes to the network.
        String listKey = ResourcePaths.getListKey(resourceType);
        final String fileName = ResourcePaths.rootDir + listKey + ".json";
        // Cache path: a missing or empty file yields onFailure, and nothing is reported when the
        // listener is null.
        if (RequestDateStore.getInstance().isRequestedToday(listKey)) {
            if (listener != null) {
                String response = FileUtils.readFile(context, fileName);
                if (!TextUtils.isEmpty(response)) {
                    JsonContent jsonContent = new JsonContent(response);
                    listener.onSuccess(jsonContent.data);
                } else {
                    listener.onFailure();
                }
            }
        } else {
            // Created on the first network fetch. The host is read from the setting at that moment
            // and then kept.
            if (api == null) {
                String apiHost = RetrofitFactory.getApiHost();
                api = RetrofitFactory.createService(ResourceApi.class, apiHost);
            }
            // The query combines app context (language, country code, package name, app version)
            // with the resource type in "rt"; the other values are fixed.
            Map<String, Object> params = new HashMap<>();
            params.put("ver", version);
            params.put("lang", AppEnv.getLanguage(AppEnv.getInstance().context));
            params.put("cc", AppEnv.getInstance().getCountryCode());
            params.put("pkg", AppEnv.getInstance().context.getPackageName());
            params.put("st", 1);
            params.put("page", 1);
            params.put("pageSize", 0);
            params.put("rt", resourceType);
            params.put("ct", 99);
            params.put("appVersion", AppEnv.getInstance().getAppVersion());
            Call call = api.fetchList(params);
            // The date is marked only when a response succeeds, so calls made before that each
            // start their own request.
            call.enqueue(new ResourceFetchCallback(this, listKey, fileName, listener, context));
        }
    }

    private static class InstanceHolder {
        private final static ResourceListFetcher instance = new ResourceListFetcher();
    }

    /**
     * Reads text from the app assets under the given folder through FileUtils.readAssetText; it
     * does not touch the downloaded list cache.
     */
    public String readCache(Context context, String folder) {
        return FileUtils.readAssetText(context, folder, true);
    }

    public interface FetchListener {
        /**
         * Called when success to fetch the list json, can parse json to update UI.
         */
        void onSuccess(String json);

        /**
         * Called when the list json could be neither fetched nor read from the local cache.
         */
        void onFailure();
    }
}
