package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltalin.account.report.ComplaintActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Group$$complaint implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/complaint/ComplaintActivity", RouteMeta.build(RouteType.ACTIVITY, ComplaintActivity.class, "/complaint/complaintactivity", "complaint", new HashMap<String, Integer>() {{put("mUserId", 8); }}, -1, Integer.MIN_VALUE));
  }
}
