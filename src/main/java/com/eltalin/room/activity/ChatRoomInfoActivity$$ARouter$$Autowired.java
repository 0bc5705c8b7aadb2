package com.eltalin.room.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.network.entity.chatroom.ChatRoomDetailInfo;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class ChatRoomInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomInfoActivity substitute = (ChatRoomInfoActivity)target;
    substitute.mChatRoomDetailInfo = (ChatRoomDetailInfo) substitute.getIntent().getSerializableExtra("mChatRoomDetailInfo");
  }
}
