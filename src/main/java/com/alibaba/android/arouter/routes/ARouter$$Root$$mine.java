package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * Route table in the form that ARouter's compiler generates, as the checked-in tables beside it. */
public class ARouter$$Root$$mine implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("family", ARouter$$Group$$family.class);
    routes.put("mine", ARouter$$Group$$mine.class);
    routes.put("recharge", ARouter$$Group$$recharge.class);
    routes.put("setting", ARouter$$Group$$setting.class);
    routes.put("settings", ARouter$$Group$$settings.class);
    routes.put("skill", ARouter$$Group$$skill.class);
    routes.put("union", ARouter$$Group$$union.class);
    routes.put("user", ARouter$$Group$$user.class);
    routes.put("young", ARouter$$Group$$young.class);
  }
}
