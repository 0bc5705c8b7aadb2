package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;
import start.AccountServiceBridge;

/** Route group of start.AccountServiceBridge (see there); goes with it. */
public class ARouter$$Group$$mainbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/accountService", RouteMeta.build(RouteType.PROVIDER, AccountServiceBridge.class, "/account/accountservice", "account", null, -1, Integer.MIN_VALUE));
  }
}
