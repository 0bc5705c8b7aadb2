package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.eltalin.message.serviceimpl.ChatRoomMessageServiceImpl;
import com.eltalin.message.serviceimpl.GroupMessageServiceImpl;
import com.eltalin.message.serviceimpl.MessageServiceImpl;
import com.eltalin.message.serviceimpl.PushServiceImpl;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Providers$$message implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.eltalin.base.IService.message.IChatRoomMessageService", RouteMeta.build(RouteType.PROVIDER, ChatRoomMessageServiceImpl.class, "/message/chatRoomMessageService", "message", null, -1, Integer.MIN_VALUE));
    providers.put("com.eltalin.base.IService.message.IGroupMessageService", RouteMeta.build(RouteType.PROVIDER, GroupMessageServiceImpl.class, "/message/groupMessageService", "message", null, -1, Integer.MIN_VALUE));
    providers.put("com.eltalin.base.IService.message.IMessageService", RouteMeta.build(RouteType.PROVIDER, MessageServiceImpl.class, "/message/messageService", "message", null, -1, Integer.MIN_VALUE));
    providers.put("com.eltalin.base.IService.message.IPushService", RouteMeta.build(RouteType.PROVIDER, PushServiceImpl.class, "/message/pushService", "message", null, -1, Integer.MIN_VALUE));
  }
}
