package com.eltalin.mine.family;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.IService.message.IGroupMessageService;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class FamilySquareListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilySquareListFragment substitute = (FamilySquareListFragment)target;
    substitute.groupMessageService = ARouter.getInstance().navigation(IGroupMessageService.class);
  }
}
