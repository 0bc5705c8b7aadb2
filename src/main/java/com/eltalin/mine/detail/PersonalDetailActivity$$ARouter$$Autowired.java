/*
 * Implements ARouter's ISyringe for PersonalDetailActivity: inject copies the launching intent's
 * "mUserId" string and "type" int extras into the matching fields, and type keeps its current
 * value when its extra is missing.
 */
package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalDetailActivity substitute = (PersonalDetailActivity)target;
    substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
