/*
 * Fills ConfessionDetailsActivity's autowired fields from the Intent that launched it:
 * confessionId from the "confessionId" extra, and fromType from the "fromType" extra, which keeps
 * the field's current value when that extra is missing.
 */
package com.eltalin.find.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ConfessionDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConfessionDetailsActivity substitute = (ConfessionDetailsActivity)target;
    substitute.confessionId = substitute.getIntent().getStringExtra("confessionId");
    substitute.fromType = substitute.getIntent().getIntExtra("fromType", substitute.fromType);
  }
}
