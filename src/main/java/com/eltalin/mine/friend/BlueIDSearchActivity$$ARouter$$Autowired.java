/*
 * Sets BlueIDSearchActivity.blueId from the activity's "blueId" string extra when the router
 * injects the target; if the extra is missing, blueId is null.
 */
package com.eltalin.mine.friend;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BlueIDSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BlueIDSearchActivity substitute = (BlueIDSearchActivity)target;
    substitute.blueId = substitute.getIntent().getStringExtra("blueId");
  }
}
