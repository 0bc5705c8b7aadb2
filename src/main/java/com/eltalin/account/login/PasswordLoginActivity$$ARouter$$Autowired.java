/*
 * Fills PasswordLoginActivity's routed fields from its intent: inject casts the target to that
 * activity and reads the mobile, isAgree, zone and type extras. The string fields become null when
 * their extra is absent, while isAgree and type keep their current values as defaults.
 */
package com.eltalin.account.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PasswordLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PasswordLoginActivity substitute = (PasswordLoginActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.isAgree = substitute.getIntent().getBooleanExtra("isAgree", substitute.isAgree);
    substitute.zone = substitute.getIntent().getStringExtra("zone");
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
  }
}
