package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.room.VisitorChatRoomFragment;

import java.util.Map;

/** The entries of ARouter$$Group$$meet whose targets are in the build (see ARouter$$Root$$roombridge). */
public class ARouter$$Group$$meetbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/meet/VisitorChatRoomFragment", RouteMeta.build(RouteType.FRAGMENT, VisitorChatRoomFragment.class, "/meet/visitorchatroomfragment", "meet", null, -1, Integer.MIN_VALUE));
  }
}
