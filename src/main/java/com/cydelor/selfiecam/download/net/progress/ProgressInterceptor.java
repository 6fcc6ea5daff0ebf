/*
 * Wraps each response body that is present in a ProgressResponseBody, so the one callback given
 * here hears the byte count of every body read through this interceptor, as the caller reads it.
 */
package com.cydelor.selfiecam.download.net.progress;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Reports how much of each response body has been read.
 */
public class ProgressInterceptor implements Interceptor {

    private final ProgressCallback callback;

    public ProgressInterceptor(ProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        // A response without a body has nothing to count and is passed on as it is.
        if (response.body() == null) {
            return response;
        }
        // The request itself has already completed here; progress is reported later, while the
        // caller reads the wrapped body.
        return response.newBuilder()
                .body(new ProgressResponseBody(response.body(), callback))
                .build();
    }
}
