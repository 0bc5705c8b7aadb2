package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Until the room part's groups compile (ARouter$$Root$$room: all their targets in the build), this puts each group
 * with the entries whose targets are in (ARouter$$Group$$*bridge). Delete them with the group's line on the not-yet
 * list.
 */
public class ARouter$$Root$$roombridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("meet", ARouter$$Group$$meet.class);
    routes.put("activity", ARouter$$Group$$activity.class);
    routes.put("chatroom", ARouter$$Group$$chatroom.class);
    routes.put("create", ARouter$$Group$$create.class);
    routes.put("room", ARouter$$Group$$roombridge.class);
  }
}
