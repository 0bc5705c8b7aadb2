/*
 * Copies the launching intent's extras into SMSLoginActivity's fields, using each field's name as
 * the extra key.
 */
package com.eltalin.account.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SMSLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SMSLoginActivity substitute = (SMSLoginActivity)target;
    substitute.mobile = substitute.getIntent().getStringExtra("mobile");
    substitute.zone = substitute.getIntent().getStringExtra("zone");
    // For int and boolean extras the field's current value is the default, so a missing extra
    // leaves type at 0 and isAgree false; missing strings become null.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.isAgree = substitute.getIntent().getBooleanExtra("isAgree", substitute.isAgree);
  }
}
