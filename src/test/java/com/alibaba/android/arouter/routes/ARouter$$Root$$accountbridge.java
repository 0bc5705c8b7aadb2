package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The account part's route groups that are in the build, until ARouter$$Root$$account (which names all nine) comes
 * off the not-yet list; delete this then.
 */
public class ARouter$$Root$$accountbridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("account", ARouter$$Group$$account.class);
    routes.put("complaint", ARouter$$Group$$complaint.class);
    routes.put("logout", ARouter$$Group$$logout.class);
    routes.put("password", ARouter$$Group$$password.class);
    routes.put("register", ARouter$$Group$$register.class);
    routes.put("report", ARouter$$Group$$report.class);
    routes.put("security", ARouter$$Group$$security.class);
    routes.put("select", ARouter$$Group$$select.class);
  }
}
