package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.account.security.PhoneUpdateActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$security implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/security/PhoneUpdateActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneUpdateActivity.class, "/security/phoneupdateactivity", "security", new HashMap<String, Integer>() {{put("cookie", 8); put("phone", 8); put("countryCode", 8); put("type", 3); }}, -1, Integer.MIN_VALUE));
  }
}
