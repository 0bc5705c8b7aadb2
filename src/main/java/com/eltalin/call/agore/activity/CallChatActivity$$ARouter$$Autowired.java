package com.eltalin.call.agore.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class CallChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CallChatActivity substitute = (CallChatActivity)target;
    substitute.mCallState = substitute.getIntent().getIntExtra("mCallState", substitute.mCallState);
    substitute.isFromWindow = substitute.getIntent().getBooleanExtra("isFromWindow", substitute.isFromWindow);
    substitute.isFromNotice = substitute.getIntent().getBooleanExtra("isFromNotice", substitute.isFromNotice);
  }
}
