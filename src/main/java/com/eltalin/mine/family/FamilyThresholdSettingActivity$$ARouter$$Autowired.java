/*
 * Copies intent extras into the fields of FamilyThresholdSettingActivity that share their names.
 */
package com.eltalin.mine.family;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyThresholdSettingActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyThresholdSettingActivity substitute = (FamilyThresholdSettingActivity)target;
    // The boolean and int extras fall back to the field's current value when the extra is absent.
    substitute.isRealPerson = substitute.getIntent().getBooleanExtra("isRealPerson", substitute.isRealPerson);
    substitute.richGrade = substitute.getIntent().getIntExtra("richGrade", substitute.richGrade);
    substitute.charmGrade = substitute.getIntent().getIntExtra("charmGrade", substitute.charmGrade);
    // There is no fallback here, so familyId becomes null when the extra is missing.
    substitute.familyId = substitute.getIntent().getStringExtra("familyId");
  }
}
