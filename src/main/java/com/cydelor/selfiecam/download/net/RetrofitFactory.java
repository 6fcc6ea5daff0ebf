package com.cydelor.selfiecam.download.net;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Builds the retrofit services of the resource server, and holds its address.
 */
public class RetrofitFactory {

    /**
     * System property naming the resource server's base URL (with a trailing "/"). Unset, the local
     * server on this machine is used.
     */
    public static final String HOST_PROPERTY = "selfiecam.resource.host";
    public static final String DEFAULT_HOST = "http://127.0.0.1:8090/";

    private static final long TIMEOUT_SECONDS = 15;

    private RetrofitFactory() {
    }

    public static String getApiHost() {
        return System.getProperty(HOST_PROPERTY, DEFAULT_HOST);
    }

    public static <T> T createService(Class<T> service, String baseUrl) {
        return create(service, baseUrl, newClient().build());
    }

    /**
     * For calls given absolute URLs; the interceptor sees every response (download progress).
     */
    public static <T> T createDownloadService(Class<T> service, Interceptor interceptor) {
        return create(service, getApiHost(), newClient().addInterceptor(interceptor).build());
    }

    private static OkHttpClient.Builder newClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    private static <T> T create(Class<T> service, String baseUrl, OkHttpClient client) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                // Answers reach the callbacks on the main thread, as retrofit does on Android by
                // itself: the listeners behind them touch views.
                .callbackExecutor(mainHandler::post)
                .build()
                .create(service);
    }
}
