package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.union.CreateUnionActivity;
import com.eltalin.mine.union.MineUnionActivity;
import com.eltalin.mine.union.UnionDetailsActivity;
import com.eltalin.mine.union.UnionSearchActivity;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$union implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/union/CreateUnionActivity", RouteMeta.build(RouteType.ACTIVITY, CreateUnionActivity.class, "/union/createunionactivity", "union", null, -1, Integer.MIN_VALUE));
    atlas.put("/union/MineUnionActivity", RouteMeta.build(RouteType.ACTIVITY, MineUnionActivity.class, "/union/mineunionactivity", "union", null, -1, Integer.MIN_VALUE));
    atlas.put("/union/UnionDetailsActivity", RouteMeta.build(RouteType.ACTIVITY, UnionDetailsActivity.class, "/union/uniondetailsactivity", "union", null, -1, Integer.MIN_VALUE));
    atlas.put("/union/UnionSearchActivity", RouteMeta.build(RouteType.ACTIVITY, UnionSearchActivity.class, "/union/unionsearchactivity", "union", null, -1, Integer.MIN_VALUE));
  }
}
