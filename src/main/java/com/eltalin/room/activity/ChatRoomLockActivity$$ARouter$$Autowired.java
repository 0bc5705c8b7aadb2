/*
 * Copies the roomId, roomName and nobleUrl string extras from the target's launching intent into
 * its fields of the same names; the target must be a ChatRoomLockActivity or the cast fails.
 */
package com.eltalin.room.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatRoomLockActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomLockActivity substitute = (ChatRoomLockActivity)target;
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    substitute.roomName = substitute.getIntent().getStringExtra("roomName");
    substitute.nobleUrl = substitute.getIntent().getStringExtra("nobleUrl");
  }
}
