package com.cydelor.selfiecam.download.net;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * The resource server: the list of packs of one type, and a pack's archive.
 */
public interface ResourceApi {

    /**
     * Lists the packs; "rt" selects the resource type (6 filters, 10 atmospheres).
     */
    @GET("resource/list")
    Call<ResponseBody> fetchList(@QueryMap Map<String, Object> params);

    /**
     * The archive at the pack's absolute packageUrl, read whole before the answer is handed on: the
     * download reports reading as the first half of its progress and writing as the second.
     */
    @GET
    Call<ResponseBody> download(@Url String url);
}
