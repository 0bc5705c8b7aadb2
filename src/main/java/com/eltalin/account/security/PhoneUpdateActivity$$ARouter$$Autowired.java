/*
 * Copies the intent extras type, phone, countryCode and cookie into the activity's fields. A
 * missing type keeps the field's current value. Missing strings become null, which installViews
 * treats as an empty phone.
 */
package com.eltalin.account.security;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneUpdateActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhoneUpdateActivity substitute = (PhoneUpdateActivity)target;
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.phone = substitute.getIntent().getStringExtra("phone");
    substitute.countryCode = substitute.getIntent().getStringExtra("countryCode");
    substitute.cookie = substitute.getIntent().getStringExtra("cookie");
  }
}
