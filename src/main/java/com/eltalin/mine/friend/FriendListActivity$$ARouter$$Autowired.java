/*
 * Copies intent extras into FriendListActivity's routed fields, one extra per field under the
 * field's own name. Int and boolean extras fall back to the field's current value, so a missing
 * one leaves 0 or false. The share option and familyId become null when absent. The share option
 * must have been put as a Serializable ChatRoomShareOption, or the cast throws ClassCastException.
 */
package com.eltalin.mine.friend;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.eltalin.base.network.entity.message.ChatRoomShareOption;

public class FriendListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FriendListActivity substitute = (FriendListActivity)target;
    substitute.mType = substitute.getIntent().getIntExtra("mType", substitute.mType);
    substitute.isAtPeople = substitute.getIntent().getBooleanExtra("isAtPeople", substitute.isAtPeople);
    substitute.friendActionType = substitute.getIntent().getIntExtra("friendActionType", substitute.friendActionType);
    substitute.mChatRoomShareOption = (ChatRoomShareOption) substitute.getIntent().getSerializableExtra("mChatRoomShareOption");
    substitute.isOnlyShowFollow = substitute.getIntent().getBooleanExtra("isOnlyShowFollow", substitute.isOnlyShowFollow);
    substitute.familyId = substitute.getIntent().getStringExtra("familyId");
  }
}
