/*
 * Copies intent extras into the activity's routed fields when installViews calls ARouter inject.
 * An int field keeps its current value when its extra is missing. A string field receives the
 * extra or null, so mVideoUrl's "" initial value becomes null when no "mVideoUrl" extra is sent.
 */
package com.eltalin.mine.skill;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuthenticationVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthenticationVideoActivity substitute = (AuthenticationVideoActivity)target;
    substitute.mAppId = substitute.getIntent().getIntExtra("mAppId", substitute.mAppId);
    substitute.mVideoUrl = substitute.getIntent().getStringExtra("mVideoUrl");
    substitute.mVideoVerifyStatus = substitute.getIntent().getIntExtra("mVideoVerifyStatus", substitute.mVideoVerifyStatus);
    substitute.mVideoMessage = substitute.getIntent().getStringExtra("mVideoMessage");
    substitute.mVideoUrlPic = substitute.getIntent().getStringExtra("mVideoUrlPic");
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.mStrTitle = substitute.getIntent().getStringExtra("mStrTitle");
  }
}
