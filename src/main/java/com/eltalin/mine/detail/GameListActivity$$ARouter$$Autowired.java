/*
 * When ARouter injects the activity, this copies the "userId" intent extra into
 * GameListActivity.userId. The SerializationService looked up first plays no part in that
 * assignment.
 */
package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GameListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GameListActivity substitute = (GameListActivity)target;
    substitute.userId = substitute.getIntent().getStringExtra("userId");
  }
}
