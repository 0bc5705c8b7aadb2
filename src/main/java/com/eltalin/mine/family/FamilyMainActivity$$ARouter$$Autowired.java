/*
 * Fills FamilyMainActivity's injected fields when the router injects it. familyId is read from the
 * launching intent's "familyId" string extra, and groupMessageService is looked up as a
 * router-provided service.
 */
package com.eltalin.mine.family;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IGroupMessageService;

public class FamilyMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyMainActivity substitute = (FamilyMainActivity)target;
    // getStringExtra returns null when the extra is absent, so familyId is then null.
    substitute.familyId = substitute.getIntent().getStringExtra("familyId");
    substitute.groupMessageService = ARouter.getInstance().navigation(IGroupMessageService.class);
  }
}
