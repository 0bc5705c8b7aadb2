package com.eltalin.galnorex;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class VisitorMainActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisitorMainActivity substitute = (VisitorMainActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
