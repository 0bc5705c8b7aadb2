package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.room.serviceimpl.ChatRoomServiceImpl;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$chatroom implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/chatroom/chatroomService", RouteMeta.build(RouteType.PROVIDER, ChatRoomServiceImpl.class, "/chatroom/chatroomservice", "chatroom", null, -1, Integer.MIN_VALUE));
  }
}
