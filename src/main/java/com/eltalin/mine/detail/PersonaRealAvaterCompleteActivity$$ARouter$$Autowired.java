/*
 * Copies the "realUrl" and "orderNo" string extras from the target activity's current intent into
 * its @Autowired fields whenever ARouter inject runs; a missing extra becomes null.
 */
package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonaRealAvaterCompleteActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PersonaRealAvaterCompleteActivity substitute = (PersonaRealAvaterCompleteActivity)target;
        // Reads getIntent(), so callers such as onNewIntent must update the intent first.
        substitute.realUrl = substitute.getIntent().getStringExtra("realUrl");
        substitute.orderNo = substitute.getIntent().getStringExtra("orderNo");
    }
}
