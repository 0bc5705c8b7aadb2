package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.sayu.radar.MatchRadarActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$radar implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/radar/MatchRadarActivity", RouteMeta.build(RouteType.ACTIVITY, MatchRadarActivity.class, "/radar/matchradaractivity", "radar", new HashMap<String, Integer>() {{put("loveBellContent", 10); }}, -1, Integer.MIN_VALUE));
  }
}
