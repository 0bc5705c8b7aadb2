/*
 * Injects GifItemFragment's @Autowired column and type: inject copies both ints from the
 * fragment's argument Bundle, where a missing key reads as 0.
 */
package com.eltalin.message.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GifItemFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    GifItemFragment substitute = (GifItemFragment)target;
    // Requires the target's arguments to be set before inject runs.
    substitute.column = substitute.getArguments().getInt("column");
    substitute.type = substitute.getArguments().getInt("type");
  }
}
