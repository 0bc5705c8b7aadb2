/*
 * Copies the launching intent's extras into the activity's autowired fields, with the same keys as
 * the field names.
 */
package com.eltalin.room.activity;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class KtvSongListActivity$$ARouter$$Autowired implements ISyringe {
  private com.alibaba.android.arouter.facade.service.SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(com.alibaba.android.arouter.facade.service.SerializationService.class);
    KtvSongListActivity substitute = (KtvSongListActivity)target;
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    // When the extra is missing, the field keeps its current value, true by default.
    substitute.isKtvChooseASong = substitute.getIntent().getBooleanExtra("isKtvChooseASong", substitute.isKtvChooseASong);
  }
}
