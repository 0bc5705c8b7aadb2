package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.base.activity.SmallGameWebViewActivity;
import com.eltalin.base.activity.WebViewActivity;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$webs implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/webs/SmallGameWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, SmallGameWebViewActivity.class, "/webs/smallgamewebviewactivity", "webs", null, -1, Integer.MIN_VALUE));
    atlas.put("/webs/AppWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/webs/appwebviewactivity", "webs", null, -1, Integer.MIN_VALUE));
  }
}
