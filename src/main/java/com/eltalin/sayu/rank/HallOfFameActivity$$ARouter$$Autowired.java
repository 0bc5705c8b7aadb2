package com.eltalin.sayu.rank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class HallOfFameActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    HallOfFameActivity substitute = (HallOfFameActivity)target;
    substitute.rankType = substitute.getIntent().getIntExtra("rankType", substitute.rankType);
    substitute.coinsType = substitute.getIntent().getIntExtra("coinsType", substitute.coinsType);
    substitute.periodsType = substitute.getIntent().getIntExtra("periodsType", substitute.periodsType);
  }
}
