/*
 * Injects route arguments into ChatRoomFragment by reading the boolean "inActivityDirectly" from
 * the fragment's arguments Bundle, which yields false when the key is absent.
 */
package com.eltalin.room;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatRoomFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomFragment substitute = (ChatRoomFragment)target;
    substitute.inActivityDirectly = substitute.getArguments().getBoolean("inActivityDirectly");
  }
}
