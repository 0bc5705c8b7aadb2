/*
 * Fills the route field of DynamicLikedPeopleListActivity by casting the target and copying the
 * "mDynamicId" string extra from its launching intent. It must run before the first like-list
 * request, and a missing extra leaves the id null.
 */
package com.eltalin.moduledynamic.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicLikedPeopleListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DynamicLikedPeopleListActivity substitute = (DynamicLikedPeopleListActivity)target;
    substitute.mDynamicId = substitute.getIntent().getStringExtra("mDynamicId");
  }
}
