package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.eltalin.room.serviceimpl.ChatRoomServiceImpl;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Providers$$room implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.eltalin.base.IService.chatroom.IChatRoomService", RouteMeta.build(RouteType.PROVIDER, ChatRoomServiceImpl.class, "/chatroom/chatroomService", "chatroom", null, -1, Integer.MIN_VALUE));
  }
}
