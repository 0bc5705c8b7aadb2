package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import java.util.Map;
import start.CallServiceBridge;

/** Provider index of start.CallServiceBridge (see there); goes with it. */
public class ARouter$$Providers$$startbridge implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.eltalin.base.IService.call.ICallService", RouteMeta.build(RouteType.PROVIDER, CallServiceBridge.class, "/call/callService", "call", null, -1, Integer.MIN_VALUE));
  }
}
