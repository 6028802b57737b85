/*
 * Stops navigations when the user's personal information is incomplete and opens the
 * "/app/my/info" page instead. Routes whose extra is above 900 skip the check. For a blocked
 * route, its path goes to that page as "actPath" and its extras as "actBundle", when it has
 * extras. init stores the context that process later uses to reach the application.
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
@Interceptor(priority = ConstantInter.EXTRA_COMPLETE, name = "完善个人信息拦截器")
public class CompleteInfoInterceptor implements IInterceptor {
    Context mContext;

    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        // The extra works as a threshold: EXTRA_LOGIN (1000) and EXTRA_GREEN pass straight
        // through, while EXTRA_CLOUD_DOC (100) is still checked.
        if (postcard.getExtra() > ConstantInter.EXTRA_COMPLETE) {
            callback.onContinue(postcard);
            return;
        }
        AppApplication application = (AppApplication) mContext.getApplicationContext();
        if (application.hasCompleteInfo()){
            callback.onContinue(postcard);
        }else {
            // The original navigation is cancelled first, and only then is the replacement route
            // launched.
            callback.onInterrupt(null);
            Postcard mPostcard = ARouter.getInstance().build("/app/my/info");
            if (postcard.getExtras() != null) {
                mPostcard.withBundle("actBundle", postcard.getExtras());
            }
            mPostcard.withString("actPath", postcard.getPath());
            // Green channel skips interceptors, so the info page is not itself intercepted again.
            mPostcard.greenChannel().navigation();
        }
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }

}
