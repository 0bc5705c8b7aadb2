/*
 * When ARouter's inject is called, fills SystemMessageActivity's @Autowired fields from its
 * launching intent. mType and mTitleName come from string extras of the same names.
 * conversationType comes from an int extra and keeps its current value when that extra is absent.
 */
package com.eltalin.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SystemMessageActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SystemMessageActivity substitute = (SystemMessageActivity)target;
    substitute.mType = substitute.getIntent().getStringExtra("mType");
    substitute.mTitleName = substitute.getIntent().getStringExtra("mTitleName");
    substitute.conversationType = substitute.getIntent().getIntExtra("conversationType", substitute.conversationType);
  }
}
