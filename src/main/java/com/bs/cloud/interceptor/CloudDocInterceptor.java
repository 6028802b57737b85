/*
 * Adds a generated "url" string to navigations whose route extra equals EXTRA_CLOUD_DOC, and lets
 * every navigation continue. process reads the logged-in user's id from the application.
 * generateYbyUrl builds a query string from the module code, the current time and an encoded
 * business parameter. getBusinessParam serialises the tenant and user id to JSON and encodes it
 * with a key built from that same module code and time. init must run before process, because
 * process uses the stored context.
 */
package com.bs.cloud.interceptor;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.fastjson.JSON;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.model.user.LoginUser;
import com.bs.cloud.util.ThirdModuleUtil;

// 实现接口
@Interceptor(priority = ConstantInter.EXTRA_CLOUD_DOC, name = "云辨医拦截器")
public class CloudDocInterceptor implements IInterceptor {
    Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // The match is an exact equality, unlike the threshold checks in the other interceptors,
        // so only routes tagged with exactly 100 get the url.
        if (postcard.getExtra() == ConstantInter.EXTRA_CLOUD_DOC) {
            AppApplication application = (AppApplication) mContext.getApplicationContext();
            LoginUser loginUser = application.getLoginUser();
            // With no logged-in user the id becomes an empty string, so getBusinessParam still
            // writes a "userId" key, only with an empty value.
            String userId = loginUser != null ? loginUser.userId : "";
            String url = generateYbyUrl(userId);
            postcard.withString("url", url);
        }
        // Reached on both branches, so this interceptor never stops a navigation.
        callback.onContinue(postcard);
    }


    @Override
    public void init(Context context) {
        mContext = context;
    }


    /**
     * 生成云辨医url
     */
    private String generateYbyUrl(String userId) {
        // One timestamp is read and passed on, so the timestamp parameter and the encoding key
        // below carry the same number.
        long timestamp = System.currentTimeMillis();
        return new StringBuilder(Constants.HttpThirdPart)
                .append("?module=").append("020")
                .append("&timestamp=").append(timestamp)
                .append("&business_param=").append(getBusinessParam(userId, timestamp))
                .toString();
    }

    private String getBusinessParam(String userId, long timestamp) {
        ArrayMap<String, String> businessParam = new ArrayMap<>();
        businessParam.put("tenantId", "hcn.chaoyang");
        if (userId != null) {
            businessParam.put("userId", userId);
        }
        String businessParamStr = JSON.toJSONString(businessParam);
        // The key is the module code, "&" and the same timestamp that goes into the URL, so both
        // sides agree on it.
        String bizKey = "020&" + timestamp;
        return ThirdModuleUtil.encode(bizKey, businessParamStr);
    }


}
