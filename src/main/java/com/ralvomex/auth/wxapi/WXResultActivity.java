/*
 * Receives WeChat SDK callbacks for the shared WXBind instance and completes the login flow. Each
 * intent, at creation or delivered later, re-initializes WXBind with the key from initWxKey and
 * dispatches the response by its transaction tag. Share replies go to shareResult; login replies
 * are checked against the pending state and, when authorized, exchanged for a token bean on a
 * background task whose outcome reaches WXBind.onComplete or onError. Subclasses supply the key
 * and secret and may override shareResult, otherResult, AuthStart and AuthEnd.
 */
package com.ralvomex.auth.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.ralvomex.auth.core.WXBind;
import com.ralvomex.auth.model.WXBean;
import com.ralvomex.xlibs.core.net.OkHttpCore;
import com.ralvomex.xlibs.utils.JSONOpUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.concurrent.Executors;

import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public abstract class WXResultActivity extends Activity {
    private String wxkey;
    /**
     * Transaction tags that WXBind sets on its requests; responses carry them back and
     * handleIntent routes on them.
     */
    public static final String LOGIN = "login";
    public static final String SHARE_PICTURE = "PICTURE";
    public static final String SHARE_WEBPAGE = "webPage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // wxkey must be read before the first handleIntent, which passes it to WXBind.init.
        wxkey = initWxKey();
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    public abstract String initWxKey();

    private void handleIntent(Intent intent) {
        WXBind.getInstance().init(this, wxkey).getIwxapi().handleIntent(intent, new IWXAPIEventHandler() {
            @Override
            public void onReq(BaseReq baseReq) {
            }

            @Override
            public void onResp(BaseResp baseResp) {
                // Share replies end here, so otherResult is not called for them.
                if (SHARE_WEBPAGE.equals(baseResp.transaction) || SHARE_PICTURE.equals(baseResp.transaction)) {
                    shareResult(baseResp.errCode);
                    finish();
                    return;
                }
                if (LOGIN.equals(baseResp.transaction)) {
                    switch (baseResp.errCode) {
                        case BaseResp.ErrCode.ERR_USER_CANCEL:/*用户拒绝*/
                            WXBind.getInstance().onCancel();
                            WXBind.getInstance().onError();
                            finish();
                            break;
                        case BaseResp.ErrCode.ERR_OK:/*用户同意*/
                            // The cast relies on the LOGIN tag, which WXBind.login sets on its
                            // SendAuth request.
                            SendAuth.Resp authResp = (SendAuth.Resp) baseResp;
                            // A reply whose state does not match the pending login is reported as
                            // an error and its code is never exchanged.
                            if (!WXBind.getInstance().verifyLoginState(authResp.state)) {
                                WXBind.getInstance().onError();
                                finish();
                                break;
                            }
                            // The activity stays open on this path; the token task finishes it
                            // after reporting.
                            getAccessToken(authResp.code);
                            break;
                        default:
                            WXBind.getInstance().onError();
                            finish();
                            break;
                    }
                }
                // Reached for login replies and for any transaction without a known tag.
                otherResult(baseResp);
            }
        });
    }

    /**
     * 分享的返回
     *
     * @param errorCode 微信返回的错误码
     */
    public void shareResult(int errorCode) {
    }

    public void otherResult(BaseResp baseResp) {

    }

    private void getAccessToken(final String code) {
        AsyncTask<Object, Integer, Object> asyncTask = new AsyncTask<Object, Integer, Object>() {

            @Override
            protected Object doInBackground(Object... par) {
                String result = "";
                // Trades the authorization code from the reply for a token, using the key and
                // secret supplied by the subclass.
                String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + wxkey + "&secret=" + initWxSecret() + "&code=" + code + "&grant_type=authorization_code";
                try {
                    Response response = OkHttpCore.getInstance().newCall(new Request.Builder().url(url).build()).execute();
                    if (response.isSuccessful()) {
                        result = response.body().string();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return result;
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Runs on the main thread before the request starts, paired with AuthEnd in
                // onPostExecute.
                AuthStart();
            }

            @Override
            protected void onPostExecute(Object object) {
                super.onPostExecute(object);
                WXBean wxBean = null;
                try {
                    // A failed request yields an empty string, which fails to parse and leaves
                    // wxBean null, so the listener gets onError.
                    if (object != null) {
                        JSONObject json = new JSONObject((String) object);
                        wxBean = JSONOpUtils.jsonToBean(json, WXBean.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (wxBean != null) {
                    WXBind.getInstance().onComplete(wxBean);
                } else {
                    WXBind.getInstance().onError();
                }
                // AuthEnd runs after the listener is notified, and finish follows on both
                // outcomes.
                AuthEnd();
                finish();
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            asyncTask.executeOnExecutor(Executors.newCachedThreadPool());
        } else {
            asyncTask.execute();
        }
    }

    public abstract String initWxSecret();


    protected void AuthStart() {

    }

    protected void AuthEnd() {

    }
}
