package com.eltalin.sayu.rank;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class GiftRankingDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GiftRankingDetailActivity substitute = (GiftRankingDetailActivity)target;
    substitute.isUBi = substitute.getIntent().getBooleanExtra("isUBi", substitute.isUBi);
    substitute.giftId = substitute.getIntent().getIntExtra("giftId", substitute.giftId);
    substitute.defaultType = substitute.getIntent().getIntExtra("defaultType", substitute.defaultType);
  }
}
