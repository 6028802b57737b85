package com.dallavan.baselib.http;

import java.util.List;
import java.util.Map;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * The requests the clients send; each answer is the raw text of the response body.
 */
interface ApiService {

    @POST
    Flowable<String> post(@Url String url, @HeaderMap Map<String, String> headers, @Body RequestBody body);

    @GET
    Flowable<String> get(@Url String url, @HeaderMap Map<String, String> headers);

    @Multipart
    @POST
    Flowable<String> upload(@Url String url, @HeaderMap Map<String, String> headers,
                            @Part List<MultipartBody.Part> parts);
}
