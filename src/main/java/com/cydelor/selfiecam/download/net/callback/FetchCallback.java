package com.cydelor.selfiecam.download.net.callback;

import com.cydelor.selfiecam.download.net.JsonContent;

import java.io.IOException;

import okhttp3.ResponseBody;

/**
 * Reads a list answer into a JsonContent; an unreadable answer or one without a list is an error.
 */
public abstract class FetchCallback extends ResponseCallback {

    @Override
    protected final void onSuccess(ResponseBody body) {
        try {
            JsonContent content = new JsonContent(body.string());
            if (content.data == null) {
                onError(200, "no resource list in the answer");
            } else {
                onSuccess(content);
            }
        } catch (IOException e) {
            onError(-1, String.valueOf(e.getMessage()));
        } finally {
            body.close();
        }
    }

    protected abstract void onSuccess(JsonContent content);
}
