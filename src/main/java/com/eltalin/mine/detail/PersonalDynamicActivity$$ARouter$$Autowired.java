/*
 * Injects mUserId into a PersonalDynamicActivity from its intent's "mUserId" string extra; when
 * the extra is absent this sets the field to null, replacing its "" default.
 */
package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalDynamicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalDynamicActivity substitute = (PersonalDynamicActivity)target;
    substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
  }
}
