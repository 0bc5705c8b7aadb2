/*
 * Fills ReportActivity's mUserId and forceRemove from the launching intent's extras of those
 * names. When forceRemove is absent, the field keeps its current value, which is false unless set
 * earlier.
 */
package com.eltalin.account.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ReportActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ReportActivity substitute = (ReportActivity)target;
    substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
    substitute.forceRemove = substitute.getIntent().getBooleanExtra("forceRemove", substitute.forceRemove);
  }
}
