package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.account.register.PerfectionActivity;
import com.eltalin.account.register.SetGenderActivity;
import com.eltalin.account.register.SetSexActivity;
import com.eltalin.account.register.SetUserBaseInfoActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$register implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/register/PerfectionActivity", RouteMeta.build(RouteType.ACTIVITY, PerfectionActivity.class, "/register/perfectionactivity", "register", null, -1, Integer.MIN_VALUE));
    atlas.put("/register/SetGenderActivity", RouteMeta.build(RouteType.ACTIVITY, SetGenderActivity.class, "/register/setgenderactivity", "register", null, -1, Integer.MIN_VALUE));
    atlas.put("/register/SetSexActivity", RouteMeta.build(RouteType.ACTIVITY, SetSexActivity.class, "/register/setsexactivity", "register", null, -1, Integer.MIN_VALUE));
    atlas.put("/register/SetUserBaseInfoActivity", RouteMeta.build(RouteType.ACTIVITY, SetUserBaseInfoActivity.class, "/register/setuserbaseinfoactivity", "register", new HashMap<String, Integer>() {{put("birthday", 8); put("selectGender", 3); }}, -1, Integer.MIN_VALUE));
  }
}
