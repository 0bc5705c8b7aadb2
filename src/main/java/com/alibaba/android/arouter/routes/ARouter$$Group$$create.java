package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.room.create.activity.CreateRoomActivity;
import com.eltalin.room.create.activity.RealNameActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$create implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/create/CreateRoomActivity", RouteMeta.build(RouteType.ACTIVITY, CreateRoomActivity.class, "/create/createroomactivity", "create", null, -1, Integer.MIN_VALUE));
    atlas.put("/create/RealNameActivity", RouteMeta.build(RouteType.ACTIVITY, RealNameActivity.class, "/create/realnameactivity", "create", new HashMap<String, Integer>() {{put("pageType", 3); }}, -1, Integer.MIN_VALUE));
  }
}
