/*
 * Fills VerifyCodeActivity's fields from the launching intent, reading each extra under the same
 * name as its field.
 */
package com.eltalin.account.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VerifyCodeActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VerifyCodeActivity substitute = (VerifyCodeActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.zone = substitute.getIntent().getStringExtra("zone");
    // Int extras default to the field's current value, so a missing type stays 0 and complete
    // input then does nothing; missing string extras become null.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.accessToken = substitute.getIntent().getStringExtra("accessToken");
    substitute.openId = substitute.getIntent().getStringExtra("openId");
    substitute.otherType = substitute.getIntent().getIntExtra("otherType", substitute.otherType);
  }
}
