/*
 * Fills ComplaintActivity's mUserId from the launching intent's string extra of the same name. The
 * cast requires the target to be a ComplaintActivity, and mUserId becomes null when the extra is
 * absent.
 */
package com.eltalin.account.report;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ComplaintActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ComplaintActivity substitute = (ComplaintActivity)target;
    substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
  }
}
