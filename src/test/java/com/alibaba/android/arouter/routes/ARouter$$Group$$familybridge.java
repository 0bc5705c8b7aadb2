package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.mine.family.FamilySquareActivity;

import java.util.Map;

/** The entries of ARouter$$Group$$family whose targets are in the build (see ARouter$$Root$$minebridge). */
public class ARouter$$Group$$familybridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/family/FamilySquareActivity", RouteMeta.build(RouteType.ACTIVITY, FamilySquareActivity.class, "/family/familysquareactivity", "family", null, -1, Integer.MIN_VALUE));
  }
}
