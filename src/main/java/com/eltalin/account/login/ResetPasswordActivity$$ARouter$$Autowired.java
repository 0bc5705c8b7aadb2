/*
 * Fills ResetPasswordActivity's mobile, zone and cookie fields from the string extras of the same
 * names on its intent; each field is null when its extra is missing.
 */
package com.eltalin.account.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class ResetPasswordActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ResetPasswordActivity substitute = (ResetPasswordActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.zone = substitute.getIntent().getStringExtra("zone");
    substitute.cookie = substitute.getIntent().getStringExtra("cookie");
  }
}
