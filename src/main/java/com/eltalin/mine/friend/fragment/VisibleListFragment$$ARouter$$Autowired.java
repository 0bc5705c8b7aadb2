/*
 * Copies the route arguments type, mUserId and isMainComeIn from the fragment's arguments bundle
 * into its fields, falling back to Bundle defaults when a key is absent.
 */
package com.eltalin.mine.friend.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class VisibleListFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    VisibleListFragment substitute = (VisibleListFragment)target;
    substitute.type = substitute.getArguments().getInt("type");
    substitute.mUserId = substitute.getArguments().getString("mUserId");
    // False when absent, as with bundles built by newInstance.
    substitute.isMainComeIn = substitute.getArguments().getBoolean("isMainComeIn");
  }
}
