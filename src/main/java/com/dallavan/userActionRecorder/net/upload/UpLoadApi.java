/*
 * Retrofit service that posts one multipart part named "data" to /upload, returning the raw
 * response body as an RxJava Observable.
 */
package com.dallavan.userActionRecorder.net.upload;

import io.reactivex.Observable;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

interface UpLoadApi {
    /**
     * The leading slash resolves against the base URL's host root, dropping any path the base URL
     * carries.
     */
    @POST("/upload")
    @Multipart
    Observable<ResponseBody> upload(@Part("data") RequestBody data);
}
