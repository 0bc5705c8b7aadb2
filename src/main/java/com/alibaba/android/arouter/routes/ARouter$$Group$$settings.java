package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.setting.activity.AccountSecurityActivity;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$settings implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/settings/AccountSecurityActivity", RouteMeta.build(RouteType.ACTIVITY, AccountSecurityActivity.class, "/settings/accountsecurityactivity", "settings", null, -1, Integer.MIN_VALUE));
  }
}
