/*
 * Copies the extras mDynamicId, isClickChild and isShowKeyboard from the launching intent into the
 * activity's @Autowired fields. The two booleans keep their current field values when their extra
 * is absent.
 */
package com.eltalin.moduledynamic.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DynamicDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DynamicDetailActivity substitute = (DynamicDetailActivity)target;
    substitute.mDynamicId = substitute.getIntent().getStringExtra("mDynamicId");
    substitute.isClickChild = substitute.getIntent().getBooleanExtra("isClickChild", substitute.isClickChild);
    substitute.isShowKeyboard = substitute.getIntent().getBooleanExtra("isShowKeyboard", substitute.isShowKeyboard);
  }
}
