/*
 * Retrofit declarations for the three request shapes used here: a form-encoded POST, a POST with a
 * header map and a serialized body, and a multipart upload with query values. Each call takes its
 * own @Url and yields the raw response text as an Observable.
 */
package com.bs.cloud.network;

import io.reactivex.Observable;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface ApiService {

    @FormUrlEncoded
    @POST
    Observable<String> post(@Url String url, @FieldMap Map<String, Object> map);

    @POST
    Observable<String> post(@Url String url, @HeaderMap TreeMap<String, Object> map, @Body Object string);

    @Multipart
    @POST
    Observable<String> uploadPic(@Url String url, @PartMap Map<String, RequestBody> map, @QueryMap Map<String, Object> queryMap);
}
