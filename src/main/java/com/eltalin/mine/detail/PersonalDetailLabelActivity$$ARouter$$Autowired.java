package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Injector in the form that ARouter's compiler generates, as the checked-in ones. */
public class PersonalDetailLabelActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PersonalDetailLabelActivity substitute = (PersonalDetailLabelActivity)target;
    substitute.bigLabelGroupId = substitute.getIntent().getIntExtra("bigLabelGroupId", substitute.bigLabelGroupId);
    substitute.labelGroupId = substitute.getIntent().getIntExtra("labelGroupId", substitute.labelGroupId);
  }
}
