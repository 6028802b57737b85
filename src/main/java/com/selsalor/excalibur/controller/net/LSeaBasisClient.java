/*
 * Sends HTTP requests through one shared OkHttp client and hands back either the response text or
 * a fixed code string, so callers never see an exception. postFile uploads an image as a multipart
 * form to the upload URL built by LSeaNetUrl, shrinking large files first. It unwraps the JSON
 * envelope's data field only when head.errcode is "0". connNet sends a JSON body or none according
 * to a lowercase method name and returns the raw body of any successful response. Both methods
 * block the calling thread on execute() for up to the configured timeouts.
 */
package com.selsalor.excalibur.controller.net;

import com.selsalor.excalibur.utils.LSeaImageUtils;
import com.selsalor.excalibur.utils.LSeaLogUtils;
import com.selsalor.excalibur.utils.LSeaTimeUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class LSeaBasisClient {
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    /**
     * Shared by every call. Connect, read and write each give up after 20 000 ms, and a failed
     * connection is not retried, so one network error becomes one error return.
     */
    private static OkHttpClient client = new OkHttpClient().newBuilder().readTimeout(20000, TimeUnit.MILLISECONDS)
            .retryOnConnectionFailure(false).writeTimeout(20000, TimeUnit.MILLISECONDS)
            .connectTimeout(20000, TimeUnit.MILLISECONDS).build();

    /**
     * HTTP文件上传
     */
    public static String postFile(String uuid, String filePath) {
        try {
            File file = new File(filePath);
            // The bytes readable from a fresh stream serve as the file size. Anything above 200 *
            // 1024 = 204 800 bytes is recompressed to a new JPEG named from the current time, with
            // 70 passed to compressImage, and file is repointed at the result.
            int length = new FileInputStream(file).available();
            LSeaLogUtils.e("文件大小" + length);
            if (length > 200 * 1024) {
                filePath = LSeaImageUtils.compressImage(filePath, "IMG" + LSeaTimeUtils.getCurrentTime() + ".jpg", 70);
                file = new File(filePath);
            }
            // The upload URL carries a fresh random value and the current acl each time it is
            // built.
            String path = LSeaNetUrl.getInstance().getUpfile();

            LSeaLogUtils.e("path:=" + path);
            MultipartBody.Builder builder = new MultipartBody.Builder();
            builder.setType(MultipartBody.FORM);
            builder.addFormDataPart("uuid", uuid);
            // The part is always labelled image/jpeg, whether or not compression ran.
            builder.addFormDataPart("upFile", file.getName(),
                    RequestBody.create(MediaType.parse("image/jpeg; charset=utf-8"), file));
            RequestBody requestBody = builder.build();
            Request request = new Request.Builder().url(path).post(requestBody).build();

            Response response = client.newCall(request).execute();

            ResponseBody responseBody = response.body();
            String responseJson = responseBody.string();
            JSONObject object = new JSONObject(responseJson);
            JSONObject head = object.getJSONObject("head");
            // data is read before errcode is checked, so a reply without data throws here and ends
            // in the catch, returning "200005" just like a server error.
            LSeaLogUtils.e(object.getString("data"));
            // Only errcode "0" yields the data string; any other errcode logs errmsg and returns
            // "200005".
            if (head.getString("errcode").equals("0")) {
                return object.getString("data");
            } else {
                LSeaLogUtils.e(head.getString("errmsg"));
                return "200005";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception in any of the steps above.
        return "200005";
    }

    /**
     * 联网请求
     */
    public static String connNet(String requset, String json, String mark) {

        String responseJson;

        LSeaLogUtils.e("requset:" + requset);
        Request request = null;
        // mark must match exactly in lowercase. post, put and patch send json as the body, while
        // get and delete send none and ignore json.
        if ("post".equals(mark)) {
            LSeaLogUtils.e("map:" + json);
            RequestBody body = RequestBody.create(JSON, json);
            request = new Request.Builder().url(requset).addHeader("Connection", "close").post(body)
                    .addHeader("Content-type", "application/json").build();
        } else if ("get".equals(mark)) {
            request = new Request.Builder().url(requset).addHeader("Connection", "close")
                    .addHeader("Content-type", "application/json").build();
        } else if ("put".equals(mark)) {
            LSeaLogUtils.e("map:" + json);
            RequestBody body = RequestBody.create(JSON, json);
            request = new Request.Builder().url(requset).addHeader("Connection", "close").put(body)
                    .addHeader("Content-type", "application/json").build();
        } else if ("patch".equals(mark)) {
            LSeaLogUtils.e("map:" + json);
            RequestBody body = RequestBody.create(JSON, json);
            request = new Request.Builder().url(requset).addHeader("Connection", "close").patch(body)
                    .addHeader("Content-type", "application/json").build();
        } else if ("delete".equals(mark)) {
            request = new Request.Builder().url(requset).delete().addHeader("Connection", "close")
                    .addHeader("Content-type", "application/json").build();
        }
        try {
            Response response = client.newCall(request).execute();

            // A non-2xx status returns "200003" without reading the body, while any exception,
            // such as a timeout, yields "200000". Callers must tell these codes apart from real
            // response text.
            if (response.isSuccessful()) {
                responseJson = response.body().string();
                LSeaLogUtils.e("responseJson:" + responseJson);
            } else {
                return "200003";
            }
        } catch (Exception e) {
            responseJson = "200000";
            e.printStackTrace();
        }

        return responseJson;
    }
}
