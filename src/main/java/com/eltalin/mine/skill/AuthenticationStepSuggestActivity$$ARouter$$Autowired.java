/*
 * Copies intent extras keyed by the activity's field names into its @Autowired fields when ARouter
 * injects it. The int and boolean keep their current values if the extra is absent.
 */
package com.eltalin.mine.skill;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuthenticationStepSuggestActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthenticationStepSuggestActivity substitute = (AuthenticationStepSuggestActivity)target;
    substitute.mAppId = substitute.getIntent().getIntExtra("mAppId", substitute.mAppId);
    substitute.mIsModify = substitute.getIntent().getBooleanExtra("mIsModify", substitute.mIsModify);
    // No default is passed here, so mSuggest becomes null when the extra is missing.
    substitute.mSuggest = substitute.getIntent().getStringExtra("mSuggest");
  }
}
