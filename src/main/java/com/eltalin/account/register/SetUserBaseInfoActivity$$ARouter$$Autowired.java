/*
 * Copies the "selectGender" and "birthday" intent extras into the activity's @Autowired fields.
 * When selectGender is absent, the field keeps its current value, 0 by default. When birthday is
 * absent, it becomes null.
 */
package com.eltalin.account.register;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SetUserBaseInfoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SetUserBaseInfoActivity substitute = (SetUserBaseInfoActivity)target;
    substitute.selectGender = substitute.getIntent().getIntExtra("selectGender", substitute.selectGender);
    substitute.birthday = substitute.getIntent().getStringExtra("birthday");
  }
}
