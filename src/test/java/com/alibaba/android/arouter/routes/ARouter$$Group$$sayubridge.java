package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.sayu.VisitorSayuMainFragment;

import java.util.Map;

/** The entries of ARouter$$Group$$sayu whose targets are in the build (see ARouter$$Root$$sayubridge). */
public class ARouter$$Group$$sayubridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/sayu/VisitorSayuMainFragment", RouteMeta.build(RouteType.FRAGMENT, VisitorSayuMainFragment.class, "/sayu/visitorsayumainfragment", "sayu", null, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/CallEvaluateActivity", RouteMeta.build(RouteType.ACTIVITY, com.eltalin.find.activity.CallEvaluateActivity.class, "/sayu/callevaluateactivity", "sayu", new java.util.HashMap<String, Integer>() {{put("channelName", 8); put("callType", 3); }}, -1, Integer.MIN_VALUE));
    atlas.put("/sayu/SayuMainFragment", RouteMeta.build(RouteType.FRAGMENT, com.eltalin.sayu.chat.fragment.SayuMainFragment.class, "/sayu/sayumainfragment", "sayu", null, -1, Integer.MIN_VALUE));
  }
}
