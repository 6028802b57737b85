package com.dallavan.userActionRecorder.net.api;

import android.support.v4.util.ArrayMap;

import com.dallavan.userActionRecorder.net.base.BaseResponse;
import com.dallavan.userActionRecorder.net.beans.NullRequest;
import com.dallavan.userActionRecorder.net.beans.NullResponse;
import com.dallavan.userActionRecorder.net.beans.UploadActionRequest;

import io.reactivex.Observable;

import java.util.ArrayList;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 描述：用户操作接口，这里就实现JsonPost方式的调用，其他访问方式可以复制出新的类去调用。
 */

public interface UserActionApiService {
    // Get请求，其他一样demo
    @GET("req.action")
    Observable<BaseResponse<NullResponse>> demoGet(@Query("json") String json);

    // Post请求，其他一样demo
    @POST("*.jsonRequest")
    Observable<BaseResponse<NullResponse>> demoPost(@Body NullRequest demo, @HeaderMap ArrayMap<String, String> header);

    /**
     * post上传,上传参数中是数组参数
     * @param header   请求头
     * @param actions  操作
     */
    @POST("*.jsonRequest")
    Observable<BaseResponse<NullResponse>> uploadAction(@HeaderMap ArrayMap<String, String> header,
                                                        @Body ArrayList<ArrayList<UploadActionRequest>> actions);
}
