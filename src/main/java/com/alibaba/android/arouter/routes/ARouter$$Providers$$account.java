package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.eltalin.account.serviceimpl.AccountServiceImpl;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Providers$$account implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.eltalin.base.IService.account.IAccountService", RouteMeta.build(RouteType.PROVIDER, AccountServiceImpl.class, "/account/accountService", "account", null, -1, Integer.MIN_VALUE));
  }
}
