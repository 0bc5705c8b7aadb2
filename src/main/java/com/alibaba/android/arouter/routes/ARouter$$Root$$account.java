package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Root$$account implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("complaint", ARouter$$Group$$complaint.class);
    routes.put("login", ARouter$$Group$$login.class);
    routes.put("logout", ARouter$$Group$$logout.class);
    routes.put("password", ARouter$$Group$$password.class);
    routes.put("register", ARouter$$Group$$register.class);
    routes.put("report", ARouter$$Group$$report.class);
    routes.put("security", ARouter$$Group$$security.class);
    routes.put("select", ARouter$$Group$$select.class);
  }
}
