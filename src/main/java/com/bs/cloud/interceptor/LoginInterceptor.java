/*
 * Stops navigations when the user is not logged in and opens "/app/login" instead. Routes with an
 * extra above 1000 skip the check, and of these constants only EXTRA_GREEN is that high. The
 * blocked route's path is passed as "actPath" and its extras as "actBundle", when it has extras.
 * init must supply the context before process runs.
 */
package com.bs.cloud.interceptor;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bs.cloud.AppApplication;

// 实现接口
@Interceptor(priority = ConstantInter.EXTRA_LOGIN, name = "登录拦截器")
public class LoginInterceptor implements IInterceptor {
    Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        if (postcard.getExtra() > ConstantInter.EXTRA_LOGIN) {
            callback.onContinue(postcard);
            return;
        }
        AppApplication application = (AppApplication) mContext.getApplicationContext();
        // Login state comes from a static method, so the check does not depend on the application
        // instance read above.
        if (AppApplication.getLoginState()){
            callback.onContinue(postcard);
        }else {
            callback.onInterrupt(null);
            Postcard mPostcard = ARouter.getInstance().build("/app/login");
            if (postcard.getExtras() != null) {
                mPostcard.withBundle("actBundle", postcard.getExtras());
            }
            mPostcard.withString("actPath", postcard.getPath());
            // Green channel keeps the login route from passing back through this interceptor.
            mPostcard.greenChannel().navigation();
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

}
