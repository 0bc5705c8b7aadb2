/*
 * Copies Intent extras into the @Autowired fields of ChatRoomRightMoreActivity, with each extra
 * keyed by its field name. Booleans and ints fall back to the field's current value when the extra
 * is missing, so they default to false and 0. The two strings have no fallback and become null
 * when absent.
 */
package com.eltalin.room.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ChatRoomRightMoreActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatRoomRightMoreActivity substitute = (ChatRoomRightMoreActivity)target;
    substitute.roomHostUid = substitute.getIntent().getStringExtra("roomHostUid");
    substitute.isHost = substitute.getIntent().getBooleanExtra("isHost", substitute.isHost);
    substitute.hasMagicAuthority = substitute.getIntent().getBooleanExtra("hasMagicAuthority", substitute.hasMagicAuthority);
    substitute.hasHallucinationAuthority = substitute.getIntent().getBooleanExtra("hasHallucinationAuthority", substitute.hasHallucinationAuthority);
    // When not passed, roomType and pkStatus stay 0, so the menu shows no backstage action and
    // never blocks switchType.
    substitute.roomType = substitute.getIntent().getIntExtra("roomType", substitute.roomType);
    substitute.roomId = substitute.getIntent().getStringExtra("roomId");
    substitute.pkStatus = substitute.getIntent().getIntExtra("pkStatus", substitute.pkStatus);
  }
}
