package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.union.UnionDetailsActivity;
import com.eltalin.mine.union.UnionSearchActivity;

import java.util.Map;

/** The entries of ARouter$$Group$$union whose targets are in the build (see ARouter$$Root$$minebridge). */
public class ARouter$$Group$$unionbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/union/UnionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, UnionDetailsActivity.class, "/union/uniondetailsactivity", "union", null, -1, Integer.MIN_VALUE));
    atlas.put("/union/UnionSearchActivity", RouteMeta.build(RouteType.ACTIVITY, UnionSearchActivity.class, "/union/unionsearchactivity", "union", null, -1, Integer.MIN_VALUE));
  }
}
