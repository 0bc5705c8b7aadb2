/*
 * Fills PersonalDetailEditActivity's autowired fields from its launch intent: mUserId from the
 * 'mUserId' string extra and isShowGuide from the boolean extra, which keeps the field's current
 * value when the extra is absent.
 */
package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalDetailEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalDetailEditActivity substitute = (PersonalDetailEditActivity)target;
    substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
    substitute.isShowGuide = substitute.getIntent().getBooleanExtra("isShowGuide", substitute.isShowGuide);
  }
}
