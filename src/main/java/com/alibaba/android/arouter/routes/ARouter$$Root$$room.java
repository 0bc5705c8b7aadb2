package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Root$$room implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("activity", ARouter$$Group$$activity.class);
    routes.put("chatroom", ARouter$$Group$$chatroom.class);
    routes.put("create", ARouter$$Group$$create.class);
    routes.put("meet", ARouter$$Group$$meet.class);
    routes.put("room", ARouter$$Group$$room.class);
  }
}
