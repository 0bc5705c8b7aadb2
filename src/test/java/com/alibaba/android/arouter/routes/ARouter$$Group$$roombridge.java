package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.room.activity.ChatRoomActivity;
import com.eltalin.room.activity.ChatRoomEditActivity;
import com.eltalin.room.activity.ChatRoomSearchInputActivity;
import com.eltalin.room.activity.FaceBeautyActivity;
import com.eltalin.room.activity.FeedbackActivity;
import com.eltalin.room.activity.KtvSongListActivity;
import com.eltalin.room.activity.LiveChatRoomActivity;
import com.eltalin.room.activity.PlayVideoActivity;
import com.eltalin.room.activity.VideoVerifyActivity;
import com.eltalin.room.create.activity.AuthFaceActivity;

import java.util.HashMap;
import java.util.Map;

/** The entries of ARouter$$Group$$room whose targets are in the build (see ARouter$$Root$$roombridge). */
public class ARouter$$Group$$roombridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/room/ChatRoomActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomActivity.class, "/room/chatroomactivity", "room", new HashMap<String, Integer>() {{put("mChatRoomDetailInfo", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/room/LiveChatRoomActivity", RouteMeta.build(RouteType.ACTIVITY, LiveChatRoomActivity.class, "/room/livechatroomactivity", "room", new HashMap<String, Integer>() {{put("mChatRoomDetailInfo", 9); }}, -1, Integer.MIN_VALUE));
    atlas.put("/room/AuthFaceActivity", RouteMeta.build(RouteType.ACTIVITY, AuthFaceActivity.class, "/room/authfaceactivity", "room", null, -1, Integer.MIN_VALUE));
    atlas.put("/room/ChatRoomEditActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomEditActivity.class, "/room/chatroomeditactivity", "room", null, -1, Integer.MIN_VALUE));
    atlas.put("/room/FeedbackActivity", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/room/feedbackactivity", "room", null, -1, Integer.MIN_VALUE));
    atlas.put("/room/ChatRoomSearchInputActivity", RouteMeta.build(RouteType.ACTIVITY, ChatRoomSearchInputActivity.class, "/room/chatroomsearchinputactivity", "room", null, -1, Integer.MIN_VALUE));
    atlas.put("/room/KtvSongListActivity", RouteMeta.build(RouteType.ACTIVITY, KtvSongListActivity.class, "/room/ktvsonglistactivity", "room", new HashMap<String, Integer>() {{put("isKtvChooseASong", 0); put("roomId", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/room/LiveBeautySettingActivity", RouteMeta.build(RouteType.ACTIVITY, FaceBeautyActivity.class, "/room/livebeautysettingactivity", "room", null, -1, Integer.MIN_VALUE));
    atlas.put("/room/PlayVideoActivity", RouteMeta.build(RouteType.ACTIVITY, PlayVideoActivity.class, "/room/playvideoactivity", "room", null, -1, Integer.MIN_VALUE));
    atlas.put("/room/VideoVerifyActivity", RouteMeta.build(RouteType.ACTIVITY, VideoVerifyActivity.class, "/room/videoverifyactivity", "room", null, -1, Integer.MIN_VALUE));
  }
}
