/*
 * Maps the group name "app" to its route-table class so ARouter can load ARouter$$Group$$app on
 * demand. The key must equal the group string every RouteMeta there is built with.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The module's route root, as arouter-compiler generates it: every path of the app is in group "app".
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
  }
}
