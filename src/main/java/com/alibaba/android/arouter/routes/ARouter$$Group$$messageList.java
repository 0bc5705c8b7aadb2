package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.message.activity.MessageListActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$messageList implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/messageList/MessageListActivity", RouteMeta.build(RouteType.ACTIVITY, MessageListActivity.class, "/messagelist/messagelistactivity", "messageList", new HashMap<String, Integer>() {{put("displayMode", 3); }}, -1, Integer.MIN_VALUE));
  }
}
