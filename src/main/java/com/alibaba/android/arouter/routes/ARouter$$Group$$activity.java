package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.room.activity.ChatRoomInfoActivity;
import com.eltalin.room.activity.ChatRoomLockActivity;
import com.eltalin.room.activity.ChatRoomRedPackReceiveActivity;
import com.eltalin.room.activity.ChatRoomRedPackRecordActivity;
import com.eltalin.room.activity.ChatRoomRightMoreActivity;
import com.eltalin.room.activity.CreateNewRoomActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$activity implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/activity/ChatRoomInfoActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomInfoActivity.class, "/activity/chatroominfoactivity", "activity", new HashMap<String, Integer>() {{put("mChatRoomDetailInfo", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ChatRoomLockActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomLockActivity.class, "/activity/chatroomlockactivity", "activity", new HashMap<String, Integer>() {{put("nobleUrl", 8); put("roomId", 8); put("roomName", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ChatRoomRedPackReceiveActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomRedPackReceiveActivity.class, "/activity/chatroomredpackreceiveactivity", "activity", new HashMap<String, Integer>() {{put("type", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ChatRoomRedPackRecordActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomRedPackRecordActivity.class, "/activity/chatroomredpackrecordactivity", "activity", null, -1, Integer.MIN_VALUE));
    atlas.put("/activity/ChatRoomRightMoreActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomRightMoreActivity.class, "/activity/chatroomrightmoreactivity", "activity", new HashMap<String, Integer>() {{put("isHost", 0); put("hasMagicAuthority", 0); put("hasHallucinationAuthority", 0); put("roomHostUid", 8); put("pkStatus", 3); put("roomType", 3); put("roomId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/activity/CreateNewRoomActivity", RouteMeta.build(RouteType.ACTIVITY, CreateNewRoomActivity.class, "/activity/createnewroomactivity", "activity", null, -1, Integer.MIN_VALUE));
  }
}
