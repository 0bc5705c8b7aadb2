package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.call.agore.activity.MatchCallActivity;
import com.eltalin.call.agore.activity.MatchVideoActivity;
import com.eltalin.call.agore.fragment.CallRecordListFragment;
import java.util.HashMap;
import java.util.Map;
import start.CallServiceBridge;

/**
 * Route group of start.CallServiceBridge (see there) and of the call pages that are in the build (the rows of
 * ARouter$$Group$$call); goes with it.
 */
public class ARouter$$Group$$startbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/call/callService", RouteMeta.build(RouteType.PROVIDER, CallServiceBridge.class, "/call/callservice", "call", null, -1, Integer.MIN_VALUE));
    atlas.put("/call/CallRecordListFragment", RouteMeta.build(RouteType.FRAGMENT, CallRecordListFragment.class, "/call/callrecordlistfragment", "call", null, -1, Integer.MIN_VALUE));
    atlas.put("/call/MatchCallActivity", RouteMeta.build(RouteType.ACTIVITY, MatchCallActivity.class, "/call/matchcallactivity", "call", new HashMap<String, Integer>() {{put("matchType", 3); put("isMatching", 0); }}, -1, Integer.MIN_VALUE));
    atlas.put("/call/MatchVideoActivity", RouteMeta.build(RouteType.ACTIVITY, MatchVideoActivity.class, "/call/matchvideoactivity", "call", new HashMap<String, Integer>() {{put("matchType", 3); put("origin", 8); put("isMatching", 0); }}, -1, Integer.MIN_VALUE));
  }
}
