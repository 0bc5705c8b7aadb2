package com.eltalin.call.agore.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IMessageService;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class VoiceChatFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VoiceChatFragment substitute = (VoiceChatFragment)target;
    substitute.messageService = ARouter.getInstance().navigation(IMessageService.class);
  }
}
