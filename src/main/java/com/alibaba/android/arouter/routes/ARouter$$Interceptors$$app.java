/*
 * Hands ARouter the module's three interceptor classes keyed by priority. The keys are the
 * ConstantInter values the route table uses as extras, so each constant sets both an interceptor's
 * running order and the mark routes carry for it, and the three must stay distinct.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.alibaba.android.arouter.facade.template.IInterceptorGroup;
import com.bs.cloud.interceptor.CloudDocInterceptor;
import com.bs.cloud.interceptor.CompleteInfoInterceptor;
import com.bs.cloud.interceptor.ConstantInter;
import com.bs.cloud.interceptor.LoginInterceptor;

import java.util.Map;

/**
 * The module's interceptors by priority, as arouter-compiler generates them from @Interceptor
 * (lower priorities run first).
 */
public class ARouter$$Interceptors$$app implements IInterceptorGroup {
  @Override
  public void loadInto(Map<Integer, Class<? extends IInterceptor>> interceptors) {
    interceptors.put(ConstantInter.EXTRA_CLOUD_DOC, CloudDocInterceptor.class);
    interceptors.put(ConstantInter.EXTRA_COMPLETE, CompleteInfoInterceptor.class);
    interceptors.put(ConstantInter.EXTRA_LOGIN, LoginInterceptor.class);
  }
}
