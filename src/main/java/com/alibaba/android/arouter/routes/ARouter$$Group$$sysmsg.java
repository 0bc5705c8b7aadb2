package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.message.activity.EmojiActionActivity;
import com.eltalin.message.activity.SystemMessageActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$sysmsg implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sysmsg/EmojiActionActivity", RouteMeta.build(RouteType.ACTIVITY, EmojiActionActivity.class, "/sysmsg/emojiactionactivity", "sysmsg", null, -1, Integer.MIN_VALUE));
    atlas.put("/sysmsg/SystemMessageActivity", RouteMeta.build(RouteType.ACTIVITY, SystemMessageActivity.class, "/sysmsg/systemmessageactivity", "sysmsg", new HashMap<String, Integer>() {{put("conversationType", 3); put("mTitleName", 8); put("mType", 8); }}, -1, Integer.MIN_VALUE));
  }
}
