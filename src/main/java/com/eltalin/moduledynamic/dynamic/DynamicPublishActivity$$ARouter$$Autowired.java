/*
 * Copies the route's intent extras topicId, topicName and longClick into the activity when ARouter
 * injection runs; a missing string becomes null, and a missing longClick keeps the field's current
 * value.
 */
package com.eltalin.moduledynamic.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicPublishActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DynamicPublishActivity substitute = (DynamicPublishActivity)target;
    substitute.topicId = substitute.getIntent().getStringExtra("topicId");
    substitute.topicName = substitute.getIntent().getStringExtra("topicName");
    substitute.longClick = substitute.getIntent().getBooleanExtra("longClick", substitute.longClick);
  }
}
