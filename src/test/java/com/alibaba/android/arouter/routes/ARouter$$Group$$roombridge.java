package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.room.activity.ChatRoomActivity;

import java.util.HashMap;
import java.util.Map;

/** The entries of ARouter$$Group$$room whose targets are in the build (see ARouter$$Root$$roombridge). */
public class ARouter$$Group$$roombridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/room/ChatRoomActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomActivity.class, "/room/chatroomactivity", "room", new HashMap<String, Integer>() {{put("mChatRoomDetailInfo", 9); }}, -1, Integer.MIN_VALUE));
  }
}
