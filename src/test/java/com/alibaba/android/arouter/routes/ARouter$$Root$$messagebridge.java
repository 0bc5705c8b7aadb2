package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Until ARouter$$Group$$message compiles (all its targets, ConversationActivity among them, in the build), this puts
 * the group "message" with the entries whose targets are in (ARouter$$Group$$messagebridge). Delete both with the
 * group's line on the not-yet list.
 */
public class ARouter$$Root$$messagebridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("message", ARouter$$Group$$messagebridge.class);
    routes.put("messageList", ARouter$$Group$$messageList.class);
  }
}
