/*
 * Copies intent extras into FamilyMemberListActivity's injected fields by extra name. familyId
 * becomes null when its extra is missing, while showSelect and radio keep their current field
 * values as defaults.
 */
package com.eltalin.mine.family;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyMemberListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyMemberListActivity substitute = (FamilyMemberListActivity)target;
    substitute.familyId = substitute.getIntent().getStringExtra("familyId");
    // Using the field as the default keeps the false initializers when the caller passes no extra.
    substitute.showSelect = substitute.getIntent().getBooleanExtra("showSelect", substitute.showSelect);
    substitute.radio = substitute.getIntent().getBooleanExtra("radio", substitute.radio);
  }
}
