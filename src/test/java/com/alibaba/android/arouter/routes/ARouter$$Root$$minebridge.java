package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Until the mine part's groups compile (ARouter$$Root$$mine: all their targets in the build), this puts each group
 * with the entries whose targets are in (ARouter$$Group$$*bridge), or the group's own table where it compiles.
 * Delete them with the group's line on the not-yet list.
 */
public class ARouter$$Root$$minebridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("settings", ARouter$$Group$$settings.class);
    routes.put("young", ARouter$$Group$$young.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("recharge", ARouter$$Group$$recharge.class);
    routes.put("union", ARouter$$Group$$union.class);
    routes.put("family", ARouter$$Group$$family.class);
    routes.put("skill", ARouter$$Group$$skillbridge.class);
  }
}
