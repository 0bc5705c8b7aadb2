/*
 * Injects the routed "selectType" int extra into GoogleRechargeListActivity, keeping the field's
 * current value (6) when the extra is absent.
 */
package com.eltalin.mine.wallet;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoogleRechargeListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    // The serialization service is looked up on every inject call.
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GoogleRechargeListActivity substitute = (GoogleRechargeListActivity)target;
    substitute.selectType = substitute.getIntent().getIntExtra("selectType", substitute.selectType);
  }
}
