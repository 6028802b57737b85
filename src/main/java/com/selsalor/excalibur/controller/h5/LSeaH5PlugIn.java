/*
 * Cordova plugin that gives the H5 page native operations: it encrypts and decrypts strings with
 * the ACL secret, returns the app key, ACL and user info, broadcasts a close-app request, and
 * proxies HTTP requests. execute picks a handler by action name. For most actions it stores the
 * CallbackContext in the static map under its callback id; the handler looks it up by that id,
 * answers once and removes the entry. httpReq passes the id to a GetDataTask, so that entry stays
 * until onPostExecute answers on the main thread. getUserInfo gets the context directly and never
 * uses the map.
 */
package com.selsalor.excalibur.controller.h5;

import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.selsalor.excalibur.LseaOftenData;
import com.selsalor.excalibur.controller.net.LSeaBasisClient;
import com.selsalor.excalibur.controller.net.LSeaNetUrl;
import com.selsalor.excalibur.model.LSeaErrorVo;
import com.selsalor.excalibur.model.user.LSeaUserVo;
import com.selsalor.excalibur.utils.LSeaDataUtils;
import com.selsalor.excalibur.utils.LSeaLogUtils;

import java.util.HashMap;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LSeaH5PlugIn extends CordovaPlugin {
    /**
     * Static, so it is shared by all plugin instances and keyed by Cordova callback id. An entry
     * must be put before its handler runs, since handlers find the context only by id. It is a
     * plain HashMap, used from execute and from onPostExecute on the main thread.
     */
    private static Map<String, CallbackContext> map = new HashMap<String, CallbackContext>();

    @Override
    public boolean execute(String action, JSONArray rawArgs, CallbackContext callbackContext) throws JSONException {
        LSeaLogUtils.e("调通了" + action);
        // Each matched action stores the context and then calls its handler; unmatched actions
        // fall through to return false.
        if ("getEncrypt".equals(action)) {
            map.put(callbackContext.getCallbackId(), callbackContext);
            getEncrypt(callbackContext.getCallbackId(), rawArgs);
            return true;
        } else if ("lsdecode".equals(action)) {
            map.put(callbackContext.getCallbackId(), callbackContext);
            lsdecode(callbackContext.getCallbackId(), rawArgs);
            return true;
        } else if ("closeApp".equals(action)) {
            map.put(callbackContext.getCallbackId(), callbackContext);
            closeApp(callbackContext.getCallbackId(), rawArgs);
            return true;
        } else if ("getAppKey".equals(action)) {
            map.put(callbackContext.getCallbackId(), callbackContext);
            getAppKey(callbackContext.getCallbackId(), rawArgs);
            return true;
        } else if ("getSecretKey".equals(action)) {
            map.put(callbackContext.getCallbackId(), callbackContext);
            getSecretKey(callbackContext.getCallbackId(), rawArgs);
            return true;
        } else if ("httpReq".equals(action)) {//全部请求
            map.put(callbackContext.getCallbackId(), callbackContext);
            httpReq(callbackContext.getCallbackId(), rawArgs);
            return true;
        } else if ("getUserInfo".equals(action)) {
            getUserInfo(callbackContext, rawArgs);
        }
        return false;
    }

    /**
     * 加密接口
     */
    public void getEncrypt(String callbackId, JSONArray rawArgs) {
        try {
            // The first argument is the plain text; getString throws if it is missing, and the
            // catch turns that into an error callback.
            String result = rawArgs.getString(0);
            // The text is encrypted with the ACL secret and then passed through getEncode before
            // it is returned; the decrypt call that follows only feeds the log.
            String encrypt = LSeaDataUtils.getEncrypt(result, LseaOftenData.getInstance().getLSeaAclVo().secret);
            LSeaLogUtils.e("getEncrypt=====成功" + LSeaDataUtils.getDecrypt(encrypt, LseaOftenData.getInstance().getLSeaAclVo().secret));
            encrypt = LSeaDataUtils.getEncode(encrypt);
            map.get(callbackId).success(encrypt);
        } catch (Exception e) {
            LSeaErrorVo errorVo = new LSeaErrorVo();
            // Any failure sends a serialized default LSeaErrorVo to the page, not the exception
            // message.
            map.get(callbackId).error(JSON.toJSONString(errorVo));
        }
        // The entry is removed on both the success and the error path.
        map.remove(callbackId);
    }

    /**
     * 解密接口
     */
    public void lsdecode(String callbackId, JSONArray rawArgs) {
        LSeaLogUtils.e("lsdecode-----" + rawArgs.optString(0));
        try {
            // optString gives an empty string instead of throwing when the argument is missing, so
            // decryption is still attempted.
            String lsdecode = LSeaDataUtils.getDecrypt(rawArgs.optString(0), LseaOftenData.getInstance().getLSeaAclVo().secret);
            LSeaLogUtils.e("lsdecode" + lsdecode);
            map.get(callbackId).success(lsdecode);
        } catch (Exception e) {
            LSeaErrorVo errorVo = new LSeaErrorVo();
            map.get(callbackId).error(JSON.toJSONString(errorVo));
        }
        map.remove(callbackId);
    }

    /**
     * 关闭应用
     */
    public void closeApp(String callbackId, JSONArray rawArgs) {
        LSeaLogUtils.e("closeApp");
        // Sends a broadcast with a fixed action for registered receivers to handle, then reports
        // success right away without waiting for them.
        Intent intent = new Intent("com.selsalor.saber.close.app");
        cordova.getActivity().sendBroadcast(intent);
        map.get(callbackId).success("成功");
        map.remove(callbackId);
    }

    /**
     * 获取appkey
     */
    public void getAppKey(String callbackId, JSONArray rawArgs) {
        LSeaLogUtils.e("getAppKey");
        map.get(callbackId).success(LseaOftenData.getInstance().getLSeaAclVo().appKey);
        map.remove(callbackId);
    }

    /**
     * 获取acl
     */
    public void getSecretKey(String callbackId, JSONArray rawArgs) {
        LSeaLogUtils.e("getSecretKey");
        // A null ACL is reported through error as a default LSeaErrorVo.
        String acl = LseaOftenData.getInstance().getAcl();
        if (acl != null) {
            map.get(callbackId).success(acl);
        } else {
            LSeaLogUtils.e("acl==null");
            LSeaErrorVo errorVo = new LSeaErrorVo();
            map.get(callbackId).error(JSON.toJSONString(errorVo));
        }
        map.remove(callbackId);
    }

    /**
     * 获取UserInfo
     */
    public void getUserInfo(CallbackContext callbackContext, JSONArray rawArgs) {
        LSeaUserVo vo = LseaOftenData.getInstance().getUserVo();
        if (vo != null) {
            // With no key (a missing argument, an empty string or the literal string "null" from
            // JS), the whole user object is returned as JSON. Otherwise the key selects one field:
            // argument "x" returns the value of field x from the serialized user object.
            if (rawArgs.optString(0) == null || rawArgs.optString(0).equals("null") || rawArgs.optString(0).equals("")) {
                LSeaLogUtils.e(JSON.toJSONString(vo));
                try {
                    callbackContext.success(JSON.toJSONString(vo));
                } catch (Exception e) {
                    e.printStackTrace();
                    LSeaLogUtils.e("数据解析异常");
                }
            } else {
                String jsondata = JSON.toJSONString(vo);
                try {
                    JSONObject jsonObject = new JSONObject(jsondata);
                    LSeaLogUtils.e("拿到的数据" + jsondata);
                    callbackContext.success(jsonObject.getString(rawArgs.optString(0)));
                } catch (JSONException e) {
                    e.printStackTrace();
                    LSeaLogUtils.e("数据解析异常");
                }
            }
        } else {
            // With no user, a default LSeaErrorVo is sent through success rather than error, so
            // the page must inspect the payload.
            LSeaErrorVo errorVo = new LSeaErrorVo();

            try {
                String errorJson = JSON.toJSONString(errorVo);
                JSONObject jsonObject = new JSONObject(errorJson);
                callbackContext.success(jsonObject);
            } catch (JSONException e) {
                e.printStackTrace();
                LSeaLogUtils.e("数据解析异常");
            }
        }
    }

    /**
     * 全部网络请求
     */
    public void httpReq(String callbackId, JSONArray rawArgs) {
        // Argument 0 is a JSON object with method, url and data; a non-empty argument 1 switches
        // the request to encrypted mode.
        LSeaLogUtils.e("请求的callBackID=" + rawArgs.optString(0) + "||||||参数=" + rawArgs.optString(1) + "||||||参数=" + rawArgs.optString(2));

        try {
            JSONObject jsonObject = new JSONObject(rawArgs.optString(0));

            // These stay empty for get and delete bodies; netRequest also stays empty if the
            // method matches none of the five branches.
            String data = "";
            String url = "";
            String acl = LseaOftenData.getInstance().getAcl();
            String netRequest = "";
            // The method is lowercased before comparison, so "POST" and "post" both match.
            if (jsonObject.getString("method").toLowerCase().equals("post")) {
                // Plain mode sends data unchanged and appends the ACL to the url. Encrypted mode
                // wraps the body as a JSON map whose "data" value is getEncode of the text
                // encrypted with the ACL secret, and appends "&appKey=" plus the SDK VO's app key
                // after the ACL. For url "u", ACL "A" and app key "P", the result is
                // "uA&appKey=P".
                if (rawArgs.optString(1).equals("")) {
                    data = jsonObject.getString("data");
                    url = jsonObject.getString("url") + acl;
                } else {
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put(
                            "data",
                            LSeaDataUtils
                                    .getEncode(LSeaDataUtils.getEncrypt(
                                            jsonObject.getString("data"),
                                            LseaOftenData.getInstance()
                                                    .getLSeaAclVo().secret)));
                    data = LSeaDataUtils.hashMapToJson((HashMap) dataMap);
                    // 拼装请求url
                    url = jsonObject.getString("url") + acl + "&" + "appKey="
                            + LseaOftenData.getInstance().getlSeaSdkVo().appKey;

                }
                netRequest = "post";
            } else if (jsonObject.getString("method").toLowerCase()
                    .equals("put")) {
                // Same two modes as post, differing only in the method string passed on.
                if (rawArgs.optString(1).equals("")) {
                    data = jsonObject.getString("data");
                    url = jsonObject.getString("url") + acl;
                } else {
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put(
                            "data",
                            LSeaDataUtils
                                    .getEncode(LSeaDataUtils.getEncrypt(
                                            jsonObject.getString("data"),
                                            LseaOftenData.getInstance()
                                                    .getLSeaAclVo().secret)));
                    data = LSeaDataUtils.hashMapToJson((HashMap) dataMap);
                    // 拼装请求url
                    url = jsonObject.getString("url") + acl + "&" + "appKey="
                            + LseaOftenData.getInstance().getlSeaSdkVo().appKey;

                }
                netRequest = "put";
            } else if (jsonObject.getString("method").toLowerCase()
                    .equals("patch")) {
                // Same two modes as post, for patch.
                if (rawArgs.optString(1).equals("")) {
                    data = jsonObject.getString("data");
                    url = jsonObject.getString("url") + acl;
                } else {
                    Map<String, String> dataMap = new HashMap<>();
                    dataMap.put(
                            "data",
                            LSeaDataUtils
                                    .getEncode(LSeaDataUtils.getEncrypt(
                                            jsonObject.getString("data"),
                                            LseaOftenData.getInstance()
                                                    .getLSeaAclVo().secret)));
                    data = LSeaDataUtils.hashMapToJson((HashMap) dataMap);

                    // 拼装请求url
                    url = jsonObject.getString("url") + acl + "&" + "appKey="
                            + LseaOftenData.getInstance().getlSeaSdkVo().appKey;

                }
                netRequest = "patch";
            } else if (jsonObject.getString("method").toLowerCase()
                    .equals("get")) {
                // get and delete send no body; the two modes differ only in whether the appKey
                // parameter is added to the url.
                if (rawArgs.optString(1).equals("")) {
                    url = jsonObject.getString("url") + acl;
                } else {
                    url = jsonObject.getString("url") + acl + "&" + "appKey="
                            + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
                }
                netRequest = "get";
            } else if (jsonObject.getString("method").toLowerCase()
                    .equals("delete")) {
                if (rawArgs.optString(1).equals("")) {
                    url = jsonObject.getString("url") + acl;
                } else {

                    url = jsonObject.getString("url") + acl + "&" + "appKey="
                            + LseaOftenData.getInstance().getlSeaSdkVo().appKey;
                }
                netRequest = "delete";
            }
            //    判断是否是外部请求
            if (jsonObject.getString("url").indexOf("http://") != -1 || jsonObject.getString("url").indexOf("https://") != -1) {
                // 发送请求
                new GetDataTask(callbackId, url, data, netRequest).execute();
            } else {
                // 拼装内部请求
                new GetDataTask(callbackId, LSeaNetUrl.BASE_CLIENT + url, data, netRequest).execute();
            }
        } catch (Exception e) {
            // Parse failures, such as a missing method or url key, are caught and printed here,
            // and no GetDataTask is started.
            e.printStackTrace();
        }
    }

    /**
     * 统一请求
     */
    private class GetDataTask extends AsyncTask<Void, Void, String> {
        private String url;
        private String netRequest;
        private String callbackId;
        private String data;

        /**
         * All request parameters are captured at construction, because doInBackground runs on a
         * worker thread and reads only these fields.
         */
        public GetDataTask(String callbackId, String url, String data, String netRequest) {
            this.callbackId = callbackId;
            this.url = url;
            this.data = data;
            this.netRequest = netRequest;

        }

        @Override
        protected String doInBackground(Void... params) {
            // The network call runs off the main thread; its string result goes to onPostExecute
            // on the main thread.
            return LSeaBasisClient.connNet(url, data, netRequest);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            LSeaLogUtils.e("GetDataTask======" + result);
            // The exact results "200000" and "200003", and an empty result, each send a serialized
            // default LSeaErrorVo through error.
            if ("200000".equals(result)) {
                LSeaErrorVo vo = new LSeaErrorVo();
                try {
                    map.get(callbackId)
                            .error(new JSONObject(JSON.toJSONString(vo)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (result.equals("200003")) {
                LSeaErrorVo vo = new LSeaErrorVo();
                try {
                    map.get(callbackId)
                            .error(new JSONObject(JSON.toJSONString(vo)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if ("".equals(result)) {
                LSeaErrorVo vo = new LSeaErrorVo();
                try {
                    map.get(callbackId)
                            .error(new JSONObject(JSON.toJSONString(vo)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // 如果请求成功则展示成功
                try {
                    // Any other result is parsed as JSON; when head.errcode is 0, the whole
                    // response object goes to success.
                    JSONObject mObject = new JSONObject(result);

                    if (mObject.getJSONObject("head").getInt("errcode") == 0) {
                        map.get(callbackId)
                                .success(mObject);

                    } else {
                        // A nonzero errcode is copied, with errmsg, into an LSeaErrorVo that is
                        // still sent through success, so the page reads the error from the
                        // payload.
                        LSeaErrorVo vo = new LSeaErrorVo();
                        vo.head.errcode = mObject.getJSONObject("head").getString("errcode");
                        vo.head.errmsg = mObject.getJSONObject("head").getString("errmsg");
                        map.get(callbackId).success(new JSONObject(JSON.toJSONString(vo)));
                    }
                } catch (JSONException e) {
                    //解析异常
                    e.printStackTrace();
                }

            }
            // Runs after every branch, so the entry is removed however the result was handled.
            map.remove(callbackId);
        }

    }


}
