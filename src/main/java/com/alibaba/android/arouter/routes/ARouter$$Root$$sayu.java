package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Root$$sayu implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("find", ARouter$$Group$$find.class);
    routes.put("make", ARouter$$Group$$make.class);
    routes.put("radar", ARouter$$Group$$radar.class);
    routes.put("sayu", ARouter$$Group$$sayu.class);
    routes.put("search", ARouter$$Group$$search.class);
  }
}
