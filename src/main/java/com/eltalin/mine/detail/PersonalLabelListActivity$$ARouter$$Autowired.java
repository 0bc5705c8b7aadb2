/*
 * Route injector that copies the "mUserId" intent extra into the label list activity's field. If
 * the extra is absent, getStringExtra returns null and replaces the field's "" default.
 */
package com.eltalin.mine.detail;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PersonalLabelListActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        PersonalLabelListActivity substitute = (PersonalLabelListActivity) target;
        substitute.mUserId = substitute.getIntent().getStringExtra("mUserId");
    }
}
