package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import java.util.Map;
import start.AccountServiceBridge;

/** Provider index of start.AccountServiceBridge (see there); goes with it. */
public class ARouter$$Providers$$mainbridge implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.eltalin.base.IService.account.IAccountService", RouteMeta.build(RouteType.PROVIDER, AccountServiceBridge.class, "/account/accountService", "account", null, -1, Integer.MIN_VALUE));
  }
}
