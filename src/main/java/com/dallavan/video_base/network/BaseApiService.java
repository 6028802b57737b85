/*
 * Declares one Retrofit POST call whose URL, headers and body are all given per call, with the raw
 * response returned as a String.
 */
package com.dallavan.video_base.network;

import android.support.v4.util.ArrayMap;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

interface BaseApiService {
    @POST
    Call<String> post(@Url String url, @HeaderMap ArrayMap<String, String> headerMap, @Body Object params);

}
