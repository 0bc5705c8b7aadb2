package com.eltalin.sayu.radar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.rongyun.custom.RxLoveBellContent;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class MatchRadarActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MatchRadarActivity substitute = (MatchRadarActivity)target;
    substitute.loveBellContent = substitute.getIntent().getParcelableExtra("loveBellContent");
  }
}
