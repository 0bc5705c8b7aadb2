/*
 * Copies the launching intent's "categoryId" and "title" string extras into the matching
 * package-visible fields of AuthenticationAudioActivity; a missing extra leaves its field null.
 */
package com.eltalin.mine.skill;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AuthenticationAudioActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AuthenticationAudioActivity substitute = (AuthenticationAudioActivity)target;
    substitute.categoryId = substitute.getIntent().getStringExtra("categoryId");
    substitute.title = substitute.getIntent().getStringExtra("title");
  }
}
