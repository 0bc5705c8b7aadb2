package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.account.logout.LogoutReasonActivity;
import com.eltalin.account.logout.LogoutTipActivity;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$logout implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/logout/LogoutReasonActivity", RouteMeta.build(RouteType.ACTIVITY, LogoutReasonActivity.class, "/logout/logoutreasonactivity", "logout", null, -1, Integer.MIN_VALUE));
    atlas.put("/logout/LogoutTipActivity", RouteMeta.build(RouteType.ACTIVITY, LogoutTipActivity.class, "/logout/logouttipactivity", "logout", null, -1, Integer.MIN_VALUE));
  }
}
