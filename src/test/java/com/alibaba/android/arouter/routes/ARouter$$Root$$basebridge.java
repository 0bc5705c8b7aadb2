package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;
import java.util.Map;

/**
 * The compiled groups of ARouter$$Root$$base (webs, photos), until its base group (UBiDialogFragment) compiles and the
 * real root comes in; then delete this.
 */
public class ARouter$$Root$$basebridge implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("webs", ARouter$$Group$$webs.class);
    routes.put("photos", ARouter$$Group$$photos.class);
  }
}
