/*
 * Fills ConversationActivity fields when inject is called with that activity. It looks up
 * ICallService and SerializationService through ARouter and copies the nickname, account id and
 * display mode from the launching intent.
 */
package com.eltalin.message.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.call.ICallService;

public class ConversationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ConversationActivity substitute = (ConversationActivity)target;
    substitute.callService = ARouter.getInstance().navigation(ICallService.class);
    substitute.mHisNickname = substitute.getIntent().getStringExtra("mHisNickname");
    substitute.mHisAccid = substitute.getIntent().getStringExtra("mHisAccid");
    // The current displayMode value serves as the default, so a missing extra keeps whatever the
    // activity already set.
    substitute.displayMode = substitute.getIntent().getIntExtra("displayMode", substitute.displayMode);
  }
}
