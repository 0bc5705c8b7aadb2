package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.message.VisitorMessageFatherFragment;
import com.eltalin.message.activity.ConversationActivity;
import com.eltalin.message.serviceimpl.ChatRoomMessageServiceImpl;
import com.eltalin.message.serviceimpl.GroupMessageServiceImpl;
import com.eltalin.message.serviceimpl.MessageServiceImpl;
import com.eltalin.message.serviceimpl.PushServiceImpl;

import java.util.HashMap;
import java.util.Map;

/** The entries of ARouter$$Group$$message whose targets are in the build (see ARouter$$Root$$messagebridge). */
public class ARouter$$Group$$messagebridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/message/ConversationActivity", RouteMeta.build(RouteType.ACTIVITY, ConversationActivity.class, "/message/conversationactivity", "message", new HashMap<String, Integer>() {{put("mHisNickname", 8); put("mHisAccid", 8); put("displayMode", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/message/chatRoomMessageService", RouteMeta.build(RouteType.PROVIDER, ChatRoomMessageServiceImpl.class, "/message/chatroommessageservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/groupMessageService", RouteMeta.build(RouteType.PROVIDER, GroupMessageServiceImpl.class, "/message/groupmessageservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/messageService", RouteMeta.build(RouteType.PROVIDER, MessageServiceImpl.class, "/message/messageservice", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/MessageFatherFragment", RouteMeta.build(RouteType.FRAGMENT, com.eltalin.message.MessageFatherFragment.class, "/message/messagefatherfragment", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/NotReplyMessageActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.message.activity.MySubConversationListActivity.class, "/message/notreplymessageactivity", "message", new HashMap<String, Integer>() {{put("title", 8); }}, -1, Integer.MIN_VALUE));
    atlas.put("/message/VisitorMessageFatherFragment", RouteMeta.build(RouteType.FRAGMENT, VisitorMessageFatherFragment.class, "/message/visitormessagefatherfragment", "message", null, -1, Integer.MIN_VALUE));
    atlas.put("/message/pushService", RouteMeta.build(RouteType.PROVIDER, PushServiceImpl.class, "/message/pushservice", "message", null, -1, Integer.MIN_VALUE));
  }
}
