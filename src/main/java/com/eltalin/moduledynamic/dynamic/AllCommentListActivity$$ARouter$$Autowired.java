/*
 * Fills the route fields of AllCommentListActivity by casting the target and copying the string
 * extras "mDynamicId" and "mReplyId" from its launching intent. It must run before the first reply
 * load, which uses both ids. A missing extra leaves the field null.
 */
package com.eltalin.moduledynamic.dynamic;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class AllCommentListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    AllCommentListActivity substitute = (AllCommentListActivity)target;
    substitute.mDynamicId = substitute.getIntent().getStringExtra("mDynamicId");
    substitute.mReplyId = substitute.getIntent().getStringExtra("mReplyId");
  }
}
