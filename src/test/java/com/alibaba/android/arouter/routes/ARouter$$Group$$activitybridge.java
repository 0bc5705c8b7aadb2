package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.room.activity.ChatRoomInfoActivity;
import com.eltalin.room.activity.ChatRoomLockActivity;
import com.eltalin.room.activity.CreateNewRoomActivity;

import java.util.Map;

/** The entries of ARouter$$Group$$activity whose targets are in the build (see ARouter$$Root$$roombridge). */
public class ARouter$$Group$$activitybridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity/ChatRoomInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomInfoActivity.class, "/activity/chatroominfoactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ChatRoomLockActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomLockActivity.class, "/activity/chatroomlockactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/CreateNewRoomActivity", RouteMeta.build(RouteType.ACTIVITY, CreateNewRoomActivity.class, "/activity/createnewroomactivity", "activity", null, -1, Integer.MIN_VALUE));
  }
}
