/*
 * Copies the launching Intent's extras into FamilyInfoEditActivity's injected fields when inject
 * is called.
 */
package com.eltalin.mine.family;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FamilyInfoEditActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object Target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FamilyInfoEditActivity substitute = (FamilyInfoEditActivity)Target;
    // A missing type extra keeps the field's current value; missing familyId or content extras
    // leave those fields null.
    substitute.type = substitute.getIntent().getIntExtra("type", substitute.type);
    substitute.familyId = substitute.getIntent().getStringExtra("familyId");
    substitute.content = substitute.getIntent().getStringExtra("content");
  }
}
