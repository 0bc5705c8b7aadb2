package com.eltalin.call.agore.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class MatchCallActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MatchCallActivity substitute = (MatchCallActivity)target;
    substitute.matchType = substitute.getIntent().getIntExtra("matchType", substitute.matchType);
    substitute.isMatching = substitute.getIntent().getBooleanExtra("isMatching", substitute.isMatching);
  }
}
