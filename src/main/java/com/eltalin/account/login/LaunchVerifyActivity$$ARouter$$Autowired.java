package com.eltalin.account.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class LaunchVerifyActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LaunchVerifyActivity substitute = (LaunchVerifyActivity)target;
    substitute.verifyType = substitute.getIntent().getIntExtra("verifyType", substitute.verifyType);
    substitute.controllerType = substitute.getIntent().getIntExtra("controllerType", substitute.controllerType);
  }
}
