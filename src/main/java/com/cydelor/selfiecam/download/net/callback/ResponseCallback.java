package com.cydelor.selfiecam.download.net.callback;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Splits a call's outcome into a body to consume or an error with its HTTP code (-1 when the call
 * failed without an answer).
 */
public abstract class ResponseCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        ResponseBody body = response.body();
        if (response.isSuccessful() && body != null) {
            onSuccess(body);
        } else {
            onError(response.code(), response.message());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        onError(-1, String.valueOf(t.getMessage()));
    }

    protected abstract void onSuccess(ResponseBody body);

    protected abstract void onError(int code, String msg);
}
