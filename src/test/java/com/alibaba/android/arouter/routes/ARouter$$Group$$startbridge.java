package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import java.util.Map;
import start.CallServiceBridge;

/** Route group of start.CallServiceBridge (see there); goes with it. */
public class ARouter$$Group$$startbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/call/callService", RouteMeta.build(RouteType.PROVIDER, CallServiceBridge.class, "/call/callservice", "call", null, -1, Integer.MIN_VALUE));
  }
}
