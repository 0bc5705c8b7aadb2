package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Until ARouter$$Root$$sayu compiles (its groups' targets, the find and ranking screens among them, in the build),
 * this puts the group "sayu" with the entries whose targets are in (ARouter$$Group$$sayubridge) and the real groups
 * "make" (the home tab's lists), "search", "find" (the find tab) and "radar". Delete both then.
 */
public class ARouter$$Root$$sayubridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("sayu", ARouter$$Group$$sayubridge.class);
    routes.put("make", ARouter$$Group$$make.class);
    routes.put("search", ARouter$$Group$$search.class);
    routes.put("find", ARouter$$Group$$find.class);
    routes.put("radar", ARouter$$Group$$radar.class);
  }
}
