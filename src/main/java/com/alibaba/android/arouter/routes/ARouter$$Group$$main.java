package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.main.MainActivity;
import com.eltalin.main.serviceimpl.CommonServiceImpl;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/mainactivity", "main", new HashMap<String, Integer>() {{put("msg", 9); put("mUserId", 8); put("jumpCallChat", 0); put("roomId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/main/commonService", RouteMeta.build(RouteType.PROVIDER, CommonServiceImpl.class, "/main/commonservice", "main", null, -1, Integer.MIN_VALUE));
  }
}
