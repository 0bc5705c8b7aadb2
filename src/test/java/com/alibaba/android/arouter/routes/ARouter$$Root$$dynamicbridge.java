package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Until ARouter$$Group$$dinamic compiles (ARouter$$Root$$moduledynamic: all its targets in the build), this puts the
 * group with the entries whose targets are in (ARouter$$Group$$dinamicbridge). Delete both with the group's line on
 * the not-yet list.
 */
public class ARouter$$Root$$dynamicbridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("dinamic", ARouter$$Group$$dinamicbridge.class);
  }
}
