package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.moduledynamic.VisitorFindMainFragment;

import java.util.Map;

/** The entries of ARouter$$Group$$dinamic whose targets are in the build (see ARouter$$Root$$dynamicbridge). */
public class ARouter$$Group$$dinamicbridge implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dinamic/DynamicListFragment", RouteMeta.build(RouteType.FRAGMENT, com.eltalin.moduledynamic.DynamicListFragment.class, "/dinamic/dynamiclistfragment", "dinamic", null, -1, Integer.MIN_VALUE));
    atlas.put("/dinamic/PersonalDynamicFragment", RouteMeta.build(RouteType.FRAGMENT, com.eltalin.mine.DynamicTabStandIn.class, "/dinamic/personaldynamicfragment", "dinamic", null, -1, Integer.MIN_VALUE));
    atlas.put("/dinamic/VisitorFindMainFragment", RouteMeta.build(RouteType.FRAGMENT, VisitorFindMainFragment.class, "/dinamic/visitorfindmainfragment", "dinamic", null, -1, Integer.MIN_VALUE));
  }
}
