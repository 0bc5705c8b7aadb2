package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.sayu.search.SearchSayuActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/search/SearchSayuActivity", RouteMeta.build(RouteType.ACTIVITY, SearchSayuActivity.class, "/search/searchsayuactivity", "search", new HashMap<String, Integer>() {{put("from", 3); }}, -1, Integer.MIN_VALUE));
  }
}
